package com.is_teledata.mdg;

import com.is_teledata.exceptions.NestedException;
import com.is_teledata.log.Logger;
import com.is_teledata.stats.StatsHandler;
import com.is_teledata.stats.StatsItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for MDGSession of the outside market-data client library, which can't be had here. A
 * session with the market-data server: it connects to the first host and port of its
 * configuration that answers, logs in, and then sends data requests, while its own thread reads
 * the server's lines: answers go to the waiting request, everything else (pushes) to the
 * subclass.
 * <p>
 * The plain line protocol, one message a line, words separated by one blank, each word
 * URL-encoded (UTF-8):
 * <pre>
 * client: LOGIN user password context | AUTH authId | GET id request | SUB id request | UNSUB id | QUIT
 * server: OK text | ERR text | DATA id status message answered field... |
 *         IMAGE id status message answered field... | UPDATE id field...
 * </pre>
 * A field is row:NAME=value, the value with its kind in front: N for a number, S for a text.
 */
public abstract class MDGSession
{
    protected static final Logger LOG = Logger.getRoot();

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int ANSWER_TIMEOUT = 30000;

    private final StatsHandler statsHandler = new StatsHandler();
    private final StatsItem networkBytes = statsHandler.getItem("Comm", "networkBytes");
    /** requests sent and not yet answered, by id */
    private final Map<Integer, MDGObject> waiting = new HashMap<Integer, MDGObject>();
    private int nextRequestId = 1;
    private Socket socket;
    private BufferedReader in;
    private Writer out;
    private volatile boolean connected;
    private volatile boolean closing;

    public StatsHandler getStatsHandler()
    {
        return statsHandler;
    }

    /**
     * Connects and logs in with the given line.
     *
     * @return the text of the server's OK answer
     * @throws NestedException when no server is reachable or the login is refused
     */
    protected String open(String[] hosts, int[] ports, String loginLine) throws NestedException
    {
        Exception failure = null;
        for (int i = 0; i < hosts.length && socket == null; i++)
        {
            Socket candidate = new Socket();
            try
            {
                candidate.connect(new InetSocketAddress(hosts[i], ports[i]), CONNECT_TIMEOUT);
                socket = candidate;
                LOG.log(3, "Connected to the market-data server " + hosts[i] + ":" + ports[i], null);
            }
            catch (IOException | IllegalArgumentException e)
            {
                failure = e;
                LOG.log(2, "Market-data server " + hosts[i] + ":" + ports[i] + " not reachable", e);
                closeQuietly(candidate);
            }
        }
        if (socket == null)
        {
            throw new NestedException("No market-data server reachable", failure);
        }
        String answer;
        try
        {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            socket.setSoTimeout(ANSWER_TIMEOUT);
            if (!send(loginLine))
            {
                throw new IOException("login not sent");
            }
            answer = readLine();
            socket.setSoTimeout(0);
        }
        catch (IOException e)
        {
            closeQuietly(socket);
            throw new NestedException("Login at the market-data server failed", e);
        }
        String[] words = answer == null ? new String[] { "ERR", enc("connection closed") } : answer.split(" ");
        String text = words.length > 1 ? dec(words[1]) : "";
        if (!"OK".equals(words[0]))
        {
            closeQuietly(socket);
            throw new NestedException("Login refused by the market-data server: " + text, null);
        }
        connected = true;
        Thread reader = new Thread(this::readLoop, "market-data session reader");
        reader.setDaemon(true);
        reader.start();
        return text;
    }

    /**
     * Sends one line; false when that is not possible.
     */
    protected boolean send(String line)
    {
        Writer writer = out;
        if (writer == null)
        {
            return false;
        }
        try
        {
            synchronized (writer)
            {
                writer.write(line);
                writer.write('\n');
                writer.flush();
            }
            networkBytes.add(line.getBytes(StandardCharsets.UTF_8).length + 1);
            return true;
        }
        catch (IOException e)
        {
            LOG.log(1, "Cannot send to the market-data server", e);
            return false;
        }
    }

    /**
     * Says goodbye to the server and ends the connection; requests still waiting get no answer.
     */
    protected void closeConnection()
    {
        closing = true;
        if (connected)
        {
            send("QUIT");
        }
        connected = false;
        closeQuietly(socket);
        synchronized (waiting)
        {
            waiting.notifyAll();
        }
    }

    /**
     * Handles a line of the server that is not an answer to a data request.
     *
     * @param line the line as received
     * @param words its words, still encoded
     */
    protected abstract void received(String line, String[] words);

    /**
     * Called from the reader thread when the server ended the connection or it broke.
     */
    protected abstract void connectionLost(String reason);

    /**
     * Sends all requests, then waits for their answers.
     */
    MDGObject[] fetch(String[] requests)
    {
        MDGObject[] answers = new MDGObject[requests.length];
        int[] ids = new int[requests.length];
        for (int i = 0; i < requests.length; i++)
        {
            answers[i] = new MDGObject(requests[i]);
            synchronized (waiting)
            {
                ids[i] = nextRequestId++;
                waiting.put(ids[i], answers[i]);
            }
            if (!connected || !send("GET " + ids[i] + " " + enc(requests[i])))
            {
                synchronized (waiting)
                {
                    waiting.remove(ids[i]);
                }
                answers[i].setStatus(MDGObject.NOT_SENT, "not connected to the market-data server", requests[i]);
            }
        }
        long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT;
        synchronized (waiting)
        {
            for (int i = 0; i < requests.length; i++)
            {
                long left;
                while (waiting.containsKey(ids[i]) && connected && (left = deadline - System.currentTimeMillis()) > 0)
                {
                    try
                    {
                        waiting.wait(left);
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                if (waiting.remove(ids[i]) != null)
                {
                    answers[i].setStatus(MDGObject.NOT_ANSWERED, "no answer from the market-data server", requests[i]);
                }
            }
        }
        return answers;
    }

    private void readLoop()
    {
        String reason = "connection closed by the server";
        try
        {
            String line;
            while ((line = readLine()) != null)
            {
                String[] words = line.split(" ");
                try
                {
                    if ("DATA".equals(words[0]) && words.length >= 5)
                    {
                        answered(words);
                    }
                    else
                    {
                        received(line, words);
                    }
                }
                catch (RuntimeException e)
                {
                    LOG.log(1, "Cannot handle line of the market-data server: " + line, e);
                }
            }
        }
        catch (IOException e)
        {
            reason = e.toString();
        }
        connected = false;
        synchronized (waiting)
        {
            waiting.notifyAll();
        }
        if (!closing)
        {
            LOG.log(1, "Connection to the market-data server lost: " + reason, null);
            connectionLost(reason);
        }
    }

    private void answered(String[] words)
    {
        synchronized (waiting)
        {
            MDGObject answer = waiting.remove(Integer.valueOf(words[1]));
            if (answer != null)
            {
                answer.setStatus(Integer.parseInt(words[2]), dec(words[3]), dec(words[4]));
                answer.apply(words, 5);
                waiting.notifyAll();
            }
        }
    }

    private String readLine() throws IOException
    {
        String line = in.readLine();
        if (line != null)
        {
            networkBytes.add(line.getBytes(StandardCharsets.UTF_8).length + 1);
        }
        return line;
    }

    private static void closeQuietly(Socket s)
    {
        try
        {
            if (s != null)
            {
                s.close();
            }
        }
        catch (IOException e)
        {
            // already gone
        }
    }

    protected static String enc(String text)
    {
        try
        {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected static String dec(String word)
    {
        try
        {
            return URLDecoder.decode(word, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
