package com.brataza.lib.data.logger;

import com.brataza.lib.data.logservice.LogService;
import com.brataza.lib.data.logservice.LogTracker;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The system log of the application: a log service that writes every entry up to its log level
 * (INFO at start, see {@link #setLogLevel(int)}) through log4j into the file "client.log" of the
 * log folder of the home directory, kept in at most four files of 5 MB.
 * <p>
 * It is started as a bundle activator. It joins the {@link LogTracker} under its own object, so
 * that {@link Logger#setLogLevel(int, String)} and {@link Logger#getLogLevel(String)} reach it by
 * its class name, and it is registered as a service under its class name. Entries are written only
 * after {@link #initLog4j()}; before that the log4j file is not open yet.
 * </p>
 * <p>
 * Older versions wrote the system log into the file "at_system_log.csv" instead. Its content can be
 * read with {@link #getPreviousLoggedData()}, moved into the log4j file with
 * {@link #transferData(String)} and the old file removed with {@link #removeFile(String)}.
 * </p>
 */
public class ATSystemLogger implements BundleActivator, LogService {

	private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss,SSS};%p;%m%n";

	private static final Level[] LEVELS = { Level.FATAL, Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG, Level.TRACE };

	private final org.apache.log4j.Logger log4jLogger = org.apache.log4j.Logger.getLogger(ATSystemLogger.class);

	private volatile int logLevel = INFO;

	private volatile boolean log4jInitialized = false;

	private ServiceRegistration registration;

	public void start(BundleContext context) throws Exception {
		// The log4j logger writes only to the appender added by initLog4j, not to the root logger.
		log4jLogger.setAdditivity(false);
		log4jLogger.setLevel(Level.ALL);
		LogTracker.getInstance().registerLogService(this, this);
		registration = context.registerService(ATSystemLogger.class.getName(), this, null);
	}

	public void stop(BundleContext context) throws Exception {
		LogTracker.getInstance().unregisterLogService(this);
		synchronized (this) {
			Appender appender = log4jLogger.getAppender("ATSystemLog");
			if (appender != null) {
				log4jLogger.removeAppender(appender);
				appender.close();
			}
			log4jInitialized = false;
		}
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	/**
	 * @return true once initLog4j has opened the log file
	 */
	public boolean isLog4jInitialized() {
		return log4jInitialized;
	}

	/**
	 * Opens the log file "client.log" in the log folder of the home directory; entries are written
	 * from now on. The home directory parameters must be set before.
	 *
	 * @throws IOException
	 *             if the file cannot be opened
	 */
	public synchronized void initLog4j() throws IOException {
		if (log4jInitialized) {
			return;
		}
		String fileName = ATHomeDirHandler.getInstance().getLogLocation() + ATHomeDirHandler.CLIENT_LOG_FILE_NAME;
		RollingFileAppender appender = new RollingFileAppender(new PatternLayout(PATTERN), fileName, true);
		appender.setName("ATSystemLog");
		appender.setMaxFileSize("5MB");
		appender.setMaxBackupIndex(3);
		log4jLogger.addAppender(appender);
		log4jInitialized = true;
	}

	/**
	 * @return the path of the system log file of older versions
	 */
	public String getLogFileLocation() {
		return ATHomeDirHandler.getInstance().getATSystemLogFilename();
	}

	/**
	 * @return the content of the system log file of older versions, or null if there is none
	 * @throws IOException
	 *             if the file exists but cannot be read
	 */
	public String getPreviousLoggedData() throws IOException {
		File file = new File(getLogFileLocation());
		if (!file.isFile()) {
			return null;
		}
		return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
	}

	/**
	 * Writes the given data of an older log file into the log file as one entry. Null or empty data
	 * writes nothing.
	 */
	public void transferData(String data) {
		if (data != null && data.length() > 0) {
			log4jLogger.info("Previous system log:" + System.lineSeparator() + data);
		}
	}

	/**
	 * Deletes the file.
	 *
	 * @param path
	 *            the file to delete
	 * @return true if the file is gone (also when there was none), false if it could not be deleted
	 */
	public boolean removeFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}

	public boolean isLoggable(Object serviceReference, int level) {
		return level <= logLevel;
	}

	public void log(Object source, Object sr, int level, String message, Throwable exception) {
		if (!log4jInitialized || !isLoggable(source, level)) {
			return;
		}
		String sourceName = "";
		if (source != null) {
			// Loggers are made for a class or for a class name; other sources are named by their class.
			if (source instanceof Class<?>) {
				sourceName = ((Class<?>) source).getName();
			}
			else {
				sourceName = source instanceof String ? (String) source : source.getClass().getName();
			}
		}
		Level log4jLevel = LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))];
		log4jLogger.log(log4jLevel, sourceName + ";" + (message == null ? "" : message), exception);
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public int getLogLevel() {
		return logLevel;
	}
}
