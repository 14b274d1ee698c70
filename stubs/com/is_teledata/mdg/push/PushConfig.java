package com.is_teledata.mdg.push;

import com.is_teledata.exceptions.NestedException;
import com.is_teledata.log.Logger;
import com.is_teledata.property.HashPropertyGetter;

/**
 * Stands in for PushConfig of the outside market-data client library, which can't be had here.
 * The checked configuration of a push session. The market-data server is named by the properties
 * CHOST_LIST (host names, separated by commas, semicolons or blanks, tried in that order) and
 * CPORT_LIST (one port for all hosts, or one per host).
 */
public class PushConfig
{
    private final HashPropertyGetter properties;
    private final String[] hosts;
    private final int[] ports;

    private PushConfig(HashPropertyGetter properties, String[] hosts, int[] ports)
    {
        this.properties = properties;
        this.hosts = hosts;
        this.ports = ports;
    }

    /**
     * @throws NestedException (also logged) when the server is not named properly
     */
    public static PushConfig getPushConfig(HashPropertyGetter properties) throws NestedException
    {
        String hostList = properties.getProperty("CHOST_LIST");
        String portList = properties.getProperty("CPORT_LIST");
        if (hostList == null || hostList.trim().isEmpty() || portList == null || portList.trim().isEmpty())
        {
            throw rejected("CHOST_LIST and CPORT_LIST must name the market-data server", null);
        }
        String[] hosts = hostList.trim().split("[,;\\s]+");
        String[] portTexts = portList.trim().split("[,;\\s]+");
        if (portTexts.length != 1 && portTexts.length != hosts.length)
        {
            throw rejected("CPORT_LIST must hold one port, or one for each host of CHOST_LIST", null);
        }
        int[] ports = new int[hosts.length];
        for (int i = 0; i < hosts.length; i++)
        {
            String port = portTexts[portTexts.length == 1 ? 0 : i];
            try
            {
                ports[i] = Integer.parseInt(port);
            }
            catch (NumberFormatException e)
            {
                throw rejected("CPORT_LIST holds no port: " + port, e);
            }
        }
        return new PushConfig(properties, hosts, ports);
    }

    private static NestedException rejected(String text, Throwable cause)
    {
        Logger.getRoot().log(1, text, cause);
        return new NestedException(text, cause);
    }

    /**
     * The property as text, "" when it is not set.
     */
    public String getProperty(String name)
    {
        String value = properties.getProperty(name);
        return value == null ? "" : value;
    }

    String[] getHosts()
    {
        return hosts;
    }

    int[] getPorts()
    {
        return ports;
    }
}
