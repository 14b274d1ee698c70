package mdgserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in market-data server (see MdgServer): answers a price history request
 * (prices/history_list) from the trades that the instrument's section for that path lists, rows
 * of DATETIME_PRICE, PRICE and VOLUME in time order. The trades of the requested range are put
 * together into one row per period of the requested resolution (CODE_RESOLUTION: a number and s,
 * m, h, D, W, M or Y; 1s if none is given), with DATETIME_FIRST, DATETIME_LAST, FIRST, HIGH, LOW,
 * LAST and TOTAL_VOLUME. The range counts back from the day of the last trade, the market's
 * today in the data: by CODE_TYPE_OFFSET TD the trading days from OFFSET_START_RANGE to
 * OFFSET_END_RANGE (0 that last day, -1 the trading day before), M the months and Y the years
 * from OFFSET_START_RANGE on; all trades without one.
 */
final class History
{
    static final String PATH = "prices/history_list";

    private History()
    {
    }

    /** A trade: its time as written, price and volume. */
    private static final class Trade
    {
        final String time;
        final LocalDateTime local;
        final BigDecimal price;
        final BigDecimal volume;

        Trade(String time, String price, String volume)
        {
            this.time = time;
            local = OffsetDateTime.parse(time).toLocalDateTime();
            this.price = new BigDecimal(price);
            this.volume = volume == null ? BigDecimal.ZERO : new BigDecimal(volume);
        }
    }

    /**
     * The answer's list rows (from 1), one per period.
     */
    static TreeMap<Integer, LinkedHashMap<String, String>> rows(String request, Instruments.Instrument instrument)
    {
        Instruments.Key asked = new Instruments.Key(request);
        TreeMap<Integer, LinkedHashMap<String, String>> answer = new TreeMap<Integer, LinkedHashMap<String, String>>();
        List<Trade> trades = inRange(trades(instrument), asked);
        String resolution = asked.params.containsKey("CODE_RESOLUTION") ? asked.params.get("CODE_RESOLUTION") : "1s";
        for (int i = 0; i < trades.size();)
        {
            long period = period(trades.get(i).local, resolution);
            Trade first = trades.get(i);
            Trade last = first;
            BigDecimal high = first.price;
            BigDecimal low = first.price;
            BigDecimal volume = BigDecimal.ZERO;
            for (; i < trades.size() && period(trades.get(i).local, resolution) == period; i++)
            {
                last = trades.get(i);
                high = high.max(last.price);
                low = low.min(last.price);
                volume = volume.add(last.volume);
            }
            LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
            row.put("DATETIME_FIRST", "S" + first.time);
            row.put("DATETIME_LAST", "S" + last.time);
            row.put("FIRST", "N" + first.price.toPlainString());
            row.put("HIGH", "N" + high.toPlainString());
            row.put("LOW", "N" + low.toPlainString());
            row.put("LAST", "N" + last.price.toPlainString());
            row.put("TOTAL_VOLUME", "N" + volume.toPlainString());
            answer.put(answer.size() + 1, row);
        }
        return answer;
    }

    /**
     * The highs and lows of the week, the month and the year up to the day of the last trade that
     * the instrument's price history section lists, with their days, as the quote
     * (HIGH_PRICE_1_YEAR, DATE_HIGH_PRICE_1_YEAR, ...) and the performance (W1_HIGH_PRICE,
     * DATE_W1_HIGH, ..., M1_...) are answered; none without trades.
     */
    static LinkedHashMap<String, String> highsAndLows(Instruments.Instrument history)
    {
        LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
        List<Trade> trades = history == null ? new ArrayList<Trade>() : trades(history);
        if (trades.isEmpty())
        {
            return fields;
        }
        LocalDate today = trades.get(trades.size() - 1).local.toLocalDate();
        String[][] periods = { { "W1_HIGH_PRICE", "DATE_W1_HIGH", "W1_LOW_PRICE", "DATE_W1_LOW" },
            { "M1_HIGH_PRICE", "DATE_M1_HIGH", "M1_LOW_PRICE", "DATE_M1_LOW" },
            { "HIGH_PRICE_1_YEAR", "DATE_HIGH_PRICE_1_YEAR", "LOW_PRICE_1_YEAR", "DATE_LOW_PRICE_1_YEAR" } };
        LocalDate[] starts = { today.minusWeeks(1), today.minusMonths(1), today.minusYears(1) };
        for (int i = 0; i < periods.length; i++)
        {
            Trade high = null;
            Trade low = null;
            for (Trade trade : trades)
            {
                if (trade.local.toLocalDate().isAfter(starts[i]))
                {
                    high = high == null || trade.price.compareTo(high.price) > 0 ? trade : high;
                    low = low == null || trade.price.compareTo(low.price) < 0 ? trade : low;
                }
            }
            fields.put(periods[i][0], "N" + high.price.toPlainString());
            fields.put(periods[i][1], "S" + high.local.toLocalDate());
            fields.put(periods[i][2], "N" + low.price.toPlainString());
            fields.put(periods[i][3], "S" + low.local.toLocalDate());
        }
        return fields;
    }

    /** The trades of the instrument's list rows (from 1), in the order listed. */
    private static List<Trade> trades(Instruments.Instrument instrument)
    {
        List<Trade> trades = new ArrayList<Trade>();
        for (Map.Entry<Integer, LinkedHashMap<String, String>> row : instrument.rows.entrySet())
        {
            String time = value(row.getValue().get("DATETIME_PRICE"));
            String price = value(row.getValue().get("PRICE"));
            if (row.getKey().intValue() > 0 && time != null && price != null)
            {
                trades.add(new Trade(time, price, value(row.getValue().get("VOLUME"))));
            }
        }
        return trades;
    }

    /** The stored value without its kind; null for none. */
    private static String value(String stored)
    {
        return stored == null ? null : stored.substring(1);
    }

    /**
     * The trades of the requested range.
     */
    private static List<Trade> inRange(List<Trade> trades, Instruments.Key asked)
    {
        if (trades.isEmpty())
        {
            return trades;
        }
        String type = asked.params.get("CODE_TYPE_OFFSET");
        int start = Integer.parseInt(asked.params.getOrDefault("OFFSET_START_RANGE", "0"));
        int end = Integer.parseInt(asked.params.getOrDefault("OFFSET_END_RANGE", "0"));
        LocalDate today = trades.get(trades.size() - 1).local.toLocalDate();
        List<Trade> kept = new ArrayList<Trade>();
        List<LocalDate> days = new ArrayList<LocalDate>();
        for (int i = trades.size() - 1; i >= 0; i--)
        {
            Trade trade = trades.get(i);
            LocalDate day = trade.local.toLocalDate();
            if (!days.contains(day))
            {
                days.add(day);
            }
            int back = days.size() - 1;
            boolean in = "TD".equals(type) ? back <= -start && back >= -end
                    : "M".equals(type) ? day.isAfter(today.plusMonths(start))
                    : "Y".equals(type) ? day.isAfter(today.plusYears(start)) : true;
            if (in)
            {
                kept.add(0, trade);
            }
        }
        return kept;
    }

    /**
     * The number of the period of the resolution that the time falls in.
     */
    private static long period(LocalDateTime time, String resolution)
    {
        char unit = resolution.charAt(resolution.length() - 1);
        String number = resolution.substring(0, resolution.length() - 1);
        long size = number.isEmpty() ? 1 : Long.parseLong(number);
        long day = time.toLocalDate().toEpochDay();
        switch (unit)
        {
            case 'm':
                return time.toEpochSecond(ZoneOffset.UTC) / (60 * size);
            case 'h':
                return time.toEpochSecond(ZoneOffset.UTC) / (3600 * size);
            case 'D':
                return day / size;
            case 'W':
                return (day + 3) / 7 / size;
            case 'M':
                return (time.getYear() * 12L + time.getMonthValue() - 1) / size;
            case 'Y':
                return time.getYear() / size;
            default:
                return time.toEpochSecond(ZoneOffset.UTC) / size;
        }
    }
}
