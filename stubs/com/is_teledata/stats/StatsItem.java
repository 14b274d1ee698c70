package com.is_teledata.stats;

/**
 * Stands in for StatsItem of the outside market-data client library, which can't be had here. One
 * counter of a session (e.g. bytes received), summed up per history interval of its handler: for
 * each interval it keeps the running period and the periods before it.
 */
public class StatsItem
{
    /** How many periods of each interval are kept, the running one included. */
    static final int KEPT_PERIODS = 10;

    public final String name;

    private final long[] lengths;
    private final long[] periodStarts;
    private final long[][] periods;

    StatsItem(String name, long[] intervalLengths)
    {
        this.name = name;
        lengths = intervalLengths;
        periodStarts = new long[lengths.length];
        periods = new long[lengths.length][KEPT_PERIODS];
        long now = System.currentTimeMillis();
        for (int i = 0; i < lengths.length; i++)
        {
            periodStarts[i] = now;
        }
    }

    /**
     * Counts the amount in the running period of every interval.
     */
    public synchronized void add(long amount)
    {
        roll(System.currentTimeMillis());
        for (int i = 0; i < periods.length; i++)
        {
            periods[i][0] += amount;
        }
    }

    /**
     * The sum over one period.
     *
     * @param interval index into the handler's historyIntervallStrings
     * @param periodsBack 0 for the running period, 1 for the one before, ...
     * @return the sum, 0 for periods no longer kept
     */
    public synchronized long getValue(int interval, int periodsBack)
    {
        roll(System.currentTimeMillis());
        if (periodsBack < 0 || periodsBack >= KEPT_PERIODS)
        {
            return 0;
        }
        return periods[interval][periodsBack];
    }

    /**
     * Moves each interval on to the period that holds now; a length of 0 never ends.
     */
    private void roll(long now)
    {
        for (int i = 0; i < lengths.length; i++)
        {
            if (lengths[i] <= 0)
            {
                continue;
            }
            long passed = (now - periodStarts[i]) / lengths[i];
            if (passed <= 0)
            {
                continue;
            }
            int shift = (int)Math.min(passed, KEPT_PERIODS);
            System.arraycopy(periods[i], 0, periods[i], shift, KEPT_PERIODS - shift);
            java.util.Arrays.fill(periods[i], 0, shift, 0L);
            periodStarts[i] += passed * lengths[i];
        }
    }
}
