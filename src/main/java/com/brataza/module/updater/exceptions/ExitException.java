package com.brataza.module.updater.exceptions;

/**
 * Thrown to end the updater. It is no <code>Exception</code>, so the updater's
 * <code>catch (Exception e)</code> blocks let it pass up to <code>Updater.main</code>, which
 * exits the process.
 */
public class ExitException extends Throwable {

	private static final long serialVersionUID = 1L;
}
