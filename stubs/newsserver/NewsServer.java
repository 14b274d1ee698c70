package newsserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news server, which can't be had here: the server that the program's
 * NewsServerCommunicationService asks for the news of a day and for the latest news of a
 * security. A small separate program on this machine's loopback interface that serves made-up
 * news from a data file, their dates relative to the day it runs.
 * <p>
 * Requests (plain HTTP GET; each value may stand in double quotes, which the program sends raw
 * and the JDK's own HTTP server would refuse, hence the plain socket):
 * <pre>
 * /news?code=&amp;cndate1="dd.MM.yyyy HH:mm:ss"&amp;cndate1op="greater"&amp;cndate2="..."&amp;cndate2op="smaller"
 *       [&amp;cnid1="id"&amp;cnid1op="greater"|"smaller"]
 *                      the news within the date bounds (and the id bound): with cnid1op
 *                      greater the oldest PAGE of them, else the newest PAGE
 * /news?code=CODE      the newest PAGE news of the security with that WKN or ISIN
 * /news/ID             a page showing that news (the address each news carries in CN_URL)
 * </pre>
 * The answer lists each news as a CONTENT element as NewsDocumentHandler reads it: CN_ID,
 * CN_TITLE, CN_SUBTITLE (the source), CN_URL, CN_RELEVANCE_DATE and CONTENT_AV_CT with one
 * ATTRIBUTE (A_NAME WKN or ISIN, V_NAME the code) a security code.
 * <p>
 * Data file, one news a line ({@code #} starts a comment), fields separated by {@code |}:
 * <pre>
 * day | HH:mm | codes | source | title | text
 * </pre>
 * day 0 is the day the server answers on, -1 the day before, ...; codes are WKN=... and ISIN=...
 * separated by blanks (or nothing). The ids (7 digits) follow date and time, so they grow with
 * the news as the program's paging expects.
 * <p>
 * Start: {@code java -cp <classes> newsserver.NewsServer [-p port] [-f datafile]}
 * (port 8404 and stubs/newsserver/news.txt unless given).
 */
public final class NewsServer
{
    static final int DEFAULT_PORT = 8404;
    static final String DEFAULT_DATA = "stubs/newsserver/news.txt";
    /** at most this many news an answer */
    static final int PAGE = 50;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    /** A news of the data file. */
    static final class News
    {
        int id;
        int day;
        LocalTime time;
        final List<String[]> codes = new ArrayList<String[]>();
        String source, title, text;

        LocalDateTime date()
        {
            return LocalDate.now().plusDays(day).atTime(time);
        }
    }

    private final List<News> news;
    private final ServerSocket serverSocket;

    /** Loads the data file and opens the port on the loopback interface; 0 takes a free port. */
    public NewsServer(File dataFile, int port) throws IOException
    {
        news = load(dataFile);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /** Starts taking requests, in a thread of its own. */
    public void start()
    {
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed())
            {
                try
                {
                    Socket socket = serverSocket.accept();
                    Thread handler = new Thread(() -> handle(socket), "newsserver-request");
                    handler.setDaemon(true);
                    handler.start();
                }
                catch (IOException e)
                {
                    // closed by stop
                }
            }
        }, "newsserver");
        acceptor.start();
    }

    public void stop() throws IOException
    {
        serverSocket.close();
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
                System.err.println("usage: java newsserver.NewsServer [-p port] [-f datafile]");
                System.exit(2);
            }
        }
        NewsServer server = new NewsServer(file, port);
        server.start();
        System.out.println("newsserver: " + server.news.size() + " news, listening on "
            + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort()
            + ", news at http://localhost:" + server.getPort() + "/news?code=");
    }

    static List<News> load(File file) throws IOException
    {
        List<News> list = new ArrayList<News>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
        {
            String line;
            int lineNo = 0;
            while ((line = in.readLine()) != null)
            {
                lineNo++;
                if (line.trim().length() == 0 || line.trim().startsWith("#"))
                    continue;
                String[] fields = line.split("\\|", 6);
                if (fields.length < 6)
                    throw new IOException(file + ":" + lineNo + ": expected day | HH:mm | codes | source | title | text");
                News entry = new News();
                entry.day = Integer.parseInt(fields[0].trim());
                entry.time = LocalTime.parse(fields[1].trim());
                for (String code : fields[2].trim().split("\\s+"))
                {
                    int eq = code.indexOf('=');
                    if (eq > 0)
                        entry.codes.add(new String[] { code.substring(0, eq), code.substring(eq + 1) });
                }
                entry.source = fields[3].trim();
                entry.title = fields[4].trim();
                entry.text = fields[5].trim();
                list.add(entry);
            }
        }
        list.sort(Comparator.comparingInt((News n) -> n.day).thenComparing(n -> n.time));
        for (int i = 0; i < list.size(); i++)
            list.get(i).id = 1000001 + i;
        return list;
    }

    private void handle(Socket socket)
    {
        try (Socket s = socket)
        {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            String host = "localhost:" + getPort();
            for (String header = readLine(in); header.length() > 0; header = readLine(in))
            {
                if (header.toLowerCase().startsWith("host:"))
                    host = header.substring(5).trim();
            }
            OutputStream out = s.getOutputStream();
            if (request.length < 2 || !request[0].equals("GET"))
            {
                send(out, "405 Method Not Allowed", "text/plain", "only GET");
                return;
            }
            String target = request[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            if (path.equals("/news"))
            {
                try
                {
                    send(out, "200 OK", "text/xml; charset=UTF-8", answer(query(q < 0 ? "" : target.substring(q + 1)), host));
                }
                catch (IllegalArgumentException e)
                {
                    send(out, "400 Bad Request", "text/plain", String.valueOf(e.getMessage()));
                }
                return;
            }
            News page = path.startsWith("/news/") ? byId(path.substring(6)) : null;
            if (page == null)
                send(out, "404 Not Found", "text/plain", "not found: " + path);
            else
                send(out, "200 OK", "text/html; charset=UTF-8", page(page));
        }
        catch (IOException e)
        {
            // the program closed the connection
        }
    }

    /** The parameters of the query, decoded, without the quotes around a value. */
    static Map<String, String> query(String raw)
    {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq <= 0)
                continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1);
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                value = value.substring(1, value.length() - 1);
            params.put(pair.substring(0, eq), value);
        }
        return params;
    }

    /** The news that the parameters ask for, as the answer document. */
    String answer(Map<String, String> params, String host)
    {
        List<News> found = new ArrayList<News>();
        String code = params.getOrDefault("code", "");
        boolean oldestFirst = false;
        if (code.length() > 0)
        {
            for (News entry : news)
            {
                for (String[] c : entry.codes)
                {
                    if (c[1].equalsIgnoreCase(code))
                    {
                        found.add(entry);
                        break;
                    }
                }
            }
        }
        else
        {
            LocalDateTime from = date(params.get("cndate1")), to = date(params.get("cndate2"));
            String fromOp = params.get("cndate1op"), toOp = params.get("cndate2op"), idOp = params.get("cnid1op");
            Integer id = params.containsKey("cnid1") ? Integer.valueOf(number(params.get("cnid1"))) : null;
            oldestFirst = "greater".equals(idOp);
            for (News entry : news)
            {
                if (matches(entry.date().compareTo(from), fromOp) && matches(entry.date().compareTo(to), toOp)
                    && matches(id == null ? 0 : Integer.compare(entry.id, id), id == null ? null : idOp))
                    found.add(entry);
            }
        }
        if (!oldestFirst)
            Collections.reverse(found);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULT>\n");
        for (News entry : found.subList(0, Math.min(PAGE, found.size())))
        {
            xml.append("<CONTENT>\n<CN_ID>").append(entry.id).append("</CN_ID>\n<CN_TITLE>").append(escape(entry.title))
                .append("</CN_TITLE>\n<CN_SUBTITLE>").append(escape(entry.source)).append("</CN_SUBTITLE>\n<CN_URL>http://")
                .append(escape(host)).append("/news/").append(entry.id).append("</CN_URL>\n<CN_RELEVANCE_DATE>")
                .append(entry.date().format(DATE_TIME)).append("</CN_RELEVANCE_DATE>\n<CONTENT_AV_CT>\n");
            for (String[] c : entry.codes)
                xml.append("<ATTRIBUTE><A_NAME>").append(escape(c[0])).append("</A_NAME><V_NAME>").append(escape(c[1]))
                    .append("</V_NAME></ATTRIBUTE>\n");
            xml.append("</CONTENT_AV_CT>\n</CONTENT>\n");
        }
        return xml.append("</RESULT>\n").toString();
    }

    /** Whether a comparison (entry against bound) passes the operator; no operator passes all. */
    static boolean matches(int comparison, String op)
    {
        if (op == null)
            return true;
        if (op.equals("greater"))
            return comparison > 0;
        if (op.equals("smaller"))
            return comparison < 0;
        throw new IllegalArgumentException("unknown operator: " + op);
    }

    static LocalDateTime date(String value)
    {
        try
        {
            return value == null ? null : LocalDateTime.parse(value, DATE_TIME);
        }
        catch (RuntimeException e)
        {
            throw new IllegalArgumentException("date not dd.MM.yyyy HH:mm:ss: " + value);
        }
    }

    static int number(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("news id not a number: " + value);
        }
    }

    News byId(String id)
    {
        for (News entry : news)
        {
            if (String.valueOf(entry.id).equals(id))
                return entry;
        }
        return null;
    }

    static String page(News entry)
    {
        StringBuilder codes = new StringBuilder();
        for (String[] c : entry.codes)
            codes.append(codes.length() > 0 ? ", " : "").append(escape(c[0] + " " + c[1]));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(entry.title) + "</title></head><body>\n<h1>"
            + escape(entry.title) + "</h1>\n<p>" + entry.date().format(DATE_TIME) + " · " + escape(entry.source)
            + (codes.length() > 0 ? " · " + codes : "") + "</p>\n<p>" + escape(entry.text) + "</p>\n</body></html>\n";
    }

    static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A line of the request head, without its line end. */
    static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read())
        {
            if (b != '\r')
                line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static void send(OutputStream out, String status, String type, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }
}
