package appserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import appserver.AppData.Rec;
import appserver.AppData.Refusal;

/**
 * Stand-in for the broker's application server, which can't be had here: the server that the
 * program reaches at the URL of its start parameter -s. A small separate program on this
 * machine's loopback interface. It takes the program's requests, XML documents
 * {@code <request servicename="..." language="..">...</request>} sent by HTTP POST, and answers
 * each with {@code <reply servicename=".." errorcode=".." errordesc="..">...</reply>}, built the
 * way the program's request classes read them. Customers, accounts, depots, bookings, orders,
 * securities and exchanges come from a data file (see AppData); the requests change them.
 * <p>
 * The login (ComplexLogin) checks user and PIN against the data file and opens a session, which
 * the program keeps by the cookie of the reply; every other service but logout needs it.
 * GetPushSession names the market-data server (stubs/mdgserver) and hands out the auth id of
 * the push session.
 * <p>
 * Start: {@code java -cp <classes> appserver.AppServer [-p port] [-f datafile]}
 * (port 8401 and stubs/appserver/appserver-data.txt unless given).
 */
public final class AppServer
{
    static final int DEFAULT_PORT = 8401;
    static final String DEFAULT_DATA = "stubs/appserver/appserver-data.txt";
    static final String COOKIE = "SESSIONID";

    /** A logged-in session. */
    static final class Session
    {
        final String id;
        final Rec customer;
        /** only the PIN change (and logout) is open to a session that must change its PIN first */
        final boolean pinChangeOnly;
        String authId;
        long authExpires;
        /** whether a session TAN stands in for the TAN of each order */
        boolean sessionTan;
        /** the mobile TAN last sent for this session and the service it is good for, or null */
        String mobileTan;
        String mobileTanService;

        Session(String id, Rec customer, boolean pinChangeOnly)
        {
            this.id = id;
            this.customer = customer;
            this.pinChangeOnly = pinChangeOnly;
        }
    }

    /** The reply document under construction. */
    static final class Reply
    {
        final Document doc;
        final Element root;

        Reply(String serviceName, String language)
        {
            try
            {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            root = doc.createElement("reply");
            doc.appendChild(root);
            root.setAttribute("servicename", serviceName);
            root.setAttribute("language", language);
            root.setAttribute("VERSION", "1.0");
            root.setAttribute("errorcode", "0");
            root.setAttribute("errordesc", "");
        }

        void error(int code, String text)
        {
            root.setAttribute("errorcode", String.valueOf(code));
            root.setAttribute("errordesc", text);
        }

        /** Appends an element with the text (none for null) and returns it. */
        Element add(Element parent, String name, String text)
        {
            Element element = doc.createElement(name);
            if (text != null)
                element.appendChild(doc.createTextNode(text));
            parent.appendChild(element);
            return element;
        }

        Element add(String name, String text)
        {
            return add(root, name, text);
        }

        /** Appends the fields of the record that the names list and it holds. */
        void addFields(Element parent, Rec rec, String... names)
        {
            for (String name : names)
            {
                if (rec.get(name) != null)
                    add(parent, name, rec.get(name));
            }
        }

        Element rowset(Element parent, String name)
        {
            Element rowset = doc.createElement("ROWSET");
            if (name != null)
                rowset.setAttribute("name", name);
            parent.appendChild(rowset);
            return rowset;
        }

        Element row(Element rowset)
        {
            Element row = doc.createElement("ROW");
            row.setAttribute("num", String.valueOf(rowset.getChildNodes().getLength() + 1));
            rowset.appendChild(row);
            return row;
        }
    }

    /** The order fields of the order book and the order detail, in the order they are sent. */
    private static final String[] ORDER_FIELDS = { "ORDERNO", "ORDERTYPE", "STATUS", "SECURITY_WKN", "SECURITY_ISIN",
        "SECURITY_NAME", "SECURITY_NOMINAL_AMOUNT", "SECURITY_AMOUNT_EXECUTED", "ORDERMODEL", "ORDERSUPPLEMENT",
        "LIMIT_QUOTATION", "LIMIT_ADDEND", "STOP_QUOTATION", "STOP_LIMIT_QUOTATION", "STOP_TRIGGERED", "DRIPPING_QUANTITY",
        "TRAILING_DISTANCE", "TRAILING_LIMIT_TOLERANCE", "TRAILING_NOTATION", "LIMIT_TOKEN", "CASH_QUOTATION",
        "VALIDITY_DATE", "STOCKEXCHANGE_ID", "STOCKEXCHANGE_NAME", "ORDER_DATE", "ORDER_TIME", "CLEARING_ACCOUNTNO",
        "CANCEL_REASON", "EXCHANGE_MESSAGE", "MESSAGE_DATE", "MESSAGE_TIME" };

    /** The addresses of the broker's web pages that the login reply names (from the [server] record). */
    private static final String[] LINKS = { "MLOverview", "MLSubscription", "MLAboservice", "MLWatchlist", "MLTransfer",
        "MLDepotTransfer", "MLOnlinearchiv", "MLTax", "MLStartTraderResearch", "CFDProductPage", "FTInfo", "FTOrder",
        "FTHighspeedFutures", "FTDepotinformation", "FTOrderChangeCancel", "FTOrderstatus", "risk_minimize_url",
        "mobile_tan_url", "tan_generator_url", "mobile_tan_service_url", "more_info_for_security_url" };

    private final AppData data;
    private final HttpServer http;
    /** the front-end push stand-in for orders, which the login names to granted customers */
    private final FrontEndPush frontEndPush;
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** the tokens MWCreateSessionToken hands out for the web pages, with their session */
    private final Map<String, Session> webTokens = new ConcurrentHashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();

    /** Loads the data file and opens the port on the loopback interface; 0 takes a free port. */
    public AppServer(File dataFile, int port) throws IOException
    {
        data = AppData.load(dataFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        frontEndPush = new FrontEndPush(data, Integer.parseInt(data.server.get("FEPUSH_STORM_HOST", "localhost:0").split(":")[1]));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "appserver");
            thread.setDaemon(true);
            return thread;
        }));
    }

    public int getPort()
    {
        return http.getAddress().getPort();
    }

    public void start()
    {
        http.start();
        frontEndPush.start();
    }

    public void stop()
    {
        http.stop(0);
        frontEndPush.stop();
    }

    public static void main(String[] args) throws IOException
    {
        int port = DEFAULT_PORT;
        File file = new File(DEFAULT_DATA);
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-p") && i + 1 < args.length)
                port = Integer.parseInt(args[++i]);
            else if (args[i].equals("-f") && i + 1 < args.length)
                file = new File(args[++i]);
            else
            {
                System.err.println("usage: java appserver.AppServer [-p port] [-f datafile]");
                System.exit(2);
            }
        }
        AppServer server = new AppServer(file, port);
        server.start();
        System.out.println("appserver: listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + ", data " + file);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            if ("GET".equals(exchange.getRequestMethod()))
            {
                send(exchange, 200, "text/html;charset=UTF-8", page(exchange.getRequestURI()).getBytes("UTF-8"), false);
                return;
            }
            Document request;
            try (InputStream in = exchange.getRequestBody())
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                request = factory.newDocumentBuilder().parse(in);
            }
            catch (Exception e)
            {
                send(exchange, 400, "text/plain", ("not an XML request: " + e.getMessage()).getBytes("UTF-8"), false);
                return;
            }
            Element root = request.getDocumentElement();
            String service = root.getAttribute("servicename");
            Reply reply = new Reply(service, root.getAttribute("language"));
            Session session = sessions.get(cookie(exchange));
            String newSession = answer(service, root, session, reply);
            if (newSession != null)
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + newSession + "; Path=/");
            System.out.println("appserver: " + service + " -> " + reply.root.getAttribute("errorcode"));
            send(exchange, 200, "text/xml;charset=UTF-8", serialize(reply.doc), "true".equals(root.getAttribute("usecompression")));
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"), false);
        }
    }

    private static String cookie(HttpExchange exchange)
    {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null)
        {
            for (String header : headers)
            {
                for (String part : header.split(";"))
                {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(COOKIE))
                        return pair[1];
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, boolean gzip) throws IOException
    {
        if (gzip)
        {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(packed))
            {
                out.write(body);
            }
            body = packed.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** Without indentation: the program's parsers take every child node for an element. */
    private static byte[] serialize(Document doc)
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ services

    /**
     * Fills the reply for the service.
     *
     * @return the id of a session opened by this request, to be set as cookie, or null
     */
    String answer(String service, Element request, Session session, Reply reply)
    {
        try
        {
            if (service.equals("ComplexLogin"))
                return login(request, reply);
            if (service.equals("StormLogin"))
            {
                // the front-end push session of a granted customer's session asks for its key
                Session pushing = sessions.get(String.valueOf(text(request, "sessionId")));
                if (pushing == null || !FrontEndPush.granted(pushing.customer))
                    throw new Refusal(1, "Kein Order-Push für diese Sitzung.");
                frontEndPush.login(pushing.id, pushing.customer.get("USER_ID"), text(request, "encryption")).forEach(reply::add);
                return null;
            }
            if (service.equals("logout"))
            {
                if (session != null)
                    sessions.remove(session.id);
                return null;
            }
            if (service.equals("MWRequestMTan") && "MWPinRescue".equals(innerService(request)))
            {
                // the PIN rescue's mobile TAN, asked for as the rescue is: with the PIN, without a session
                synchronized (data)
                {
                    Rec rescuer = data.rescuer(text(request, "ACCOUNTNO"), text(request, "PIN"));
                    rescuer.put("RESCUE_MOBILE_TAN", sendMobileTan(rescuer, "MWPinRescue"));
                }
                return null;
            }
            if (service.equals("MWPinRescue"))
            {
                // after three wrong PINs: the customer's PIN and a TAN unlock it, without a session
                data.rescuePin(text(request, "ACCOUNTNO"), text(request, "PIN"), text(request, "TAN"));
                return null;
            }
            if (session == null)
                throw new Refusal(-1, "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich neu an.");
            if (session.pinChangeOnly && !service.equals("MWPinChange"))
                throw new Refusal(8, "Bitte vergeben Sie zuerst eine neue PIN.");
            Rec customer = session.customer;
            switch (service)
            {
            case "GetPushSession":
                pushSettings(session, reply.root, reply);
                break;
            case "MWGetMessages":
                message(text(request, "MESSAGE_TYPE"), reply.root, reply);
                break;
            case "MWPinChange":
                data.changePin(customer, text(request, "PIN"), text(request, "PIN_NEW"));
                if (session.pinChangeOnly)
                {
                    // the PIN is new now: the session is opened to everything
                    sessions.put(session.id, new Session(session.id, customer, false));
                }
                break;
            case "MWCashActInq":
                cashAccount(customer, data.account(customer, text(request, "ACCOUNTNO")), reply);
                break;
            case "MWBuyPwrInq":
                reply.add("BUYING_POWER", AppData.money(data.buyingPower(customer, data.clearingAccountOf(customer, data.depot(customer, text(request, "DEPOTNO"))))));
                break;
            case "MWCashTurnoverInq":
                bookings(customer, request, reply);
                break;
            case "MWInvActInq":
                positions(data.depot(customer, text(request, "DEPOTNO")), reply, false);
                break;
            case "MWPortfolioInq":
                positions(data.depot(customer, text(request, "DEPOTNO")), reply, true);
                break;
            case "MWOrdAllInq":
                orderBook(customer, request, reply);
                break;
            case "MWOrdDetInq":
                Rec detail = data.order(customer, text(request, "ORDERNO"));
                order(detail, reply.root, reply);
                // the exchange's messages with their date and time, as the PRO order detail reads them
                if (detail.get("EXCHANGE_MESSAGE") != null)
                    reply.addFields(reply.row(reply.rowset(reply.root, "EXCHANGE_MESSAGES")), detail, "EXCHANGE_MESSAGE", "MESSAGE_DATE", "MESSAGE_TIME");
                break;
            case "MWSessionTanActivate":
                useTan(session, service, text(request, "TAN"));
                session.sessionTan = true;
                reply.add("SESSION_TAN_STATUS", "ACTIVE");
                break;
            case "MWSessionTanDeactivate":
                reply.add("SESSION_TAN_STATUS", "INACTIVE");
                // a logout code confirms the end of an active session TAN only
                if (session.sessionTan)
                    reply.add("LOGOUT_CODE", String.valueOf(100000 + random.nextInt(900000)));
                session.sessionTan = false;
                break;
            case "MWRequestMTan":
                mobileTan(session, request);
                break;
            case "MWSubscriptionInq":
                subscriptions(customer, reply);
                break;
            case "MWCreateSessionToken":
            {
                String token = newId();
                webTokens.put(token, session);
                reply.add("SESSION_TOKEN", token);
                break;
            }
            case "MWLoginCfd":
                loginCfd(session, request, reply);
                break;
            case "MWFifoTurnoverInq":
                fifoTurnovers(customer, request, reply);
                break;
            case "MWPortfolioDetailInq":
                portfolioDetails(customer, request, reply);
                break;
            case "MWOrdAdd":
                if (!"1".equals(text(request, "VALIDATE_ONLY")))
                    orderTan(session, service, request);
                addOrder(customer, request, reply);
                break;
            case "MWOrdChange":
                orderTan(session, service, request);
                changeOrder(customer, request, reply);
                break;
            case "MWOrdCancel":
            {
                orderTan(session, service, request);
                Rec order = data.cancelOrder(customer, text(request, "ORDERNO"));
                frontEndPush.order(customer, order);
                reply.addFields(reply.root, order, "ORDERNO", "STATUS", "ORDER_DATE", "ORDER_TIME");
                break;
            }
            case "MWOrdDeactivate":
            case "MWOrdActivate":
            {
                orderTan(session, service, request);
                String orderNo = text(request, "ORDERNO");
                Rec order = service.equals("MWOrdActivate") ? data.activateOrder(customer, orderNo) : data.deactivateOrder(customer, orderNo);
                frontEndPush.order(customer, order);
                reply.addFields(reply.root, order, "ORDERNO", "STATUS", "CANCEL_REASON");
                // the stand-in keeps an order under its own number: it is its own master order
                reply.add("MASTER_ORDERNO", order.get("ORDERNO"));
                break;
            }
            case "MWPosHistInq":
                positionHistory(customer, request, reply);
                break;
            case "MWProfitAndLoss":
                profitAndLoss(customer, request, reply);
                break;
            case "GetSecurityCodesList":
                indexMembers(text(request, "SECURITY_LIST_ID"), reply);
                break;
            case "FindSecurity":
                findSecurity(request, reply);
                break;
            case "GetSecurityInfo":
                securityInfo(request, reply);
                break;
            case "GetActQuote":
                quotes(customer, request, reply);
                break;
            case "MWExchangeRate":
                exchangeRate(text(request, "CURRENCY"), reply);
                break;
            default:
                throw new Refusal(-1, "Der Dienst " + service + " wird von diesem Server nicht angeboten.");
            }
            return null;
        }
        catch (Refusal refusal)
        {
            reply.error(refusal.code, refusal.getMessage());
            return null;
        }
    }

    /** An order needs a TAN unless the session has a session TAN. */
    private void orderTan(Session session, String service, Element request) throws Refusal
    {
        if (!session.sessionTan)
            useTan(session, service, text(request, "TAN"));
    }

    /**
     * Checks a TAN and uses it up: the mobile TAN last sent to the session for this service, else
     * one of the customer's TAN list (see AppData.useTan).
     */
    private void useTan(Session session, String service, String tan) throws Refusal
    {
        synchronized (session)
        {
            if (session.mobileTan != null && session.mobileTan.equals(tan == null ? null : tan.trim()) && service.equals(session.mobileTanService))
            {
                session.mobileTan = null;
                return;
            }
        }
        data.useTan(session.customer, tan);
    }

    /** The text of the first element of that name below the request, or null. */
    static String text(Element request, String name)
    {
        Node node = request.getElementsByTagName(name).item(0);
        return node == null ? null : node.getTextContent().trim();
    }

    private String newId()
    {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder id = new StringBuilder();
        for (byte b : bytes)
            id.append(String.format("%02x", b & 0xff));
        return id.toString();
    }

    // ------------------------------------------------------------------ login and push session

    /**
     * ComplexLogin: user and PIN are checked against the data file (see AppData.login). The
     * reply carries the server's names, the customer's accounts (ROWSET ACCOUNT), stock
     * exchanges, message of the day, push settings and what the data file says of the
     * customer's status: a demo account (REALM=DEMO) is answered with DEMO and its
     * DEMOSTATUS_DATE, a registered but not activated one (REALM=MEMB) with REALM, so that the
     * program applies its own checks; no DEMO_MODE is sent.
     */
    private String login(Element request, Reply reply) throws Refusal
    {
        Rec customer;
        try
        {
            customer = data.login(text(request, "USER_ID"), text(request, "PIN"));
        }
        catch (Refusal refusal)
        {
            if (refusal.code != 8)
                throw refusal;
            // a new customer logs in only to change the PIN
            String id = newId();
            sessions.put(id, new Session(id, data.customer(text(request, "USER_ID").trim()), true));
            reply.error(refusal.code, refusal.getMessage());
            return id;
        }
        String id = newId();
        Session session = new Session(id, customer, false);
        sessions.put(id, session);

        reply.add("SERVER_NAME", data.server.get("SERVER_NAME", "appserver"));
        reply.add("SERVER_VERSION", data.server.get("SERVER_VERSION", "1.0"));
        reply.add("BACKEND_VERSION", data.server.get("BACKEND_VERSION", "1.0"));
        // the session id, which the program reads under this name
        reply.add("Coockie", id);
        // server-side additions to the program's configuration: none
        reply.add("GLOBAL_CONF", null);
        reply.addFields(reply.root, data.server, "REFRESH_ALL");
        // the front-end push of orders (FrontEndPush) for a customer whose data grant it; for any
        // other the engine named is none that the program knows, unless the data file names one
        boolean orderPush = FrontEndPush.granted(customer);
        Element fePush = reply.add("FEPUSH_SETTINGS", null);
        reply.add(fePush, "FEPUSH_ENGINE", orderPush ? "STORM" : data.server.get("FEPUSH_ENGINE", "NONE"));
        reply.add(fePush, "FEPUSH_SESSION_ID", id);
        reply.add(fePush, "FEPUSH_STORM_URL", orderPush ? "http://localhost:" + getPort() + "/" : data.server.get("FEPUSH_STORM_URL", ""));
        reply.add(fePush, "FEPUSH_STORM_HOST", orderPush ? "localhost:" + frontEndPush.getPort() : data.server.get("FEPUSH_STORM_HOST", "localhost:0"));
        reply.addFields(reply.root, customer, "ROLE", "USER_NAME", "CRM_CUSTOMERNO", "DEFAULT_CONTRACT_GROUP",
            "AUTHORIZATION_FOR_REALTIME", "REALTIME_QUOTE_AVAILABLE", "time_for_demo_mode");
        if ("DEMO".equals(customer.get("REALM")))
        {
            reply.add("DEMO", "DEMO");
            reply.addFields(reply.root, customer, "DEMOSTATUS_DATE");
        }
        else if ("MEMB".equals(customer.get("REALM")))
            reply.add("REALM", "MEMB");

        List<String> roles = customer.list("ROLES");
        if (!roles.isEmpty())
        {
            Element rowset = reply.rowset(reply.root, "ROLE");
            for (String role : roles)
                reply.add(reply.row(rowset), "ROLE_ID", role);
        }
        Element accountSet = reply.rowset(reply.root, "ACCOUNT");
        String depotNo = null;
        for (Rec account : data.accountsOf(customer))
        {
            Element row = reply.row(accountSet);
            reply.addFields(row, account, "ACCOUNTNO", "ACCOUNT_TYPE_ID", "ACCOUNT_TITLE", "CONTRACT_GROUP", "ACCOUNT_CURRENCY");
            List<String> accountRoles = account.list("ROLES");
            if (!accountRoles.isEmpty())
            {
                Element rowset = reply.rowset(row, "ROLE");
                for (String role : accountRoles)
                    reply.add(reply.row(rowset), "ROLE_ID", role);
            }
            if (depotNo == null && "IAC".equals(account.get("ACCOUNT_TYPE_ID")))
                depotNo = account.get("ACCOUNTNO");
        }
        if (depotNo != null)
            reply.add("DEPOTNO", depotNo);
        authMethods(customer, reply);
        reply.addFields(reply.root, data.server, LINKS);

        stockExchanges(reply);
        message("MESSAGE_OF_THE_DAY", reply.add("MESSAGE_OF_THE_DAY", null), reply);
        Element push = reply.add("PUSH", null);
        push.setAttribute("errorcode", "0");
        pushSettings(session, push, reply);
        return id;
    }

    /**
     * The stock exchanges of the data file: ALL_STOCKEXCHANGES with the menu (DEFAULT) and the
     * ids of the order system (MAPPING), LIST_ALL_STOCKEXCHANGES with every exchange.
     */
    private void stockExchanges(Reply reply)
    {
        Element all = reply.add("ALL_STOCKEXCHANGES", null);
        Element menu = reply.add(all, "DEFAULT", null);
        Element mapping = reply.add(all, "MAPPING", null);
        Element list = reply.add("LIST_ALL_STOCKEXCHANGES", null);
        int num = 1;
        for (Rec exchange : data.exchanges)
        {
            String id = exchange.get("STOCKEXCHANGE_ID");
            Element entry = reply.add(menu, "STOCKEXCHANGE_ID", null);
            entry.setAttribute("id", id);
            entry.setAttribute("fullname", exchange.get("STOCKEXCHANGE_NAME", id));
            entry.setAttribute("num", String.valueOf(num));
            entry.setAttribute("numid", exchange.get("NUMID", String.valueOf(num)));
            num++;
            Element map = reply.add(mapping, "STOCKEXCHANGE_ID", null);
            map.setAttribute("id", id);
            map.setAttribute("omsid", exchange.get("OMS_ID", id));
            Element listed = reply.add(list, "STOCKEXCHANGE", null);
            listed.setAttribute("id", id);
            listed.setAttribute("type", exchange.get("TYPE", "EXCHANGE"));
            listed.setAttribute("fullname", exchange.get("STOCKEXCHANGE_NAME", id));
        }
    }

    /**
     * The push settings, in the login reply's PUSH element and as GetPushSession reply: the
     * customer's subscriptions (ABO_PRODUCTS) from the data file, and, where one of them is a
     * push product, AUTHORIZATION_FOR_PUSH=1, a new auth id for the market-data server with its
     * expiry time, and the address of that server (COMPONENT elements).
     */
    private void pushSettings(Session session, Element parent, Reply reply)
    {
        Rec customer = session.customer;
        boolean push = false;
        boolean charts = false;
        Element products = reply.add(parent, "ABO_PRODUCTS", null);
        for (String product : customer.list("ABO_PRODUCTS"))
        {
            String[] typeAndName = product.split(":", 2);
            if (typeAndName.length < 2)
                continue;
            reply.add(products, "ABOPRODUCT", typeAndName[1]).setAttribute("type", typeAndName[0]);
            push |= typeAndName[0].equals("push");
            charts |= typeAndName[0].equals("chart");
        }
        reply.addFields(parent, data.server, "ABO_ADMINISTRATION_LINK");
        reply.add(parent, "AUTHORIZATION_FOR_CHARTS", charts ? "1" : "0");
        reply.add(parent, "AUTHORIZATION_FOR_PUSH", push ? "1" : "0");
        if (!push)
            return;
        long lifetime = Long.parseLong(data.server.get("AUTH_ID_LIFETIME", "3600")) * 1000L;
        synchronized (session)
        {
            session.authId = newId();
            session.authExpires = System.currentTimeMillis() + lifetime;
            reply.add(parent, "EXPIRES_TIME", String.valueOf(session.authExpires));
            component(reply, parent, "CHOST_LIST", data.server.get("PUSH_HOST", "localhost"));
            component(reply, parent, "CPORT_LIST", data.server.get("PUSH_PORT", "8402"));
            component(reply, parent, "AUTH_ID_VALUE", session.authId);
        }
    }

    private static void component(Reply reply, Element parent, String name, String value)
    {
        reply.add(parent, "COMPONENT", value).setAttribute("name", name);
    }

    private void message(String type, Element parent, Reply reply)
    {
        Rec message = data.message(type == null ? "MESSAGE_OF_THE_DAY" : type);
        if (message != null)
            reply.addFields(parent, message, "MESSAGE", "CONTENT_TYPE");
    }

    // ------------------------------------------------------------------ account and depot

    private void cashAccount(Rec customer, Rec account, Reply reply) throws Refusal
    {
        if (!"ACC".equals(account.get("ACCOUNT_TYPE_ID")))
            throw new Refusal(-1, account.get("ACCOUNTNO") + " ist kein Verrechnungskonto.");
        reply.add("ACCOUNTNO", account.get("ACCOUNTNO"));
        reply.add("ACCOUNT_BALANCE", AppData.money(account.num("ACCOUNT_BALANCE")));
        reply.add("ACCOUNT_CURRENCY", account.get("ACCOUNT_CURRENCY", "EUR"));
        reply.add("CREDIT_LIMIT", AppData.money(account.num("CREDIT_LIMIT")));
        reply.add("INTERNAL_LIMIT", AppData.money(account.num("INTERNAL_LIMIT")));
        BigDecimal buyingPower = data.buyingPower(customer, account);
        reply.add("BUYING_POWER", AppData.money(buyingPower));
        // the credit limit for the day's trading (the overnight one where the data give none), and
        // the buying power with it in place of the overnight limit
        BigDecimal intraday = account.num(account.get("CREDIT_LIMIT_INTRADAY") == null ? "CREDIT_LIMIT" : "CREDIT_LIMIT_INTRADAY");
        reply.add("CREDIT_LIMIT_INTRADAY", AppData.money(intraday));
        reply.add("BUYING_POWER_INTRADAY", AppData.money(buyingPower.add(intraday).subtract(account.num("CREDIT_LIMIT"))));
    }

    private void bookings(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec account = data.account(customer, text(request, "ACCOUNTNO"));
        int max;
        try
        {
            max = Integer.parseInt(text(request, "MAXRECORDS"));
        }
        catch (RuntimeException e)
        {
            max = 0;
        }
        Element rowset = reply.rowset(reply.root, "ACCOUNTING");
        for (Rec booking : data.bookingsOf(account, text(request, "START_DATE"), max))
            reply.addFields(reply.row(rowset), booking, "TRANSACTION_DATE", "VALUE_DATE", "AMOUNT", "DEBIT_CREDIT", "ACCOUNTING_MESSAGE", "ACCOUNTING_OPPONENT");
    }

    /**
     * The positions of a depot (ROWSET POSITION), valued at the securities' last prices: for
     * MWInvActInq the depot view, for MWPortfolioInq the portfolio view with the depot's
     * balance and profit and loss.
     */
    private void positions(Rec depot, Reply reply, boolean portfolio)
    {
        synchronized (data)
        {
            BigDecimal sumValue = BigDecimal.ZERO;
            BigDecimal sumCost = BigDecimal.ZERO;
            List<Rec> positions = data.positionsOf(depot);
            for (Rec position : positions)
            {
                sumValue = sumValue.add(data.positionValue(position));
                sumCost = sumCost.add(data.costValue(position));
            }
            if (portfolio)
            {
                reply.add("DEPOT_BALANCE", AppData.money(sumValue));
                reply.add("SUM_PROFIT_LOSS", AppData.money(sumValue.subtract(sumCost)));
                reply.add("SUM_PROFIT_LOSS_PERCENT", percent(sumValue.subtract(sumCost), sumCost));
            }
            Element rowset = reply.rowset(reply.root, "POSITION");
            for (Rec position : positions)
            {
                Rec security = data.security(position.get("SECURITY_ISIN"));
                Element row = reply.row(rowset);
                BigDecimal value = data.positionValue(position);
                BigDecimal cost = data.costValue(position);
                String amount = position.get("SECURITY_NOMINAL_AMOUNT");
                reply.add(row, "SECURITY_ISIN", position.get("SECURITY_ISIN"));
                if (security != null)
                    reply.addFields(row, security, "SECURITY_WKN", "SECURITY_NAME");
                if (portfolio)
                {
                    reply.add(row, "STOCK_EXCHANGE", position.get("STOCK_EXCHANGE", security == null ? "" : security.list("EXCHANGES").get(0)));
                    BigDecimal[] orders = orderAmounts(depot, position.get("SECURITY_ISIN"));
                    // Bestand (held now) less the open sales is available; the executions of the day
                    // are not yet in the booked pieces (Stück): Stück + Käufe - Verkäufe = Bestand
                    reply.add(row, "SECURITY_SCHEDULED_AMOUNT", AppData.plain(position.num("SECURITY_NOMINAL_AMOUNT").subtract(orders[3])));
                    reply.add(row, "SECURITY_EFFECTIVE_AMOUNT", amount);
                    reply.add(row, "SECURITY_TOTAL_AMOUNT", AppData.plain(position.num("SECURITY_NOMINAL_AMOUNT").subtract(orders[0]).add(orders[2])));
                    reply.add(row, "QUOTATION_DATE", security == null ? AppData.today() : security.get("QUOTATION_DATE", AppData.today()));
                    reply.add(row, "EXECUTED_PURCHASES", AppData.plain(orders[0]));
                    reply.add(row, "OPEN_PURCHASES", AppData.plain(orders[1]));
                    reply.add(row, "EXECUTED_SALES", AppData.plain(orders[2]));
                    reply.add(row, "OPEN_SALES", AppData.plain(orders[3]));
                    // the stand-in knows no deliveries into or out of the depot
                    reply.add(row, "OPEN_DEPOT_INPUTS", "0");
                    reply.add(row, "OPEN_DEPOT_OUTPUTS", "0");
                }
                else
                {
                    reply.add(row, "SECURITY_NOMINAL_AMOUNT", amount);
                    reply.add(row, "QUOTATION", security == null ? position.get("PURCHASE_QUOTATION") : security.get("QUOTATION"));
                    reply.add(row, "QUOTATION_CURRENCY", security == null ? "EUR" : security.get("CURRENCY", "EUR"));
                    reply.add(row, "PURCHASE_CURRENCY", position.get("PURCHASE_CURRENCY", "EUR"));
                    reply.add(row, "SELL_POSSIBLE", "1");
                    reply.add(row, "POSITION_ID", position.get("POSITION_ID"));
                    if (security != null)
                        reply.addFields(row, security, "UNIT_NOTE", "CUSTODIAN_COUNTRY_TEXT", "IS_SHORTABLE", "SHORTSELLING_CATEGORY");
                }
                reply.add(row, "BLOCKED_POSITION", position.get("BLOCKED_POSITION", "00"));
                reply.add(row, "PURCHASE_QUOTATION", position.get("PURCHASE_QUOTATION"));
                reply.add(row, "COST_VALUE", AppData.money(cost));
                reply.add(row, "POSITION_VALUE", AppData.money(value));
                reply.add(row, "PROFIT_LOSS", AppData.money(value.subtract(cost)));
                reply.add(row, "PROFIT_LOSS_PERCENT", percent(value.subtract(cost), cost));
            }
        }
    }

    /**
     * The pieces of the depot's orders in the security: purchases executed today (not yet booked),
     * open purchases, sales executed today and open sales (of an open order the part not executed yet).
     */
    private BigDecimal[] orderAmounts(Rec depot, String isin)
    {
        BigDecimal[] sums = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
        for (Rec order : data.ordersOf(depot, null, 0))
        {
            if (!order.get("SECURITY_ISIN", "").equals(isin))
                continue;
            int side = AppData.isBuy(order) ? 0 : 2;
            if (AppData.today().equals(order.get("QUOTATION_DATE")))
                sums[side] = sums[side].add(order.num("SECURITY_AMOUNT_EXECUTED"));
            if (AppData.isOpen(order))
                sums[side + 1] = sums[side + 1].add(order.num("SECURITY_NOMINAL_AMOUNT").subtract(order.num("SECURITY_AMOUNT_EXECUTED")));
        }
        return sums;
    }

    private static String percent(BigDecimal part, BigDecimal whole)
    {
        if (whole.signum() == 0)
            return "0.00";
        return part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ orders

    private void orderBook(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        int max;
        try
        {
            max = Integer.parseInt(text(request, "MAXRECORDS"));
        }
        catch (RuntimeException e)
        {
            max = 0;
        }
        synchronized (data)
        {
            Element rowset = reply.rowset(reply.root, "ORDERS");
            for (Rec order : data.ordersOf(depot, text(request, "FILTER_BY_STATUS"), max))
                order(order, reply.row(rowset), reply);
        }
    }

    /** The fields of an order, and its execution (ROWSET EXECUTION) where it has one. */
    private static void order(Rec order, Element parent, Reply reply)
    {
        reply.addFields(parent, order, ORDER_FIELDS);
        execution(order, parent, reply);
    }

    private static void execution(Rec order, Element parent, Reply reply)
    {
        if (order.get("QUOTATION") != null)
        {
            Element execution = reply.row(reply.rowset(parent, "EXECUTION"));
            reply.add(execution, "SECURITY_AMOUNT_EXECUTED", order.get("SECURITY_AMOUNT_EXECUTED"));
            reply.addFields(execution, order, "QUOTATION", "QUOTATION_CURRENCY", "QUOTATION_DATE", "QUOTATION_TIME");
        }
    }

    /** The fields of an order request that the server keeps with the order. */
    private static Map<String, String> orderFields(Element request, String... names)
    {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String name : names)
        {
            String value = text(request, name);
            if (value != null)
                fields.put(name, value);
        }
        return fields;
    }

    private void addOrder(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        String clearing = text(request, "CLEARING_ACCOUNTNO");
        if (clearing != null && !clearing.equals(data.clearingAccountOf(customer, depot).get("ACCOUNTNO")))
            throw new Refusal(-1, "Das Konto " + clearing + " gehört nicht zum Depot " + depot.get("ACCOUNTNO") + ".");
        Map<String, String> fields = orderFields(request, "ORDERTYPE", "SECURITY_WKN", "SECURITY_ISIN", "SECURITY_NOMINAL_AMOUNT",
            "VALIDITY_DATE", "STOCKEXCHANGE_ID", "ORDERMODEL", "ORDERSUPPLEMENT", "LIMIT_QUOTATION", "STOP_QUOTATION",
            "STOP_LIMIT_QUOTATION", "TRAILING_DISTANCE", "TRAILING_LIMIT_TOLERANCE", "TRAILING_NOTATION", "DRIPPING_QUANTITY", "LIMIT_TOKEN",
            "CASH_QUOTATION", "CANCEL_REASON");
        Rec order = data.addOrder(customer, depot, fields, "1".equals(text(request, "VALIDATE_ONLY")));
        if (order.get("ORDERNO") != null)
            frontEndPush.order(customer, order);
        reply.addFields(reply.root, order, "ORDERNO", "STATUS", "ORDER_DATE", "ORDER_TIME", "CLEARING_ACCOUNTNO", "STOCKEXCHANGE_ID",
            "STOCKEXCHANGE_NAME", "SECURITY_NAME", "VALIDITY_DATE", "SECURITY_AMOUNT_EXECUTED", "CANCEL_REASON");
        execution(order, reply.root, reply);
    }

    private void changeOrder(Rec customer, Element request, Reply reply) throws Refusal
    {
        Map<String, String> fields = orderFields(request, "ORDERMODEL", "LIMIT_QUOTATION", "STOP_QUOTATION", "STOP_LIMIT_QUOTATION",
            "SECURITY_NOMINAL_AMOUNT", "VALIDITY_DATE", "ORDERSUPPLEMENT", "DRIPPING_QUANTITY", "TRAILING_DISTANCE",
            "TRAILING_LIMIT_TOLERANCE", "TRAILING_NOTATION");
        Rec order = data.changeOrder(customer, text(request, "ORDERNO"), fields);
        frontEndPush.order(customer, order);
        reply.addFields(reply.root, order, "ORDERNO", "STATUS", "ORDER_DATE", "ORDER_TIME", "ORDERMODEL", "LIMIT_QUOTATION",
            "STOP_QUOTATION", "STOP_LIMIT_QUOTATION");
    }

    /**
     * MWPosHistInq: the executions of the depot in the security, from the executed orders, newest
     * first.
     */
    private void positionHistory(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        String code = text(request, "SECURITY_WKN") != null ? text(request, "SECURITY_WKN") : text(request, "SECURITY_ISIN");
        Rec security = data.security(code);
        if (security == null)
            throw new Refusal(-1, "Das Wertpapier " + code + " ist nicht bekannt.");
        synchronized (data)
        {
            Element rowset = reply.rowset(reply.root, "POSITION_HISTORY");
            List<Rec> orders = data.ordersOf(depot, "E", 0);
            for (int i = orders.size() - 1; i >= 0; i--)
            {
                Rec order = orders.get(i);
                if (!order.get("SECURITY_ISIN", "").equals(security.get("SECURITY_ISIN")) || order.get("QUOTATION") == null)
                    continue;
                Element row = reply.row(rowset);
                reply.addFields(row, order, "QUOTATION", "SECURITY_AMOUNT_EXECUTED");
                reply.add(row, "CLOSING_DATE", order.get("QUOTATION_DATE"));
                reply.add(row, "ORIGIN", AppData.isBuy(order) ? "Kauf" : "Verkauf");
                reply.add(row, "DOCUMENT", order.get("ORDERNO"));
            }
        }
    }

    /**
     * MWProfitAndLoss: the executions of the depot from START_DATE on (each executed order is one
     * execution, number 1; the stand-in charges no fees), and the rates of the currencies it knows.
     */
    private void profitAndLoss(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        String from = text(request, "START_DATE") != null ? text(request, "START_DATE") : AppData.today();
        synchronized (data)
        {
            Element rowset = reply.rowset(reply.root, "EXECUTION");
            for (Rec order : data.ordersOf(depot, "E", 0))
            {
                if (order.get("QUOTATION") == null || order.get("QUOTATION_DATE", "").compareTo(from) < 0)
                    continue;
                Rec security = data.security(order.get("SECURITY_ISIN"));
                Element row = reply.row(rowset);
                reply.addFields(row, order, "ORDERNO", "ORDERTYPE", "SECURITY_AMOUNT_EXECUTED", "QUOTATION", "QUOTATION_CURRENCY",
                    "QUOTATION_DATE", "QUOTATION_TIME", "SECURITY_WKN", "SECURITY_ISIN", "SECURITY_NAME", "STOCKEXCHANGE_ID");
                reply.add(row, "EXECUTIONNO", "1");
                reply.add(row, "FEE", "0.00");
                reply.add(row, "UNIT_NOTE", security == null ? "piece" : security.get("UNIT_NOTE", "piece"));
            }
        }
        Element rates = reply.rowset(reply.root, "CURRENCY_RATES");
        for (String pair : data.server.get("EXCHANGE_RATES", "").split(","))
        {
            String[] currencyAndRate = pair.trim().split(":");
            if (currencyAndRate.length != 2)
                continue;
            Element row = reply.row(rates);
            reply.add(row, "CURRENCY", currencyAndRate[0]);
            reply.add(row, "RATE", currencyAndRate[1]);
        }
    }

    /**
     * GetSecurityCodesList: the members of an index (named by one of its codes), the securities
     * whose INDICES field names the index's ISIN.
     */
    private void indexMembers(String listId, Reply reply) throws Refusal
    {
        Rec index = data.security(listId);
        if (index == null)
            throw new Refusal(-1, "Die Liste " + listId + " ist nicht bekannt.");
        Element rowset = reply.rowset(reply.root, "SECURITIES");
        synchronized (data)
        {
            for (Rec security : data.securities)
            {
                if (!security.list("INDICES").contains(index.get("SECURITY_ISIN")))
                    continue;
                Element row = reply.row(rowset);
                reply.add(row, "SECURITY_CODE", security.get("SECURITY_WKN"));
                reply.add(row, "SECURITY_CODE_TYPE", "WKN");
                reply.add(row, "STOCKEXCHANGE_ID", security.list("EXCHANGES").get(0));
                reply.addFields(row, security, "SECURITY_CLASS");
            }
        }
    }

    // ------------------------------------------------------------------ TANs, subscriptions, web pages

    /**
     * The customer's authentication methods (ROWSET AUTH_METHODS), from its field AUTH_METHODS
     * TYPE:STATUS[:DETAIL],... (MTAN mobile TAN, TOKEN TAN generator; status A active).
     */
    private static void authMethods(Rec customer, Reply reply)
    {
        List<String> methods = customer.list("AUTH_METHODS");
        if (methods.isEmpty())
            return;
        Element rowset = reply.rowset(reply.root, "AUTH_METHODS");
        for (String method : methods)
        {
            String[] parts = method.split(":", 3);
            Element row = reply.row(rowset);
            reply.add(row, "AUTH_TYPE", parts[0]);
            reply.add(row, "AUTH_STATUS", parts.length > 1 ? parts[1] : "A");
            if (parts.length > 2)
                reply.add(row, "AUTH_TYPE_DETAIL", parts[2]);
        }
    }

    /**
     * MWRequestMTan: sends a new mobile TAN for the request it holds (a session-TAN activation,
     * an order, ...) to the customer's phone; this stand-in's phone is its console. The TAN is
     * good once, for that request's service, until the next one is sent.
     */
    private void mobileTan(Session session, Element request) throws Refusal
    {
        String service = innerService(request);
        synchronized (session)
        {
            session.mobileTan = sendMobileTan(session.customer, service);
            session.mobileTanService = service;
        }
    }

    /** The service of the request that an MWRequestMTan holds, or "". */
    private static String innerService(Element request)
    {
        Node inner = request.getElementsByTagName("request").item(0);
        return inner == null ? "" : ((Element) inner).getAttribute("servicename");
    }

    /** Sends a new mobile TAN for the service to the customer's phone (the console) and returns it. */
    private String sendMobileTan(Rec customer, String service) throws Refusal
    {
        String phone = null;
        for (String method : customer.list("AUTH_METHODS"))
        {
            String[] parts = method.split(":", 3);
            if (parts[0].equals("MTAN") && parts.length > 1 && parts[1].equals("A"))
                phone = parts.length > 2 ? parts[2] : "";
        }
        if (phone == null)
            throw new Refusal(-1, "Das mobile TAN-Verfahren ist für Sie nicht freigeschaltet.");
        String tan = String.valueOf(100000 + random.nextInt(900000));
        System.out.println("appserver: mobile TAN " + tan + " for " + service + " sent to " + customer.get("USER_ID") + " (" + phone + ")");
        return tan;
    }

    /**
     * MWSubscriptionInq: the events the customer has subscribed to be told of (field
     * EVENT_SUBSCRIPTIONS: ORDER_FULLY_EXECUTED, ORDER_STATUS_CHANGED, ORDER_VALIDITY_DATE_EXPIRES).
     */
    private static void subscriptions(Rec customer, Reply reply)
    {
        Element rowset = reply.rowset(reply.root, "SUBSCRIPTIONS");
        for (String event : customer.list("EVENT_SUBSCRIPTIONS"))
            reply.add(reply.row(rowset), "EVENT_TYPE", event);
    }

    /**
     * MWLoginCfd: checks the CFD account (ACCOUNT_TYPE_ID CMK) of the request and the TAN (none while
     * a session TAN is active), and
     * answers the address of the CFD trading page (CFD_LOGIN_URL of the [server] record) with a
     * token of the session.
     */
    private void loginCfd(Session session, Element request, Reply reply) throws Refusal
    {
        if (!"EXEC".equals(text(request, "SERVICE_OPERATION_MODE")))
            return;
        Rec account = data.account(session.customer, text(request, "ACCOUNTNO"));
        if (!"CMK".equals(account.get("ACCOUNT_TYPE_ID")))
            throw new Refusal(-1, account.get("ACCOUNTNO") + " ist kein CFD-Konto.");
        orderTan(session, "MWLoginCfd", request);
        String token = newId();
        webTokens.put(token, session);
        reply.add("LOGIN_URL", data.server.get("CFD_LOGIN_URL", "http://localhost:" + getPort() + "/cfd") + "?token=" + token);
    }

    /**
     * A page of the broker's web site that a link of the login reply names: this stand-in shows
     * which page was asked for and, where the address carries a token of MWCreateSessionToken or
     * MWLoginCfd, for which customer.
     */
    private String page(URI uri)
    {
        Session session = null;
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        for (String pair : query.split("&"))
        {
            if (pair.startsWith("token="))
                session = webTokens.get(pair.substring(6));
        }
        String who = session == null ? "ohne Anmeldung" : "für " + session.customer.get("USER_NAME", "") + " (" + session.customer.get("USER_ID") + ")";
        return "<html><head><title>" + escape(uri.getPath()) + "</title></head><body><h1>Seite " + escape(uri.getPath()) + "</h1><p>"
            + escape(who) + "</p><p>" + escape(query) + "</p><p>Ersatz-Webseite des Server-Ersatzes.</p></body></html>";
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * MWFifoTurnoverInq: the executions of the depot in the security, matched first in, first out
     * (see AppData.fifoTurnovers).
     */
    private void fifoTurnovers(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        Rec security = data.security(text(request, "SECURITY_WKN"));
        if (security == null)
            throw new Refusal(-1, "Das Wertpapier " + text(request, "SECURITY_WKN") + " ist nicht bekannt.");
        Element rowset = reply.rowset(reply.root, "FIFO_TURNOVER");
        for (Rec turnover : data.fifoTurnovers(depot, security))
            reply.addFields(reply.row(rowset), turnover, "CLOSING_DATE", "ENTRY_DESCRIPTION", "SECURITY_AMOUNT_EXECUTED", "PURCHASE_QUOTATION",
                "QUOTATION", "COST_VALUE", "PROFIT_LOSS");
    }

    /**
     * MWPortfolioDetailInq: the orders of the depot in the security, open and executed, each with
     * its ORDER_STATE, the stand-in's code of kind (1 buy, 2 sell), settled (0 executed, 1 open)
     * and execution (1 none or whole, 2 partly executed).
     */
    private void portfolioDetails(Rec customer, Element request, Reply reply) throws Refusal
    {
        Rec depot = data.depot(customer, text(request, "DEPOTNO"));
        Rec security = data.security(text(request, "SECURITY_WKN"));
        if (security == null)
            throw new Refusal(-1, "Das Wertpapier " + text(request, "SECURITY_WKN") + " ist nicht bekannt.");
        Element rowset = reply.rowset(reply.root, "PORTFOLIO_DETAIL");
        for (Rec order : data.ordersOf(depot, null, 0))
        {
            String status = order.get("STATUS", "");
            if (!security.get("SECURITY_ISIN").equals(order.get("SECURITY_ISIN")) || !(AppData.isOpen(order) || status.equals("E")))
                continue;
            Element row = reply.row(rowset);
            reply.addFields(row, order, "ORDERNO", "ORDERTYPE", "STATUS", "SECURITY_NOMINAL_AMOUNT");
            reply.add(row, "CURRENCY", security.get("CURRENCY", "EUR"));
            reply.addFields(row, security, "CUSTODIAN_COUNTRY_TEXT");
            reply.add(row, "ORDER_STATE", (AppData.isBuy(order) ? "1" : "2") + (status.equals("E") ? "0" : "1") + (status.equals("P") ? "2" : "1"));
        }
    }

    // ------------------------------------------------------------------ securities and quotes

    private void findSecurity(Element request, Reply reply)
    {
        List<String> criteria = new ArrayList<String>();
        String given = text(request, "SEARCH_CRITERIA");
        if (given != null)
        {
            for (String criterion : given.split(","))
            {
                if (criterion.trim().length() > 0)
                    criteria.add(criterion.trim());
            }
        }
        if ("1".equals(text(request, "SYMBOL_LOOKUP")))
        {
            criteria.add("SYMBOL");
            criteria.add("WKN");
            criteria.add("ISIN");
        }
        Element rowset = reply.rowset(reply.root, "SECURITIES");
        for (Map.Entry<Rec, String> found : data.findSecurities(text(request, "SECURITY_NAME"), text(request, "SECURITY_CLASS"), criteria).entrySet())
        {
            Rec security = found.getKey();
            Element row = reply.row(rowset);
            reply.addFields(row, security, "SECURITY_WKN", "SECURITY_ISIN", "SECURITY_NAME", "SECURITY_CLASS");
            if (security.get("SECURITY_SYMBOL") != null)
                reply.add(row, "SECURITY_SYMBOL", security.get("SECURITY_SYMBOL")).setAttribute("COUNTRY", "DE");
            reply.add(row, "SEARCH_CRITERIA", found.getValue());
        }
    }

    /**
     * GetSecurityInfo: the master data of each security the request's SECURITIES rows name (its
     * unit of quotation UNIT_NOTE piece unless the data file names one), with its exchanges, their order types and models and validities unless the request
     * asks WITHOUT_STOCKEXCHANGES=1.
     */
    private void securityInfo(Element request, Reply reply)
    {
        boolean withExchanges = !"1".equals(text(request, "WITHOUT_STOCKEXCHANGES"));
        Element rowset = reply.rowset(reply.root, "SECURITIES");
        Node asked = request.getElementsByTagName("ROWSET").item(0);
        if (asked == null)
            return;
        for (Node row = asked.getFirstChild(); row != null; row = row.getNextSibling())
        {
            if (!(row instanceof Element))
                continue;
            String code = text((Element) row, "SECURITY_WKN");
            if (code == null)
                code = text((Element) row, "SECURITY_ISIN");
            Rec security = data.security(code);
            if (security == null)
                continue;
            Element out = reply.row(rowset);
            reply.addFields(out, security, "SECURITY_WKN", "SECURITY_ISIN", "SECURITY_NAME", "SECURITY_CLASS");
            // quoted in pieces unless the data say otherwise (percent for bonds)
            reply.add(out, "UNIT_NOTE", security.get("UNIT_NOTE", "piece"));
            reply.addFields(out, security, "IS_SHORTABLE", "SHORTSELLING_CATEGORY");
            if (!withExchanges)
                continue;
            Element exchanges = reply.rowset(out, "STOCKEXCHANGES");
            for (String id : security.list("EXCHANGES"))
            {
                Rec exchange = data.exchange(id);
                Element exchangeRow = reply.row(exchanges);
                reply.add(exchangeRow, "STOCKEXCHANGE_ID", id);
                reply.add(exchangeRow, "STOCKEXCHANGE_NAME", exchange == null ? id : exchange.get("STOCKEXCHANGE_NAME", id));
                Element validities = reply.rowset(exchangeRow, "VALIDITY");
                Element validity = reply.row(validities);
                reply.add(validity, "VALIDITY_TYPE", "GTD");
                reply.add(validity, "VALIDITY_DATE", AppData.today());
                Element types = reply.rowset(exchangeRow, "ORDERTYPES");
                for (String type : (exchange == null ? new Rec("exchange") : exchange).list("ORDERTYPES"))
                {
                    Element typeRow = reply.row(types);
                    reply.add(typeRow, "ORDERTYPE", type);
                    Element models = reply.rowset(typeRow, "ORDERMODELS");
                    for (String model : exchange.list("ORDERMODELS"))
                        reply.add(reply.row(models), "ORDERMODEL", model);
                }
            }
        }
    }

    /**
     * GetActQuote: the last price, bid and ask of each security and exchange the request names.
     * Real-time prices only for customers the data file authorizes for them
     * (AUTHORIZATION_FOR_REALTIME=1), as long as their quota (QUOTES_LEFT) lasts; else the
     * price is answered as delayed (REALTIME_QUOTE=0).
     */
    private void quotes(Rec customer, Element request, Reply reply)
    {
        boolean realtimeAsked = "1".equals(text(request, "REALTIME_QUOTE"));
        Element rowset = reply.rowset(reply.root, "QUOTES");
        Node asked = request.getElementsByTagName("ROWSET").item(0);
        synchronized (data)
        {
            int left = Integer.parseInt(customer.get("QUOTES_LEFT", "0"));
            for (Node row = asked == null ? null : asked.getFirstChild(); row != null; row = row.getNextSibling())
            {
                if (!(row instanceof Element))
                    continue;
                String wkn = text((Element) row, "SECURITY_WKN");
                Rec security = data.security(wkn != null ? wkn : text((Element) row, "SECURITY_ISIN"));
                String exchangeId = text((Element) row, "STOCKEXCHANGE_ID");
                if (security == null || exchangeId == null || !security.list("EXCHANGES").contains(exchangeId))
                    continue;
                boolean realtime = realtimeAsked && customer.flag("AUTHORIZATION_FOR_REALTIME") && left > 0;
                if (realtime)
                    left--;
                Rec exchange = data.exchange(exchangeId);
                Element out = reply.row(rowset);
                reply.add(out, "STOCKEXCHANGE_ID", exchangeId);
                reply.add(out, "STOCKEXCHANGE_NAME", exchange == null ? exchangeId : exchange.get("STOCKEXCHANGE_NAME", exchangeId));
                reply.addFields(out, security, "SECURITY_WKN", "SECURITY_ISIN", "QUOTATION");
                reply.add(out, "CURRENCY", security.get("CURRENCY", "EUR"));
                reply.add(out, "QUOTATION_DATE", security.get("QUOTATION_DATE", AppData.today()));
                reply.add(out, "QUOTATION_TIME", security.get("QUOTATION_TIME", AppData.now()));
                reply.addFields(out, security, "LAST_VOLUME", "BID", "BID_VOLUME", "ASK", "ASK_VOLUME", "QUOTATION_HIGH", "QUOTATION_LOW");
                reply.add(out, "REALTIME_QUOTE", realtime ? "1" : "0");
            }
            customer.put("QUOTES_LEFT", String.valueOf(left));
            reply.add("QUOTES_LEFT", String.valueOf(left));
        }
    }

    private void exchangeRate(String currency, Reply reply) throws Refusal
    {
        String rates = data.server.get("EXCHANGE_RATES", "");
        for (String pair : rates.split(","))
        {
            String[] currencyAndRate = pair.trim().split(":");
            if (currencyAndRate.length == 2 && currencyAndRate[0].equals(currency))
            {
                reply.add("CURRENCY", currency);
                reply.add("RATE", currencyAndRate[1]);
                return;
            }
        }
        throw new Refusal(-1, "Für die Währung " + currency + " liegt kein Kurs vor.");
    }
}
