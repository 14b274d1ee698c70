package mdgserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in market-data server (see MdgServer): its instruments and their fields, as
 * loaded from the data file and changed since. The data file:
 * <pre>
 * # a comment
 * [ISIN=XX0000000001 | WKN=A0TST1]      an instrument; one or more keys, separated by |
 * NAME=Muster AG                         a field of row 0
 * PRICE=84.12                            a number
 * WKN="A0TST1"                           quoted: always a text
 * [prices/order_book_list?ISIN=XX0000000001]   a key may name the request path it alone answers
 * 1:BID=84.10                            a field of list row 1
 * </pre>
 * A request (path?NAME=value&amp;...) is answered by the instrument that has a key whose
 * parameters the request all holds with the same values (and whose path it has, where the key
 * names one); the key with the most parameters wins.
 */
final class Instruments
{
    /** A key of an instrument, or a request seen as one. */
    static final class Key
    {
        final String path;
        final Map<String, String> params = new HashMap<String, String>();

        Key(String text)
        {
            text = text.trim();
            int query = text.indexOf('?');
            String paramText;
            if (query >= 0)
            {
                path = stripSlash(text.substring(0, query));
                paramText = text.substring(query + 1);
            }
            else if (text.indexOf('=') >= 0)
            {
                path = null;
                paramText = text;
            }
            else
            {
                path = stripSlash(text);
                paramText = "";
            }
            for (String pair : paramText.split("&"))
            {
                int equals = pair.indexOf('=');
                if (equals > 0)
                {
                    params.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }

        private static String stripSlash(String path)
        {
            return path.startsWith("/") ? path.substring(1) : path;
        }

        /**
         * How well this key answers the request: -1 not at all, else the higher the closer.
         */
        int score(Key request)
        {
            if (path != null && !path.equals(request.path))
            {
                return -1;
            }
            for (Map.Entry<String, String> param : params.entrySet())
            {
                if (!param.getValue().equals(request.params.get(param.getKey())))
                {
                    return -1;
                }
            }
            return params.size() * 2 + (path == null ? 0 : 1);
        }
    }

    static final class Instrument
    {
        /** the section header as written */
        final String name;
        final List<Key> keys = new ArrayList<Key>();
        /** row, then field name, then the value with its kind in front: 'N' number, 'S' text */
        final TreeMap<Integer, LinkedHashMap<String, String>> rows = new TreeMap<Integer, LinkedHashMap<String, String>>();
        final List<MdgServer.Subscriber> subscribers = new ArrayList<MdgServer.Subscriber>();

        Instrument(String name)
        {
            this.name = name;
            for (String key : name.split("\\|"))
            {
                keys.add(new Key(key));
            }
        }
    }

    private final List<Instrument> instruments = new ArrayList<Instrument>();

    static Instruments load(File file) throws IOException
    {
        Instruments loaded = new Instruments();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
        {
            Instrument current = null;
            String line;
            int number = 0;
            while ((line = in.readLine()) != null)
            {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]"))
                {
                    current = new Instrument(line.substring(1, line.length() - 1).trim());
                    loaded.instruments.add(current);
                }
                else if (current == null || !assign(current, line, null))
                {
                    throw new IOException(file + " line " + number + ": neither [instrument] nor [row:]NAME=value: " + line);
                }
            }
        }
        return loaded;
    }

    int size()
    {
        return instruments.size();
    }

    /**
     * Gives each instrument the highs and lows of the week, month and year of the trades that its
     * price history section lists (see History.highsAndLows), unless its own section names them.
     */
    void addHighsAndLows()
    {
        for (Instrument instrument : instruments)
        {
            LinkedHashMap<String, String> fields = instrument.rows.get(Integer.valueOf(0));
            String isin = fields == null ? null : fields.get("ISIN");
            if (isin != null)
            {
                for (Map.Entry<String, String> field : History.highsAndLows(find(History.PATH + "?ISIN=" + isin.substring(1))).entrySet())
                {
                    fields.putIfAbsent(field.getKey(), field.getValue());
                }
            }
        }
    }

    /**
     * The instrument that answers the request; null when none does.
     */
    Instrument find(String request)
    {
        Key asked = new Key(request);
        Instrument best = null;
        int bestScore = -1;
        for (Instrument instrument : instruments)
        {
            for (Key key : instrument.keys)
            {
                int score = key.score(asked);
                if (score > bestScore)
                {
                    best = instrument;
                    bestScore = score;
                }
            }
        }
        return best;
    }

    /**
     * Sets a field from "[row:]NAME=value".
     *
     * @param changes collects the fields set, or null
     * @return false when the text is no such assignment
     */
    static boolean assign(Instrument instrument, String assignment, Map<Integer, LinkedHashMap<String, String>> changes)
    {
        int equals = assignment.indexOf('=');
        if (equals < 1)
        {
            return false;
        }
        String name = assignment.substring(0, equals).trim();
        Integer row = Integer.valueOf(0);
        int colon = name.indexOf(':');
        if (colon >= 0)
        {
            try
            {
                row = Integer.valueOf(name.substring(0, colon).trim());
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            name = name.substring(colon + 1).trim();
        }
        if (name.isEmpty() || row.intValue() < 0)
        {
            return false;
        }
        String value = kind(assignment.substring(equals + 1).trim());
        put(instrument.rows, row, name, value);
        if (changes != null)
        {
            put(changes, row, name, value);
        }
        return true;
    }

    /**
     * Where a change sets the last price (PRICE) of row 0 and not the performance itself, the
     * change against the previous day's last price (PREVIOUS_LAST) follows the new price:
     * PERFORMANCE and PERFORMANCE_PCT are set anew and pushed with the change.
     */
    static void performance(Instrument instrument, Map<Integer, LinkedHashMap<String, String>> changes)
    {
        LinkedHashMap<String, String> changed = changes.get(Integer.valueOf(0));
        LinkedHashMap<String, String> row = instrument.rows.get(Integer.valueOf(0));
        if (changed == null || !changed.containsKey("PRICE") || changed.containsKey("PERFORMANCE") || row.get("PREVIOUS_LAST") == null)
        {
            return;
        }
        try
        {
            BigDecimal previous = new BigDecimal(row.get("PREVIOUS_LAST").substring(1));
            BigDecimal performance = new BigDecimal(row.get("PRICE").substring(1)).subtract(previous);
            if (previous.signum() != 0)
            {
                assign(instrument, "PERFORMANCE=" + performance.toPlainString(), changes);
                assign(instrument, "PERFORMANCE_PCT=" + performance.multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP).toPlainString(), changes);
            }
        }
        catch (NumberFormatException e)
        {
            // a price that is no number changes no performance
        }
    }

    private static void put(Map<Integer, LinkedHashMap<String, String>> rows, Integer row, String name, String value)
    {
        LinkedHashMap<String, String> fields = rows.get(row);
        if (fields == null)
        {
            fields = new LinkedHashMap<String, String>();
            rows.put(row, fields);
        }
        fields.put(name, value);
    }

    /**
     * Puts the kind in front: a quoted value is a text, else one that reads as a number is a number.
     */
    private static String kind(String value)
    {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
        {
            return "S" + value.substring(1, value.length() - 1);
        }
        return (value.matches("[-+]?\\d+(\\.\\d+)?([eE][-+]?\\d+)?") ? "N" : "S") + value;
    }
}
