package com.is_teledata.stats;

import java.util.Vector;

/**
 * Stands in for StatsHandler of the outside market-data client library, which can't be had here.
 * The statistics of one session: its groups of counters and the history intervals every counter
 * is summed up over; the last interval spans the whole session.
 */
public class StatsHandler
{
    public final Vector<StatsGroup> statsGroups = new Vector<StatsGroup>();

    public final String[] historyIntervallStrings = { "1 min", "1 h", "session" };

    private static final long[] INTERVAL_LENGTHS = { 60000L, 3600000L, 0L };

    /**
     * The counter of that name in that group, created with its group when it does not exist yet.
     */
    public synchronized StatsItem getItem(String groupName, String itemName)
    {
        StatsGroup group = null;
        for (StatsGroup g : statsGroups)
        {
            if (g.name.equals(groupName))
            {
                group = g;
            }
        }
        if (group == null)
        {
            group = new StatsGroup(groupName);
            statsGroups.add(group);
        }
        for (StatsItem item : group)
        {
            if (item.name.equals(itemName))
            {
                return item;
            }
        }
        StatsItem item = new StatsItem(itemName, INTERVAL_LENGTHS);
        group.add(item);
        return item;
    }
}
