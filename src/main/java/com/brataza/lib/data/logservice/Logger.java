/*
 * Per-object logging facade: callers get a Logger for some reference object, and every log call
 * goes to LogTracker with that reference as its source. Static methods set or read levels across
 * the tracked services and convert between level codes and names. Loggers are cached weakly, so
 * one exists per reference only while something still holds it.
 */
package com.brataza.lib.data.logservice;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class Logger implements LogTypes {
    /**
     * Indexed by the LogTypes codes, so LEVELS[WARNING] is "WARN".
     */
    private static final String[] LEVELS = { "FATAL", "ERROR", "WARN", "INFO", "DEBUG", "TRACE" };

    private static final HashMap<String, Integer> LEVELS_MAP = new HashMap<String, Integer>();
    static {
        for (int i = 0; i < LEVELS.length; i++) {
            LEVELS_MAP.put(LEVELS[i], i);
        }
    }

    /**
     * Keys are held weakly and values are WeakReferences to Logger, so the cache keeps neither a
     * reference nor its Logger alive.
     */
    private static WeakHashMap loggers = new WeakHashMap();

    private final Object reference;

    public synchronized static void setLogLevel(int level) {
        LogTracker logTracker = LogTracker.getInstance();
        if (logTracker != null) {
            logTracker.setLogLevel(level);
        }
    }

    public synchronized static void setLogLevel(int level, String serviceName) {
        LogTracker logTracker = LogTracker.getInstance();
        if (logTracker != null) {
            logTracker.setLogLevel(level, serviceName);
        }
    }

    public synchronized static int getLogLevel(String serviceName) {
        LogTracker logTracker = LogTracker.getInstance();
        if (logTracker != null) {
            return logTracker.getLogLevel(serviceName);
        }
        return -1;
    }

    public synchronized static Logger getLogger(Object reference) {
        WeakReference ref = (WeakReference) loggers.get(reference);
        // A cleared weak reference yields null here, so a new Logger replaces the collected one.
        Logger logger = ref == null ? null : (Logger) ref.get();
        if (logger == null) {
            logger = new Logger(reference);
            loggers.put(reference, new WeakReference(logger));
        }

        return logger;
    }

    public static String getLevelString(int level) {
        // A level outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return LEVELS[level];
    }

    public static int parseLevel(String levelStr, int deflt) {
        try {
            if (levelStr == null) {
                return deflt;
            } else {
                // An unknown name makes get return null and its unboxing throw, so the catch
                // returns deflt; parseLevel("WARNING", 3) gives 3, since the key is "WARN".
                return LEVELS_MAP.get(levelStr);
            }
        } catch (Exception ex) {
            return deflt;
        }
    }

    private Logger(Object reference) {
        this.reference = reference;
    }

	public void log(int level, String message, Throwable exception) {
		log(null, level, message, exception);
	}

	public void log(int level, String message) {
		log(null, level, message, null);
	}

	public void log(int level, Throwable exception) {
		log(null, level, "", exception);
	}

	public void log(Object sr, int level, String message) {
		log(sr, level, message, null);
	}

	public void log(Object sr, int level, String message, Throwable exception) {
        LogTracker logTracker = LogTracker.getInstance();
        if (logTracker != null) {
            logTracker.log(reference, sr, level, message, exception);
        }

    }

	public boolean isLoggable(int level) {
        LogTracker logTracker = LogTracker.getInstance();
        return logTracker != null && logTracker.isLoggable(reference, level);
    }

}
