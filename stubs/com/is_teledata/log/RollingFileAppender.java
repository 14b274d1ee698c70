package com.is_teledata.log;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for RollingFileAppender of the outside market-data client library, which can't be had
 * here. Writes to prefix + "0" + suffix; once that file reaches the size limit, the files are
 * shifted (0 to 1, 1 to 2, ...), the oldest beyond the file count is dropped, and a new file 0 is
 * begun.
 */
public class RollingFileAppender extends Appender
{
    private final String prefix;
    private final String suffix;
    private final int files;
    private final long maxBytes;
    private Writer out;
    private long written;

    /**
     * @param prefix path and start of the file names
     * @param files how many files are kept
     * @param suffix end of the file names
     * @param maxMegabytes size at which a file is rolled over
     */
    public RollingFileAppender(String prefix, int files, String suffix, int maxMegabytes)
    {
        this.prefix = prefix;
        this.suffix = suffix;
        this.files = Math.max(1, files);
        this.maxBytes = maxMegabytes * 1024L * 1024L;
    }

    @Override
    synchronized void append(String line)
    {
        try
        {
            if (out == null)
            {
                File current = file(0);
                written = current.length();
                out = openForAppend(current);
            }
            String text = line + System.lineSeparator();
            out.write(text);
            out.flush();
            written += text.getBytes(StandardCharsets.UTF_8).length;
            if (written >= maxBytes)
            {
                roll();
            }
        }
        catch (IOException e)
        {
            System.err.println("Cannot write log file " + file(0) + ": " + e);
        }
    }

    private void roll() throws IOException
    {
        out.close();
        out = null;
        file(files - 1).delete();
        for (int i = files - 2; i >= 0; i--)
        {
            file(i).renameTo(file(i + 1));
        }
    }

    private File file(int index)
    {
        return new File(prefix + index + suffix);
    }
}
