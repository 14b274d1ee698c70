package appserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data and the state of the stand-in application server (see AppServer): customers, their
 * accounts and depots, depot positions, bookings, orders, securities, stock exchanges and
 * messages, loaded from a plain data file and changed by the requests (orders added, changed,
 * cancelled and executed, PINs changed, wrong PINs counted). Changes live as long as the server.
 * <p>
 * File format, one record after the other:
 * <pre>
 * # comment
 * [kind]              starts a record: server, exchange, security, customer, account,
 *                     position, booking, order or message
 * NAME=value          a field of the record; the names are those of the server's replies
 * </pre>
 * A date field (NAME ending in _DATE) may be given as days from the day the server runs, e.g.
 * -3 for three days ago, so that the data show the same picture on any day.
 * What each kind holds is described at the top of stubs/appserver/appserver-data.txt.
 * <p>
 * Every method that reads or changes the state is synchronized on this object.
 */
public final class AppData
{
    /** A record of the data file, or one made by a request (an order, a booking, ...). */
    public static final class Rec
    {
        final String kind;
        final Map<String, String> fields = new LinkedHashMap<String, String>();

        Rec(String kind)
        {
            this.kind = kind;
        }

        public String get(String name)
        {
            return fields.get(name);
        }

        /** The field, or def where it is missing or empty. */
        public String get(String name, String def)
        {
            String value = fields.get(name);
            return value == null || value.length() == 0 ? def : value;
        }

        public void put(String name, String value)
        {
            if (value == null)
                fields.remove(name);
            else
                fields.put(name, value);
        }

        public BigDecimal num(String name)
        {
            return AppData.num(fields.get(name));
        }

        public boolean flag(String name)
        {
            return "1".equals(fields.get(name));
        }

        /** The field as a list split at commas, without blanks. */
        public List<String> list(String name)
        {
            List<String> result = new ArrayList<String>();
            String value = fields.get(name);
            if (value != null)
            {
                for (String part : value.split(","))
                {
                    if (part.trim().length() > 0)
                        result.add(part.trim());
                }
            }
            return result;
        }
    }

    /** A request the data refuses, with the error code and text its reply carries. */
    public static final class Refusal extends Exception
    {
        private static final long serialVersionUID = 1L;
        final int code;

        public Refusal(int code, String text)
        {
            super(text);
            this.code = code;
        }
    }

    /** wrong PINs in a row after which a customer's PIN is locked */
    static final int PIN_TRIES = 3;

    final Rec server;
    final List<Rec> exchanges = new ArrayList<Rec>();
    final List<Rec> securities = new ArrayList<Rec>();
    final List<Rec> customers = new ArrayList<Rec>();
    final List<Rec> accounts = new ArrayList<Rec>();
    final List<Rec> positions = new ArrayList<Rec>();
    final List<Rec> bookings = new ArrayList<Rec>();
    final List<Rec> orders = new ArrayList<Rec>();
    final List<Rec> messages = new ArrayList<Rec>();
    private long nextOrderNo = 100001;

    private AppData(List<Rec> records)
    {
        Rec serverRec = new Rec("server");
        for (Rec rec : records)
        {
            if (rec.kind.equals("server"))
                serverRec = rec;
            else if (rec.kind.equals("exchange"))
                exchanges.add(rec);
            else if (rec.kind.equals("security"))
                securities.add(rec);
            else if (rec.kind.equals("customer"))
                customers.add(rec);
            else if (rec.kind.equals("account"))
                accounts.add(rec);
            else if (rec.kind.equals("position"))
                positions.add(rec);
            else if (rec.kind.equals("booking"))
                bookings.add(rec);
            else if (rec.kind.equals("order"))
                orders.add(rec);
            else if (rec.kind.equals("message"))
                messages.add(rec);
            else
                throw new IllegalArgumentException("unknown record kind [" + rec.kind + "]");
        }
        server = serverRec;
        for (Rec order : orders)
        {
            try
            {
                nextOrderNo = Math.max(nextOrderNo, Long.parseLong(order.get("ORDERNO")) + 1);
            }
            catch (NumberFormatException e)
            {
                // an order number that is no number takes no part in the numbering
            }
        }
    }

    /** Reads the data file. */
    public static AppData load(File file) throws IOException
    {
        List<Rec> records = new ArrayList<Rec>();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try
        {
            Rec current = null;
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null)
            {
                lineNo++;
                String trimmed = line.trim();
                if (trimmed.length() == 0 || trimmed.startsWith("#"))
                    continue;
                if (trimmed.startsWith("[") && trimmed.endsWith("]"))
                {
                    current = new Rec(trimmed.substring(1, trimmed.length() - 1).trim());
                    records.add(current);
                    continue;
                }
                int eq = trimmed.indexOf('=');
                if (current == null || eq <= 0)
                    throw new IOException(file + ":" + lineNo + ": expected [kind] or NAME=value");
                String name = trimmed.substring(0, eq).trim();
                current.put(name, relativeDate(name, trimmed.substring(eq + 1).trim()));
            }
        }
        finally
        {
            in.close();
        }
        return new AppData(records);
    }

    // ------------------------------------------------------------------ numbers and dates

    static BigDecimal num(String value)
    {
        if (value == null || value.trim().length() == 0)
            return BigDecimal.ZERO;
        return new BigDecimal(value.trim());
    }

    static String money(BigDecimal value)
    {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String plain(BigDecimal value)
    {
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }

    /**
     * A date field of the data file (NAME ending in _DATE) given as days from the day the server
     * runs (-3: three days ago, 0: today, +5: in five days), as the date yyyy-MM-dd; any other
     * value as it stands.
     */
    static String relativeDate(String name, String value)
    {
        if (!name.endsWith("_DATE") || !value.matches("[+-]?\\d+"))
            return value;
        return LocalDate.now().plusDays(Integer.parseInt(value)).toString();
    }

    static String today()
    {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now()
    {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ customers and login

    synchronized Rec customer(String userId)
    {
        for (Rec customer : customers)
        {
            if (customer.get("USER_ID", "").equals(userId))
                return customer;
        }
        return null;
    }

    /**
     * Checks user and PIN. A wrong PIN counts against the customer; the third in a row locks the
     * PIN (code 5, as the client's login template reads it), a locked PIN refuses every login.
     * Unknown user and wrong PIN get the same answer (code 1, a user error).
     */
    synchronized Rec login(String userId, String pin) throws Refusal
    {
        Rec customer = userId == null ? null : customer(userId.trim());
        if (customer == null)
            throw new Refusal(1, "Benutzerkennung oder PIN ist falsch.");
        if (customer.flag("PIN_LOCKED"))
            throw new Refusal(5, "Die PIN ist gesperrt.");
        if (pin == null || !pin.equals(customer.get("PIN")))
        {
            int wrong = Integer.parseInt(customer.get("WRONG_PINS", "0")) + 1;
            customer.put("WRONG_PINS", String.valueOf(wrong));
            if (wrong >= PIN_TRIES)
            {
                customer.put("PIN_LOCKED", "1");
                throw new Refusal(5, "Die PIN ist nach " + PIN_TRIES + " falschen Eingaben gesperrt.");
            }
            throw new Refusal(1, "Benutzerkennung oder PIN ist falsch.");
        }
        customer.put("WRONG_PINS", "0");
        if (customer.flag("PIN_CHANGE_REQUIRED"))
            throw new Refusal(8, "Bitte vergeben Sie eine neue PIN.");
        return customer;
    }

    /** Changes the PIN after checking the old one; the new one must have 5 to 16 characters. */
    synchronized void changePin(Rec customer, String pin, String newPin) throws Refusal
    {
        if (pin == null || !pin.equals(customer.get("PIN")))
            throw new Refusal(1, "Die bisherige PIN ist falsch.");
        if (newPin == null || newPin.length() < 5 || newPin.length() > 16)
            throw new Refusal(1, "Die neue PIN muss 5 bis 16 Zeichen lang sein.");
        if (newPin.equals(pin))
            throw new Refusal(1, "Die neue PIN muss sich von der bisherigen unterscheiden.");
        customer.put("PIN", newPin);
        customer.put("PIN_CHANGE_REQUIRED", "0");
    }

    /**
     * PIN rescue: the customer (named by its user id) gives its PIN and a TAN of its list, or the
     * mobile TAN last sent for the rescue; both right, a locked PIN is unlocked.
     */
    synchronized void rescuePin(String userId, String pin, String tan) throws Refusal
    {
        Rec customer = rescuer(userId, pin);
        if (tan != null && tan.trim().equals(customer.get("RESCUE_MOBILE_TAN")))
            customer.put("RESCUE_MOBILE_TAN", null);
        else
            useTan(customer, tan);
        customer.put("PIN_LOCKED", "0");
        customer.put("WRONG_PINS", "0");
    }

    /** The customer of a PIN rescue (named by its user id), where the PIN is its PIN. */
    synchronized Rec rescuer(String userId, String pin) throws Refusal
    {
        Rec customer = userId == null ? null : customer(userId.trim());
        if (customer == null || pin == null || !pin.equals(customer.get("PIN")))
            throw new Refusal(1, "Benutzerkennung oder PIN ist falsch.");
        return customer;
    }

    /**
     * Checks a TAN of the customer's TAN list (field TANS) and uses it up. A customer whose
     * record has no TAN list is not asked for TANs.
     */
    synchronized void useTan(Rec customer, String tan) throws Refusal
    {
        if (customer.get("TANS") == null)
            return;
        List<String> tans = customer.list("TANS");
        if (tan == null || !tans.remove(tan.trim()))
            throw new Refusal(-1, "Die TAN ist ungültig oder schon verbraucht.");
        customer.put("TANS", String.join(",", tans));
    }

    // ------------------------------------------------------------------ accounts and depots

    synchronized List<Rec> accountsOf(Rec customer)
    {
        List<Rec> result = new ArrayList<Rec>();
        for (Rec account : accounts)
        {
            if (account.get("USER_ID", "").equals(customer.get("USER_ID")))
                result.add(account);
        }
        return result;
    }

    /** The customer's account or depot with that number, else a refusal. */
    synchronized Rec account(Rec customer, String number) throws Refusal
    {
        for (Rec account : accountsOf(customer))
        {
            if (account.get("ACCOUNTNO", "").equals(number))
                return account;
        }
        throw new Refusal(-1, "Konto/Depot " + number + " ist nicht vorhanden.");
    }

    /** The depot (IAC) of the customer with that number, else a refusal. */
    synchronized Rec depot(Rec customer, String depotNo) throws Refusal
    {
        Rec depot = account(customer, depotNo);
        if (!"IAC".equals(depot.get("ACCOUNT_TYPE_ID")))
            throw new Refusal(-1, depotNo + " ist kein Depot.");
        return depot;
    }

    /** The clearing account (ACC) in the contract group of the depot. */
    synchronized Rec clearingAccountOf(Rec customer, Rec depot) throws Refusal
    {
        for (Rec account : accountsOf(customer))
        {
            if ("ACC".equals(account.get("ACCOUNT_TYPE_ID"))
                && account.get("CONTRACT_GROUP", "").equals(depot.get("CONTRACT_GROUP")))
                return account;
        }
        throw new Refusal(-1, "Zum Depot " + depot.get("ACCOUNTNO") + " gehört kein Verrechnungskonto.");
    }

    /** The depot (IAC) in the contract group of the clearing account. */
    synchronized Rec depotOf(Rec customer, Rec clearing) throws Refusal
    {
        for (Rec account : accountsOf(customer))
        {
            if ("IAC".equals(account.get("ACCOUNT_TYPE_ID"))
                && account.get("CONTRACT_GROUP", "").equals(clearing.get("CONTRACT_GROUP")))
                return account;
        }
        throw new Refusal(-1, "Zum Konto " + clearing.get("ACCOUNTNO") + " gehört kein Depot.");
    }

    synchronized List<Rec> positionsOf(Rec depot)
    {
        List<Rec> result = new ArrayList<Rec>();
        for (Rec position : positions)
        {
            if (position.get("DEPOTNO", "").equals(depot.get("ACCOUNTNO")) && position.num("SECURITY_NOMINAL_AMOUNT").signum() > 0)
                result.add(position);
        }
        return result;
    }

    synchronized List<Rec> bookingsOf(Rec account, String startDate, int max)
    {
        List<Rec> result = new ArrayList<Rec>();
        for (int i = bookings.size() - 1; i >= 0 && (max <= 0 || result.size() < max); i--)
        {
            Rec booking = bookings.get(i);
            if (booking.get("ACCOUNTNO", "").equals(account.get("ACCOUNTNO"))
                && (startDate == null || booking.get("TRANSACTION_DATE", "").compareTo(startDate) >= 0))
                result.add(booking);
        }
        return result;
    }

    /** Value of a position at the security's last price. */
    synchronized BigDecimal positionValue(Rec position)
    {
        Rec security = security(position.get("SECURITY_ISIN"));
        BigDecimal price = security == null ? position.num("PURCHASE_QUOTATION") : security.num("QUOTATION");
        return position.num("SECURITY_NOMINAL_AMOUNT").multiply(price);
    }

    synchronized BigDecimal costValue(Rec position)
    {
        return position.num("SECURITY_NOMINAL_AMOUNT").multiply(position.num("PURCHASE_QUOTATION"));
    }

    synchronized BigDecimal depotBalance(Rec depot)
    {
        BigDecimal sum = BigDecimal.ZERO;
        for (Rec position : positionsOf(depot))
            sum = sum.add(positionValue(position));
        return sum;
    }

    /**
     * Buying power of a contract group: balance of the clearing account plus its credit limit,
     * less what the open buy orders of its depot hold back (amount times limit, or times the
     * last price where there is no limit).
     */
    synchronized BigDecimal buyingPower(Rec customer, Rec clearing) throws Refusal
    {
        Rec depot = depotOf(customer, clearing);
        BigDecimal power = clearing.num("ACCOUNT_BALANCE").add(clearing.num("CREDIT_LIMIT"));
        for (Rec order : orders)
        {
            if (order.get("DEPOTNO", "").equals(depot.get("ACCOUNTNO")) && isOpen(order) && isBuy(order))
                power = power.subtract(reserved(order));
        }
        return power;
    }

    private BigDecimal reserved(Rec order)
    {
        BigDecimal open = order.num("SECURITY_NOMINAL_AMOUNT").subtract(order.num("SECURITY_AMOUNT_EXECUTED"));
        BigDecimal limit = order.num("LIMIT_QUOTATION");
        if (limit.signum() == 0)
        {
            Rec security = security(order.get("SECURITY_ISIN"));
            limit = security == null ? BigDecimal.ZERO : security.num("QUOTATION");
        }
        return open.multiply(limit);
    }

    // ------------------------------------------------------------------ securities

    /** The security with that ISIN or WKN, or null. */
    synchronized Rec security(String code)
    {
        if (code == null)
            return null;
        for (Rec security : securities)
        {
            if (code.equalsIgnoreCase(security.get("SECURITY_ISIN", "")) || code.equalsIgnoreCase(security.get("SECURITY_WKN", "")))
                return security;
        }
        return null;
    }

    /**
     * Securities that hold the search term (without regard to case) in one of the fields the
     * criteria name (SYMBOL, WKN, ISIN, NAME; all where none is named), optionally of one
     * security class only; each with the criterion it was found by, codes before the name.
     */
    synchronized Map<Rec, String> findSecurities(String term, String securityClass, List<String> criteria)
    {
        Map<Rec, String> result = new LinkedHashMap<Rec, String>();
        String needle = term == null ? "" : term.trim().toLowerCase();
        if (needle.length() == 0)
            return result;
        String[][] fieldsByCriterion = { { "SYMBOL", "SECURITY_SYMBOL" }, { "WKN", "SECURITY_WKN" }, { "ISIN", "SECURITY_ISIN" }, { "NAME", "SECURITY_NAME" } };
        for (Rec security : securities)
        {
            if (securityClass != null && securityClass.length() > 0 && !securityClass.equals("*") && !securityClass.equals(security.get("SECURITY_CLASS")))
                continue;
            for (String[] criterion : fieldsByCriterion)
            {
                if ((criteria.isEmpty() || criteria.contains(criterion[0])) && security.get(criterion[1], "").toLowerCase().contains(needle))
                {
                    result.put(security, criterion[0]);
                    break;
                }
            }
        }
        return result;
    }

    synchronized Rec exchange(String id)
    {
        for (Rec exchange : exchanges)
        {
            if (exchange.get("STOCKEXCHANGE_ID", "").equals(id))
                return exchange;
        }
        return null;
    }

    synchronized Rec message(String type)
    {
        for (Rec message : messages)
        {
            if (message.get("MESSAGE_TYPE", "MESSAGE_OF_THE_DAY").equals(type))
                return message;
        }
        return null;
    }

    // ------------------------------------------------------------------ orders

    static boolean isOpen(Rec order)
    {
        String status = order.get("STATUS", "O");
        return status.equals("O") || status.equals("P") || status.equals("H");
    }

    /**
     * An inactive order (placed inactive or deactivated, PRO variant): cancelled (C) with the
     * cancel reason DEACTIVATED, not executed until it is activated.
     */
    static boolean isInactive(Rec order)
    {
        return order.get("STATUS", "").equals("C") && "DEACTIVATED".equals(order.get("CANCEL_REASON"));
    }

    /** Buy orders are the ones that are no sale: B (buy) and SC (cover a short sale). */
    static boolean isBuy(Rec order)
    {
        String type = order.get("ORDERTYPE", "");
        return type.equals("B") || type.equals("K") || type.equals("SC") || type.equals("FC");
    }

    /**
     * The orders of the depot, the latest max (all for 0), of the status that statusFilter names;
     * all of them for none or for K, the filter of the PRO variant's order book (each order as
     * it stands now, whatever its status).
     */
    synchronized List<Rec> ordersOf(Rec depot, String statusFilter, int max)
    {
        List<Rec> result = new ArrayList<Rec>();
        for (int i = orders.size() - 1; i >= 0 && (max <= 0 || result.size() < max); i--)
        {
            Rec order = orders.get(i);
            if (!order.get("DEPOTNO", "").equals(depot.get("ACCOUNTNO")))
                continue;
            if (statusFilter != null && statusFilter.length() > 0 && !statusFilter.equals("K") && !statusFilter.equals(order.get("STATUS")))
                continue;
            result.add(0, order);
        }
        return result;
    }

    synchronized Rec order(Rec customer, String orderNo) throws Refusal
    {
        for (Rec order : orders)
        {
            if (order.get("ORDERNO", "").equals(orderNo))
            {
                // the order must lie in a depot of the customer
                depot(customer, order.get("DEPOTNO"));
                return order;
            }
        }
        throw new Refusal(-1, "Auftrag " + orderNo + " ist nicht vorhanden.");
    }

    /**
     * Checks a new order as the server does for MWOrdAdd and, unless validateOnly, books it: it
     * gets the next order number and the status open, and is executed at once where the
     * security's last price allows it (see {@link #match}). An order placed inactive (cancel
     * reason DEACTIVATED) is kept inactive instead (see {@link #isInactive}).
     *
     * @param fields the fields of the request (ORDERTYPE, SECURITY_WKN or SECURITY_ISIN,
     *        SECURITY_NOMINAL_AMOUNT, STOCKEXCHANGE_ID, ORDERMODEL, LIMIT_QUOTATION, ...)
     */
    synchronized Rec addOrder(Rec customer, Rec depot, Map<String, String> fields, boolean validateOnly) throws Refusal
    {
        Rec security = security(fields.get("SECURITY_WKN") != null ? fields.get("SECURITY_WKN") : fields.get("SECURITY_ISIN"));
        if (security == null)
            throw new Refusal(-1, "Das Wertpapier ist nicht bekannt.");
        String exchangeId = fields.get("STOCKEXCHANGE_ID");
        if (exchangeId == null || !security.list("EXCHANGES").contains(exchangeId))
            throw new Refusal(-1, "Das Wertpapier wird am Handelsplatz " + exchangeId + " nicht gehandelt.");
        BigDecimal amount;
        try
        {
            amount = num(fields.get("SECURITY_NOMINAL_AMOUNT"));
        }
        catch (NumberFormatException e)
        {
            throw new Refusal(-1, "Die Stückzahl ist keine Zahl.");
        }
        if (amount.signum() <= 0)
            throw new Refusal(-1, "Bitte geben Sie eine Stückzahl größer als 0 an.");
        String type = fields.get("ORDERTYPE");
        if (type == null || type.length() == 0)
            throw new Refusal(-1, "Die Auftragsart fehlt.");

        Rec order = new Rec("order");
        order.fields.putAll(fields);
        order.put("DEPOTNO", depot.get("ACCOUNTNO"));
        order.put("CLEARING_ACCOUNTNO", clearingAccountOf(customer, depot).get("ACCOUNTNO"));
        order.put("SECURITY_WKN", security.get("SECURITY_WKN"));
        order.put("SECURITY_ISIN", security.get("SECURITY_ISIN"));
        order.put("SECURITY_NAME", security.get("SECURITY_NAME"));
        order.put("SECURITY_NOMINAL_AMOUNT", plain(amount));
        order.put("SECURITY_AMOUNT_EXECUTED", "0");
        Rec exchange = exchange(exchangeId);
        order.put("STOCKEXCHANGE_NAME", exchange == null ? exchangeId : exchange.get("STOCKEXCHANGE_NAME"));
        if (order.get("VALIDITY_DATE") == null)
            order.put("VALIDITY_DATE", today());
        order.put("ORDER_DATE", today());
        order.put("ORDER_TIME", now());
        order.put("STATUS", "O");

        if (isBuy(order))
        {
            BigDecimal power = buyingPower(customer, clearingAccountOf(customer, depot));
            if (reserved(order).compareTo(power) > 0)
                throw new Refusal(-1, "Die Kaufkraft von " + money(power) + " EUR reicht für diesen Auftrag nicht aus.");
        }
        else
        {
            BigDecimal held = BigDecimal.ZERO;
            for (Rec position : positionsOf(depot))
            {
                if (position.get("SECURITY_ISIN", "").equals(security.get("SECURITY_ISIN")))
                    held = held.add(position.num("SECURITY_NOMINAL_AMOUNT"));
            }
            for (Rec other : orders)
            {
                if (other.get("DEPOTNO", "").equals(depot.get("ACCOUNTNO")) && isOpen(other) && !isBuy(other)
                    && other.get("SECURITY_ISIN", "").equals(security.get("SECURITY_ISIN")))
                    held = held.subtract(other.num("SECURITY_NOMINAL_AMOUNT").subtract(other.num("SECURITY_AMOUNT_EXECUTED")));
            }
            if (amount.compareTo(held) > 0)
                throw new Refusal(-1, "Im Depot sind nur " + plain(held.max(BigDecimal.ZERO)) + " Stück frei verfügbar.");
        }
        if (validateOnly)
            return order;

        order.put("ORDERNO", String.valueOf(nextOrderNo++));
        orders.add(order);
        if ("DEACTIVATED".equals(order.get("CANCEL_REASON")))
            order.put("STATUS", "C");
        else
            match(customer, order);
        return order;
    }

    /**
     * Changes limit, stop limit, order model, amount or validity of an open order (the fields the
     * request names), then tries to execute it; a market order (M) keeps no limit. An inactive
     * order is changed and stays inactive.
     */
    synchronized Rec changeOrder(Rec customer, String orderNo, Map<String, String> fields) throws Refusal
    {
        Rec order = order(customer, orderNo);
        boolean inactive = isInactive(order);
        if (!isOpen(order) && !inactive)
            throw new Refusal(-1, "Der Auftrag " + orderNo + " ist nicht mehr offen und kann nicht geändert werden.");
        for (String name : new String[] { "ORDERMODEL", "LIMIT_QUOTATION", "STOP_QUOTATION", "STOP_LIMIT_QUOTATION",
            "SECURITY_NOMINAL_AMOUNT", "VALIDITY_DATE", "ORDERSUPPLEMENT", "DRIPPING_QUANTITY", "TRAILING_DISTANCE",
            "TRAILING_LIMIT_TOLERANCE", "TRAILING_NOTATION" })
        {
            if (fields.containsKey(name))
                order.put(name, fields.get(name));
        }
        if ("M".equals(order.get("ORDERMODEL")) && !fields.containsKey("LIMIT_QUOTATION"))
            order.put("LIMIT_QUOTATION", null);
        if (order.num("SECURITY_NOMINAL_AMOUNT").compareTo(order.num("SECURITY_AMOUNT_EXECUTED")) <= 0)
            throw new Refusal(-1, "Die Stückzahl darf nicht unter der ausgeführten liegen.");
        order.put("ORDER_DATE", today());
        order.put("ORDER_TIME", now());
        if (inactive)
            return order;
        order.put("STATUS", "H");
        match(customer, order);
        return order;
    }

    /**
     * The executions of the depot in the security, oldest first, matched first in, first out: a
     * sale (ENTRY_DESCRIPTION Verkauf) with the cost of the purchases it sells (PURCHASE_QUOTATION
     * their average price, COST_VALUE) and the profit or loss it made; a purchase (Kauf) with the
     * cost and the profit or loss at the last price of the part still held.
     */
    synchronized List<Rec> fifoTurnovers(Rec depot, Rec security)
    {
        List<Rec> rows = new ArrayList<Rec>();
        List<Rec> lots = new ArrayList<Rec>();
        List<BigDecimal> held = new ArrayList<BigDecimal>();
        for (Rec order : ordersOf(depot, "E", 0))
        {
            if (!order.get("SECURITY_ISIN", "").equals(security.get("SECURITY_ISIN")) || order.get("QUOTATION") == null)
                continue;
            BigDecimal amount = order.num("SECURITY_AMOUNT_EXECUTED");
            BigDecimal price = order.num("QUOTATION");
            Rec row = new Rec("turnover");
            row.put("CLOSING_DATE", order.get("QUOTATION_DATE"));
            row.put("SECURITY_AMOUNT_EXECUTED", plain(amount));
            if (isBuy(order))
            {
                row.put("ENTRY_DESCRIPTION", "Kauf");
                row.put("PURCHASE_QUOTATION", price.toPlainString());
                lots.add(row);
                held.add(amount);
            }
            else
            {
                BigDecimal cost = BigDecimal.ZERO;
                BigDecimal open = amount;
                for (int i = 0; i < lots.size() && open.signum() > 0; i++)
                {
                    BigDecimal taken = open.min(held.get(i));
                    cost = cost.add(taken.multiply(lots.get(i).num("PURCHASE_QUOTATION")));
                    held.set(i, held.get(i).subtract(taken));
                    open = open.subtract(taken);
                }
                row.put("ENTRY_DESCRIPTION", "Verkauf");
                row.put("QUOTATION", price.toPlainString());
                row.put("PURCHASE_QUOTATION", amount.signum() == 0 ? "0" : cost.divide(amount, 4, RoundingMode.HALF_UP).toPlainString());
                row.put("COST_VALUE", money(cost));
                row.put("PROFIT_LOSS", money(amount.multiply(price).subtract(cost)));
            }
            rows.add(row);
        }
        BigDecimal last = security.num("QUOTATION");
        for (int i = 0; i < lots.size(); i++)
        {
            BigDecimal cost = held.get(i).multiply(lots.get(i).num("PURCHASE_QUOTATION"));
            lots.get(i).put("QUOTATION", last.toPlainString());
            lots.get(i).put("COST_VALUE", money(cost));
            lots.get(i).put("PROFIT_LOSS", money(held.get(i).multiply(last).subtract(cost)));
        }
        return rows;
    }

    /**
     * Cancels an open or inactive order: it stays in the order book with the status cancelled (C),
     * no longer inactive.
     */
    synchronized Rec cancelOrder(Rec customer, String orderNo) throws Refusal
    {
        Rec order = order(customer, orderNo);
        if (!isOpen(order) && !isInactive(order))
            throw new Refusal(-1, "Der Auftrag " + orderNo + " ist nicht mehr offen und kann nicht gestrichen werden.");
        order.put("CANCEL_REASON", null);
        order.put("STATUS", "C");
        order.put("CANCEL_DATE", today());
        order.put("ORDER_DATE", today());
        order.put("ORDER_TIME", now());
        return order;
    }

    /** Deactivates an open order (MWOrdDeactivate): it stays inactive until it is activated. */
    synchronized Rec deactivateOrder(Rec customer, String orderNo) throws Refusal
    {
        Rec order = order(customer, orderNo);
        if (!isOpen(order))
            throw new Refusal(-1, "Der Auftrag " + orderNo + " ist nicht offen und kann nicht deaktiviert werden.");
        order.put("STATUS", "C");
        order.put("CANCEL_REASON", "DEACTIVATED");
        order.put("ORDER_DATE", today());
        order.put("ORDER_TIME", now());
        return order;
    }

    /**
     * Activates an inactive order (MWOrdActivate): it is open again (cancel reason ACTIVE, as the
     * program marks it) and executed where the last price allows it.
     */
    synchronized Rec activateOrder(Rec customer, String orderNo) throws Refusal
    {
        Rec order = order(customer, orderNo);
        if (!isInactive(order))
            throw new Refusal(-1, "Der Auftrag " + orderNo + " ist nicht inaktiv und kann nicht aktiviert werden.");
        order.put("STATUS", "O");
        order.put("CANCEL_REASON", "ACTIVE");
        order.put("ORDER_DATE", today());
        order.put("ORDER_TIME", now());
        match(customer, order);
        return order;
    }

    /**
     * Executes an open order in full when the security's last price allows it: an order without
     * limit always, a buy limit at or above the price, a sell limit at or below it. Stop orders
     * wait. The execution moves the securities in the depot and books the value on the clearing
     * account.
     */
    private void match(Rec customer, Rec order) throws Refusal
    {
        Rec security = security(order.get("SECURITY_ISIN"));
        String model = order.get("ORDERMODEL", "");
        if (security == null || model.startsWith("S") || model.startsWith("OS") || model.startsWith("T"))
            return;
        BigDecimal price = security.num("QUOTATION");
        BigDecimal limit = order.num("LIMIT_QUOTATION");
        boolean buy = isBuy(order);
        if (limit.signum() != 0 && (buy ? limit.compareTo(price) < 0 : limit.compareTo(price) > 0))
            return;

        BigDecimal amount = order.num("SECURITY_NOMINAL_AMOUNT").subtract(order.num("SECURITY_AMOUNT_EXECUTED"));
        Rec depot = depot(customer, order.get("DEPOTNO"));
        Rec clearing = clearingAccountOf(customer, depot);
        BigDecimal value = amount.multiply(price);

        Rec position = null;
        for (Rec candidate : positions)
        {
            if (candidate.get("DEPOTNO", "").equals(depot.get("ACCOUNTNO")) && candidate.get("SECURITY_ISIN", "").equals(security.get("SECURITY_ISIN")))
                position = candidate;
        }
        if (buy)
        {
            if (position == null)
            {
                position = new Rec("position");
                position.put("DEPOTNO", depot.get("ACCOUNTNO"));
                position.put("SECURITY_ISIN", security.get("SECURITY_ISIN"));
                position.put("SECURITY_NOMINAL_AMOUNT", "0");
                position.put("PURCHASE_QUOTATION", "0");
                position.put("POSITION_ID", String.valueOf(positions.size() + 1));
                positions.add(position);
            }
            BigDecimal held = position.num("SECURITY_NOMINAL_AMOUNT");
            BigDecimal cost = costValue(position).add(value);
            position.put("SECURITY_NOMINAL_AMOUNT", plain(held.add(amount)));
            position.put("PURCHASE_QUOTATION", cost.divide(held.add(amount), 4, RoundingMode.HALF_UP).toPlainString());
        }
        else
        {
            BigDecimal held = position == null ? BigDecimal.ZERO : position.num("SECURITY_NOMINAL_AMOUNT");
            if (held.compareTo(amount) < 0)
                return;
            position.put("SECURITY_NOMINAL_AMOUNT", plain(held.subtract(amount)));
        }
        BigDecimal signed = buy ? value.negate() : value;
        clearing.put("ACCOUNT_BALANCE", money(clearing.num("ACCOUNT_BALANCE").add(signed)));

        Rec booking = new Rec("booking");
        booking.put("ACCOUNTNO", clearing.get("ACCOUNTNO"));
        booking.put("TRANSACTION_DATE", today());
        booking.put("VALUE_DATE", today());
        booking.put("AMOUNT", money(value));
        booking.put("DEBIT_CREDIT", buy ? "-" : "+");
        booking.put("ACCOUNTING_MESSAGE", (buy ? "Kauf " : "Verkauf ") + plain(amount) + " " + security.get("SECURITY_NAME"));
        booking.put("ACCOUNTING_OPPONENT", "Wertpapierabrechnung " + order.get("ORDERNO"));
        bookings.add(booking);

        order.put("SECURITY_AMOUNT_EXECUTED", order.get("SECURITY_NOMINAL_AMOUNT"));
        order.put("STATUS", "E");
        // the execution, which the order book shows below the order
        order.put("QUOTATION", price.toPlainString());
        order.put("QUOTATION_CURRENCY", security.get("CURRENCY", "EUR"));
        order.put("QUOTATION_DATE", today());
        order.put("QUOTATION_TIME", now());
    }
}
