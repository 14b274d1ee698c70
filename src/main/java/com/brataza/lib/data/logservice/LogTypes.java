/*
 * Severity codes shared by all loggers, from 0 (most severe) to 5 (most verbose).
 */
package com.brataza.lib.data.logservice;

public interface LogTypes {
	
	public final static int FATAL = 0;

	public final static int ERROR = 1;

	public final static int WARNING = 2;

	public final static int INFO = 3;

	public final static int DEBUG = 4;

	public final static int TRACE = 5;

}
