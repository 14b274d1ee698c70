package com.is_teledata.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for Appender of the outside market-data client library, which can't be had here. A
 * target that the library's Logger writes its entries to, one line each.
 */
public abstract class Appender
{
    abstract void append(String line);

    /**
     * Opens the file for appending, creating its folder when needed.
     */
    static Writer openForAppend(File file) throws IOException
    {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null)
        {
            dir.mkdirs();
        }
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
    }
}
