package com.is_teledata.log;

/**
 * Stands in for Level of the outside market-data client library, which can't be had here. A log
 * level: 0 off, 1 error, 2 warning, 3 info, 4 debug, 5 everything. A level is raised step by step
 * with increment; loggers and Setup take over its value at the time they are given it.
 */
public class Level
{
    public static final Level OFF = new Level(0);
    public static final Level ERROR = new Level(1);

    /** The highest value; it lets every entry through. */
    static final int ALL = 5;

    static final String[] NAMES = { "OFF", "ERROR", "WARN", "INFO", "DEBUG", "ALL" };

    int value;

    private Level(int value)
    {
        this.value = value;
    }

    /**
     * Raises this level by one step; it stops at the highest one.
     */
    public void increment()
    {
        if (value < ALL)
        {
            value++;
        }
    }
}
