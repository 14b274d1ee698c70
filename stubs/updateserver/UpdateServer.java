package updateserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the update server, which can't be had here: the server from which the updater
 * (com.brataza.module.updater, argument -uu) fetches version.xml and then the files it names. A small separate
 * program on this machine's loopback interface. It builds version.xml from a release file at
 * each request, with the size and CRC32 of each file as it is on disk then, and serves the
 * files under /files/ (with byte ranges, so the updater can resume a download).
 * <p>
 * Release file, one entry a line ({@code #} starts a comment):
 * <pre>
 * version=1.0               number of the version (attribute num)
 * language=de               language of the version (the updater compares it with -c)
 * compatible=true           whether the installed version may still be started
 * description=text          what the version brings ([b]markup[/b] in square brackets)
 * history=0.9 | true | text
 *                           an earlier version, one line each, newest first: its number,
 *                           whether it may still be started once this version is out (the
 *                           updater then offers to update later) and its description
 * dir=target                folder the files are taken from, relative to the release file
 * resource=name | location | file [| type]
 *                           a file of the installation: its name, its folder in the
 *                           installation (e.g. current/lib), the file below dir (or an
 *                           absolute path); a folder (ending in /) is served packed as a jar
 * classpath=name            a resource on the start command's class path, in order
 * </pre>
 * Start: {@code java -cp <classes> updateserver.UpdateServer [-p port] [-f releasefile]}
 * (port 8403 and stubs/updateserver/release.txt unless given); the updater then takes
 * {@code -uu http://localhost:8403/version.xml}.
 */
public final class UpdateServer
{
    static final int DEFAULT_PORT = 8403;
    static final String DEFAULT_RELEASE = "stubs/updateserver/release.txt";

    private final File releaseFile;
    private final HttpServer http;

    /** Opens the port on the loopback interface; 0 takes a free port. */
    public UpdateServer(File releaseFile, int port) throws IOException
    {
        this.releaseFile = releaseFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 20);
        http.createContext("/", this::handle);
    }

    public int getPort()
    {
        return http.getAddress().getPort();
    }

    public void start()
    {
        http.start();
    }

    public void stop()
    {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        int port = DEFAULT_PORT;
        File file = new File(DEFAULT_RELEASE);
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-p") && i + 1 < args.length)
                port = Integer.parseInt(args[++i]);
            else if (args[i].equals("-f") && i + 1 < args.length)
                file = new File(args[++i]);
            else
            {
                System.err.println("usage: java updateserver.UpdateServer [-p port] [-f releasefile]");
                System.exit(2);
            }
        }
        UpdateServer server = new UpdateServer(file, port);
        server.start();
        System.out.println("updateserver: listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort()
            + ", version.xml at http://localhost:" + server.getPort() + "/version.xml");
    }

    /** The release file, read anew for each request. */
    private static final class Release
    {
        final Map<String, String> settings = new LinkedHashMap<String, String>();
        final List<String[]> history = new ArrayList<String[]>();
        final List<String[]> resources = new ArrayList<String[]>();
        final List<String> classPath = new ArrayList<String>();
        File dir;

        static Release read(File file) throws IOException
        {
            Release release = new Release();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
            {
                String line;
                while ((line = in.readLine()) != null)
                {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (line.length() == 0 || line.startsWith("#") || eq <= 0)
                        continue;
                    String key = line.substring(0, eq).trim();
                    String value = line.substring(eq + 1).trim();
                    if (key.equals("history"))
                    {
                        String[] parts = value.split("\\|", 3);
                        for (int i = 0; i < parts.length; i++)
                            parts[i] = parts[i].trim();
                        release.history.add(parts);
                    }
                    else if (key.equals("classpath"))
                        release.classPath.add(value);
                    else if (key.equals("resource"))
                    {
                        String[] parts = value.split("\\|");
                        if (parts.length < 3)
                            throw new IOException(file + ": resource needs name | location | file: " + value);
                        for (int i = 0; i < parts.length; i++)
                            parts[i] = parts[i].trim();
                        release.resources.add(parts);
                    }
                    else
                        release.settings.put(key, value);
                }
            }
            release.dir = new File(file.getAbsoluteFile().getParentFile(), release.settings.getOrDefault("dir", "."));
            return release;
        }

        /** The resource of that name, or null. */
        String[] resource(String name)
        {
            for (String[] resource : resources)
            {
                if (resource[0].equals(name))
                    return resource;
            }
            return null;
        }

        /** The bytes of a resource: the file, or the folder packed as a jar. */
        byte[] content(String[] resource) throws IOException
        {
            File file = new File(resource[2]).isAbsolute() ? new File(resource[2]) : new File(dir, resource[2]);
            if (resource[2].endsWith("/"))
            {
                if (!file.isDirectory())
                    throw new IOException("release file names a missing folder: " + file);
                return pack(file);
            }
            if (!file.isFile())
                throw new IOException("release file names a missing file: " + file);
            return Files.readAllBytes(file.toPath());
        }
    }

    /**
     * Packs the folder as a jar, entries in name order with a fixed time, so the same folder
     * gives the same bytes (and CRC) for version.xml and for the download.
     */
    static byte[] pack(File folder) throws IOException
    {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder.toPath()))
        {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes))
        {
            for (Path file : files)
            {
                JarEntry entry = new JarEntry(folder.toPath().relativize(file).toString().replace(File.separatorChar, '/'));
                entry.setTime(0L);
                jar.putNextEntry(entry);
                Files.copy(file, jar);
                jar.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        try
        {
            Release release = Release.read(releaseFile);
            if (path.endsWith("/version.xml"))
            {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                send(exchange, 200, "text/xml;charset=ISO-8859-1", versionXml(release, base));
                return;
            }
            if (path.startsWith("/files/"))
            {
                String[] resource = release.resource(path.substring("/files/".length()));
                if (resource != null)
                {
                    sendBytes(exchange, release.content(resource));
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException | RuntimeException e)
        {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * version.xml as the updater reads it: a version element (num, language, compatible) with
     * its description, the history (earlier versions, each with num, compatible and description),
     * the start command's class path and the resources with download address, size and CRC32.
     */
    static byte[] versionXml(Release release, String base) throws IOException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element version = doc.createElement("version");
            doc.appendChild(version);
            version.setAttribute("num", release.settings.getOrDefault("version", "1.0"));
            version.setAttribute("language", release.settings.getOrDefault("language", "de"));
            version.setAttribute("compatible", release.settings.getOrDefault("compatible", "false"));
            Element description = doc.createElement("description");
            description.setTextContent(release.settings.getOrDefault("description", ""));
            version.appendChild(description);
            Element history = doc.createElement("history");
            version.appendChild(history);
            for (String[] earlier : release.history)
            {
                Element old = doc.createElement("version");
                old.setAttribute("num", earlier[0]);
                old.setAttribute("compatible", earlier.length > 1 ? earlier[1] : "false");
                Element oldDescription = doc.createElement("description");
                oldDescription.setTextContent(earlier.length > 2 ? earlier[2] : "");
                old.appendChild(oldDescription);
                history.appendChild(old);
            }
            Element commands = doc.createElement("commands");
            version.appendChild(commands);
            Element command = doc.createElement("command");
            command.setAttribute("name", "start");
            commands.appendChild(command);
            for (String name : release.classPath)
            {
                Element entry = doc.createElement("classpath");
                entry.setAttribute("name", name);
                command.appendChild(entry);
            }
            Element resources = doc.createElement("resources");
            version.appendChild(resources);
            for (String[] resource : release.resources)
            {
                byte[] content = release.content(resource);
                Element entry = doc.createElement("resource");
                entry.setAttribute("name", resource[0]);
                entry.setAttribute("location", resource[1]);
                entry.setAttribute("href", base + resource[0]);
                entry.setAttribute("type", resource.length > 3 ? resource[3] : "file");
                entry.setAttribute("size", String.valueOf(content.length));
                CRC32 crc = new CRC32();
                crc.update(content);
                entry.setAttribute("crc", String.valueOf(crc.getValue()));
                resources.appendChild(entry);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    /** Sends the bytes, or their rest from the offset a "Range: bytes=N-" header asks for. */
    private static void sendBytes(HttpExchange exchange, byte[] content) throws IOException
    {
        int offset = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-"))
        {
            try
            {
                offset = Integer.parseInt(range.substring(6, range.length() - 1));
            }
            catch (NumberFormatException e)
            {
                offset = 0;
            }
        }
        if (offset < 0 || offset >= content.length)
            offset = 0;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (offset > 0)
            exchange.getResponseHeaders().set("Content-Range", "bytes " + offset + "-" + (content.length - 1) + "/" + content.length);
        exchange.sendResponseHeaders(offset > 0 ? 206 : 200, content.length - offset == 0 ? -1 : content.length - offset);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(content, offset, content.length - offset);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
