package com.brataza.brokerage.startrader.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class is an alternate PrintStream that writes information to
 * an additional PrintStream too.
 * <p>The <code>super.write(...)</code> method calls MUST be before the
 * output writing to the additional stream, because the additional stream output
 * method should be called after the Time was written to the original stream!
 * <p>
 * @see java.io.PrintStream
 */
public class VariantPrintStream extends TimeControlPrintStream
{
    private PrintStream secondaryStream;

    public VariantPrintStream(OutputStream output, PrintStream stream)
    {
        super(output);
        secondaryStream=stream;
    } // VariantPrintStream

    @Override
    public void write(int b)
    {
        super.write(b);
        secondaryStream.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len)
    {
        super.write(buf,off,len);
        secondaryStream.write(buf, off, len);
    }

    @Override
    public void write(byte[] b) throws IOException
    {
        super.write(b, 0, b.length);
        secondaryStream.write(b);
    }

}
