package com.is_teledata.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for Logger of the outside market-data client library, which can't be had here. The
 * library writes its session and quote entries through the root logger; each entry at or below
 * the logger's level goes to every appender.
 */
public class Logger
{
    private static final Logger ROOT = new Logger();

    private final List<Appender> appenders = new CopyOnWriteArrayList<Appender>();
    private volatile int level = Level.ERROR.value;

    public static Logger getRoot()
    {
        return ROOT;
    }

    /**
     * Makes the appender the only one.
     */
    public void setAppender(Appender appender)
    {
        appenders.clear();
        if (appender != null)
        {
            appenders.add(appender);
        }
    }

    /**
     * The first appender, the one set with setAppender unless it was removed; null when none.
     */
    public Appender getAppender()
    {
        return appenders.isEmpty() ? null : appenders.get(0);
    }

    public void addAppender(Appender appender)
    {
        if (appender != null && !appenders.contains(appender))
        {
            appenders.add(appender);
        }
    }

    public void removeAppender(Appender appender)
    {
        appenders.remove(appender);
    }

    public void setLevel(Level level)
    {
        this.level = level.value;
    }

    /**
     * Writes an entry.
     *
     * @param entryLevel 1 error, 2 warning, 3 info, 4 debug
     * @param text the message
     * @param error an exception to add, or null
     */
    public void log(int entryLevel, String text, Throwable error)
    {
        if (entryLevel < 1 || entryLevel > level || appenders.isEmpty())
        {
            return;
        }
        StringBuilder line = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        line.append(' ').append(Level.NAMES[Math.min(entryLevel, Level.ALL)]).append(' ').append(text);
        if (error != null)
        {
            if (entryLevel <= Setup.stackTraceLevel)
            {
                StringWriter trace = new StringWriter();
                error.printStackTrace(new PrintWriter(trace));
                line.append(System.lineSeparator()).append(trace.toString().trim());
            }
            else
            {
                line.append(": ").append(error);
            }
        }
        for (Appender appender : appenders)
        {
            appender.append(line.toString());
        }
    }
}
