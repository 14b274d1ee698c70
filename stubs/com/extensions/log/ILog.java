/*
 * Stands in for com.extensions.log.ILog, the logging access of the outside GUI/XML helper
 * library. It hands on to the program's log.
 */
package com.extensions.log;

import com.brataza.lib.data.logservice.Logger;

/**
 * Logs exceptions to the program's log.
 */
public class ILog {

    private static final Logger logger = Logger.getLogger(ILog.class.getName());

    protected ILog() {
    }

    /**
     * Logs the exception as an error; the level number of this library is kept in the message.
     */
    public static void log(int level, Throwable exception) {
        logger.log(1, "level " + level, exception);
    }
}
