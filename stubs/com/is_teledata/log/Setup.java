package com.is_teledata.log;

/**
 * Stands in for Setup of the outside market-data client library, which can't be had here. Holds
 * the library-wide logging settings that are not tied to one logger.
 */
public class Setup
{
    /** Entries with an exception get its stack trace written when their level is at most this. */
    static volatile int stackTraceLevel = 0;

    public static void setStackTraceLevel(Level level)
    {
        stackTraceLevel = level.value;
    }
}
