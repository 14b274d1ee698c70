package com.is_teledata.log;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * Stands in for FileAppender of the outside market-data client library, which can't be had here.
 * Appends each entry to one file, opened at the first entry.
 */
public class FileAppender extends Appender
{
    private final File file;
    private Writer out;

    public FileAppender(String fileName)
    {
        file = new File(fileName);
    }

    @Override
    synchronized void append(String line)
    {
        try
        {
            if (out == null)
            {
                out = openForAppend(file);
            }
            out.write(line);
            out.write(System.lineSeparator());
            out.flush();
        }
        catch (IOException e)
        {
            System.err.println("Cannot write log file " + file + ": " + e);
        }
    }
}
