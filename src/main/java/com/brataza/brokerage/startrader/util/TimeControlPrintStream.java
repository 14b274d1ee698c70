package com.brataza.brokerage.startrader.util;

import com.brataza.brokerage.startrader.util.config.UserConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.settings.Version;
import com.brataza.util.nls.NLS;

import java.io.OutputStream;
import java.io.PrintStream;
import java.security.AccessController;
import java.text.DateFormat;
import java.util.Date;

import sun.security.action.GetPropertyAction;

/**
 * This class is an alternate PrintStream that additionally shows time and date when information is written to the
 * underlying stream.
 * <p>
 * 
 * @see java.io.PrintStream
 */

public class TimeControlPrintStream extends PrintStream
{
    DateFormat dateFormat = DateFormat.getDateTimeInstance();

    private boolean atLineStart = true;
    private boolean headerPending = true;

    /**
     * Services of the header, looked up here and not while writing: a writer holds this stream's
     * lock, and OSGiServices prints while holding its registry's lock.
     */
    private final IApplicationSettingsService service = OSGiServices.get(IApplicationSettingsService.class);
    private final IArgumentService argumentService = OSGiServices.get(IArgumentService.class);
    private final IUserConfiguration userConfig = OSGiServices.get(IUserConfiguration.class);

    /**
     * Line separator string. This is the value of the line.separator property at the moment that the class was
     * loaded.
     */
    static final String LINE_SEPARATOR = AccessController.doPrivileged(new GetPropertyAction("line.separator"));

    /**
     * Constructor
     */
    public TimeControlPrintStream(OutputStream o)
    {
        super(o, true);
    }

    /**
     * Internal method to write the time and date to the underlying stream.
     * Before the first line, system, version and proxy information is written as well.
     */
    private void writeHeader()
    {
        if (out == null) return;
        if (atLineStart)                 
        {
            String now = dateFormat.format(new Date());

            try
            {
                out.write((now + " ").getBytes());
                if (headerPending)
                {
                    out.write(( System.getProperty("os.name") +
                                " ATVersion: " + service.getValue(Version.class) + " " + NLS.getNLS("aboutInformation", new Object[]{new Integer(BuildNumber.buildNumber), System.getProperty("java.version")})+ " " + argumentService.getServletUrl() + LINE_SEPARATOR +
                                now + " ").getBytes());
                               
                    if (UserConf.getUpdateInstance().useProxy())
                    {
                        out.write((LINE_SEPARATOR +
                                    now + " " +
                                    "Proxy Settings: " +
                                    "Host = " + userConfig.getProxyHost() +
                                    ", Port = " + userConfig.getProxyPort() +
                                    ", Socks = " + userConfig.isSocksProxy() +
                                    LINE_SEPARATOR +
                                    now + " ").getBytes());
                     }
                         else
                         {
                             out.write((LINE_SEPARATOR +
                                        now + " " +
                                        "Proxy Settings: no Proxy" +
                                        LINE_SEPARATOR +
                                        now + " ").getBytes());
                         }
                                      
                         headerPending = false;
                    }
                }   // if
            catch(Exception x)
            {
            }
            atLineStart = false;
        }   // if
    }       // writeHeader

    //-------------------------------------- Overriding PrintStream methods
    @Override
    public void flush()
    {
        try
        {
            out.flush();
        }
        catch(Exception x){}
    } // flush

    @Override
    public void close()
    {
        try
        {
          out.close();
        }
        catch(Exception x){}
    }

    @Override
    public boolean checkError()
    {
        if (out instanceof PrintStream)
        {
            return ((PrintStream)out).checkError();
        }
        return false;
    } // checkError

    @Override
    public void write(int b)
    {
        synchronized (this)
        {
            writeHeader(); // check to write time and date
            try
            {
              out.write(b);
              if (b == '\n') atLineStart = true;
            }
            catch(Exception x){}
        } // synchronized
    } // write(int)

    @Override
    public void write(byte buf[], int off, int len)
    {
        try
        {
           synchronized (this)
           {
               int indexOfByte; // running index for buffer
               int endIndex = off+len; // end of run
               int lineStart; // boundary of new line start

               lineStart = off;
               for ( indexOfByte = off; indexOfByte < endIndex; indexOfByte++)
               {
                   if (buf[indexOfByte] == '\n')
                   { // can write out to this byte
                       writeHeader();
                       out.write(buf, lineStart, (indexOfByte-lineStart)+1);
                       atLineStart = true;
                       lineStart=indexOfByte+1;
                   }
               }
               if ((endIndex-lineStart)>0)
               { // write rest to stream
                   writeHeader();
                   out.write(buf, lineStart, (endIndex-lineStart));
               } // if
           } // synchronized
        } catch( Exception x){
            if (out instanceof PrintStream)
            {
               x.printStackTrace((PrintStream)out);
            }
        }
    } // write(byte[], int, int)

    private void writeString(String s)
    {
        synchronized (this)
        {
           byte buffer[] = s.getBytes();
           write(buffer,0,buffer.length);
        } // synchronized
    } // writeString

    @Override
    public void print(boolean b)
    {
        writeString(b ? "true" : "false");
    }

    @Override
    public void print(char c)
    {
        writeString(String.valueOf(c));
    }

    @Override
    public void print(int i)
    {
        writeString(String.valueOf(i));
    }

    @Override
    public void print(long l)
    {
        writeString(String.valueOf(l));
    }

    @Override
    public void print(float f)
    {
        writeString(String.valueOf(f));
    }

    @Override
    public void print(double d)
    {
        writeString(String.valueOf(d));
    }

    @Override
    public void print(char s[])
    {
        writeString(new String(s));
    }

    @Override
    public void print(String s)
    {
        if (s == null)
        {
            s = "null";
        }
        writeString(s);
    }

    @Override
    public void print(Object obj) {
        writeString(String.valueOf(obj));
    }
}
