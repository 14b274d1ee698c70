package com.is_teledata.stats;

import java.util.Vector;

/**
 * Stands in for StatsGroup of the outside market-data client library, which can't be had here. A
 * named group of StatsItems, e.g. "Comm" for the connection's traffic.
 */
public class StatsGroup extends Vector<StatsItem>
{
    public final String name;

    StatsGroup(String name)
    {
        this.name = name;
    }
}
