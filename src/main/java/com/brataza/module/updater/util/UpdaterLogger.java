package com.brataza.module.updater.util;

import com.brataza.module.updater.data.nls.UpdaterNLS;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Log of the updater: each line goes to the update log file (appended) and to System.out. Debug
 * lines are written only when the system property <code>LogDebug</code> is <code>true</code>.
 */
public class UpdaterLogger {

	/** the file of the last logger created */
	private static String logFile;

	private PrintStream out;

	private boolean debug = "true".equalsIgnoreCase(System.getProperty("LogDebug"));

	private UpdaterLogger(PrintStream out) {
		this.out = out;
	}

	/**
	 * @param fileName the log file; if it can not be opened, the log goes to System.out only
	 * @return a logger writing to the file
	 */
	public static UpdaterLogger getLogger(String fileName) {
		PrintStream out = null;
		try {
			out = new PrintStream(new FileOutputStream(fileName, true), true);
			logFile = fileName;
		} catch (Exception e) {
			System.err.println("update log " + fileName + " can not be written: " + e);
		}
		return new UpdaterLogger(out);
	}

	/**
	 * @return the log file, <code>null</code> while no log file is open
	 */
	public static String getLogFile() {
		return logFile;
	}

	public void debug(String message) {
		if (debug) {
			write("DEBUG", message, null);
		}
	}

	public void info(String message) {
		write("INFO", message, null);
	}

	public void warn(String message) {
		write("WARN", message, null);
	}

	public void error(String message) {
		write("ERROR", message, null);
	}

	/**
	 * Logs the error with its stack trace.
	 */
	public void errorWithoutOptionPane(String message, Throwable t) {
		write("ERROR", message, t);
	}

	/**
	 * Logs the error with its stack trace and shows it to the user in an error dialog.
	 */
	public void errorWithOptionPane(String message, Throwable t) {
		write("ERROR", message, t);
		try {
			JOptionPane.showMessageDialog(null, message + (t == null ? "" : "\n" + t), UpdaterNLS.getNLS("update.error"),
					JOptionPane.ERROR_MESSAGE);
		} catch (Throwable e) {
			// no display: the log has it
		}
	}

	private synchronized void write(String level, String message, Throwable t) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date()) + " " + level + " " + message;
		System.out.println(line);
		if (t != null) {
			t.printStackTrace(System.out);
		}
		if (out != null) {
			out.println(line);
			if (t != null) {
				t.printStackTrace(out);
			}
		}
	}
}
