/*
 * Bridges java.util.logging into the tracker: each record this handler accepts is formatted and
 * passed to LogTracker, with its level translated to a LogTypes value.
 */
package com.brataza.lib.data.logservice;

import java.util.HashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

class JavaLogHandler extends Handler {
    /**
     * FINE and CONFIG map to DEBUG (4), while FINER, FINEST and ALL map to TRACE (5).
     */
    private static HashMap<Level, Integer> LEVEL_MAP = new HashMap<>();

    static {
        LEVEL_MAP.put(Level.ALL, 5);
        LEVEL_MAP.put(Level.CONFIG, 4);
        LEVEL_MAP.put(Level.FINE, 4);
        LEVEL_MAP.put(Level.FINER, 5);
        LEVEL_MAP.put(Level.FINEST, 5);
        LEVEL_MAP.put(Level.INFO, 3);
        LEVEL_MAP.put(Level.SEVERE, 1);
        LEVEL_MAP.put(Level.OFF, 0);
        LEVEL_MAP.put(Level.WARNING, 2);
    }

    public void flush() {
    }

    @Override
    public void close() throws SecurityException {
    }

    @Override
    public void publish(LogRecord le) {
        if (isLoggable(le)) {
            LogTracker logTracker = LogTracker.getInstance();
            if (logTracker != null) {
                // The logger name serves as the reference, and the message text comes from the
                // handler's formatter.
                logTracker.log(le.getLoggerName(), null, convertLevel(le.getLevel()), this.getFormatter().format(le), null);
            }
        }
    }

    private int convertLevel(Level l) {
        try {
            // A level missing from the map, such as a custom Level, gives null, whose unboxing
            // throws, so the catch returns ERROR.
            return LEVEL_MAP.get(l);
        } catch (Exception e) {
            return LogService.ERROR;
        }
    }
}
