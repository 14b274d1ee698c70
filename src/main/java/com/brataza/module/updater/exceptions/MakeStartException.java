package com.brataza.module.updater.exceptions;

/**
 * Thrown once the current installation is ready to be started. It is no
 * <code>Exception</code>, so it passes the updater's <code>catch (Exception e)</code> blocks up to
 * the handler in <code>Updater.main</code> that builds the class path and starts the program.
 */
public class MakeStartException extends Throwable {

	private static final long serialVersionUID = 1L;
}
