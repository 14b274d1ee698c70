/*
 * Contract for a log backend found under SERVICE_NAME; the tracker forwards log calls, level
 * checks and level changes to it.
 */
package com.brataza.lib.data.logservice;

public interface LogService extends LogTypes {

    public final static String SERVICE_NAME = LogService.class.getName();

    public void log(Object serviceReference, Object sr, int level, String message, Throwable exception);

    public boolean isLoggable(Object serviceReference, int level);

    public void setLogLevel(int level);

    public int getLogLevel();

}
