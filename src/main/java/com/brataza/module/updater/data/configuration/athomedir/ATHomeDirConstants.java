/*
 * Gathers values read from JVM system properties when this interface is first initialized, plus
 * the file and folder names that ATHomeDirHandler, ATHomeProfileFile and ATPortableChecker build
 * paths from. Initializers run in declaration order, so the USER_HOME lookup through
 * UserHomeHandler can use only the fields above it, and AT_HOME_DIR and MAP_CONFIG_FILE_LOCATION
 * follow its portable decision.
 */
package com.brataza.module.updater.data.configuration.athomedir;

public interface ATHomeDirConstants {

	public static final String NEW_LINE = System.getProperty("line.separator");

	public static final String SLASH = System.getProperty("file.separator");

	public static final String USER_DIR = System.getProperty("user.dir");

	// In portable mode this points to the portable folder inside the user dir
	public static final String USER_HOME = UserHomeHandler.getUserHome();

	public static final String OS_NAME = System.getProperty("os.name");

	public static final String OS_VERSION = System.getProperty("os.version");

	/**
	 * A prefix test on java.version: "1.8.0_201" sets only IS_JAVA18, and a version such as
	 * "11.0.2" sets none of the three.
	 */
	public static final boolean IS_JAVA16 = System.getProperty("java.version").startsWith("1.6");

	public static final boolean IS_JAVA17 = System.getProperty("java.version").startsWith("1.7");

	public static final boolean IS_JAVA18 = System.getProperty("java.version").startsWith("1.8");

	public static final String OLD_ACTIVETRADER_WORKDIR_NAME = ".activetrader";

	public static final String ACTIVETRADER_WORKDIR_NAME = "activetrader";

	/**
	 * Collapses a doubled separator, e.g. USER_HOME "/home/u/" gives "/home/u//activetrader" and
	 * then "/home/u/activetrader"; the separator is escaped so it also works in the regex and the
	 * replacement.
	 */
	public static final String AT_HOME_DIR = (USER_HOME + SLASH
			+ ACTIVETRADER_WORKDIR_NAME).replaceAll("\\" + SLASH + "\\"
			+ SLASH, "\\" + SLASH);

	/**
	 * Width that profile file keys are padded to with blanks before the '='; a longer key gets no
	 * padding.
	 */
	public static final int EMPTY_SPACES = 10;

	public static final String LAST_USED = "LastUsed";

	public static final String MAP_CONFIG_FILE_NAME = "Profile.txt";

	public static final String MAP_CONFIG_FILE_LOCATION = AT_HOME_DIR + SLASH
			+ MAP_CONFIG_FILE_NAME;

	public static final String CONFIG_DIR_NAME = "config";

	public static final String LOG_DIR_NAME = "log";

	public static final String CLIENT_LOG_FILE_NAME = "client.log";

	/**
	 * This and the other file names checked in createFilePath are cut off there, so only their
	 * parent dirs get created.
	 */
	public static final String UPDATER_LOG_FILE_NAME = "update.log";

	public static final String SECOND_LEVEL_UPDATER_LOG_FILE_NAME = "second_level_update.log";

	public static final String USER_XML_FILE_NAME = "user.xml";

	public static final String STATISTIC_FILE_NAME = "statistic.dat";

	public static final String AT_SYSTEM_FILE_NAME = "at_system_log.csv";

	public static final String USER_FILE_SUBSTRING = "user";

	public static final String USER_FILE_ENDING = ".xml";

	public static final String PORTABLE_DIR_NAME = "ActiveTrader-Portable";

	public static final String PORTABLE_PROPERTY_FILE_NAME = "portable.properties";

	/**
	 * Written to portable.properties with a CRLF after each element when that file is missing; the
	 * first element is the launch line and the rest form a comment block.
	 */
	public static final String[] PORTABlE_PROPERTIES_TEMPLATE = { "-Xmx512M -Dsun.java2d.noddraw=true -DApplicationType=PORTABLE -Djava.library.path=current\\lib -Djava.protocol.handler.pkgs=com.sun.net.ssl.internal.www.protocol -Dsun.java2d.ddoffscreen=false -classpath current/lib/update.jar com.brataza.module.updater.gui.Updater -uu https://updates.example/update/version.xml -c DE -s https://updates.example/activetrader/",
            "/**",
            "Ändern sie diese Datei auf keinen Fall ab, ",
            "außer der Support teilt ihnen mit dies zu tun!",
            "Falsche oder unwissende Änderungen, können Auswirkungen",
            "auf den Active Trader haben ",
            "und dieser eventuell nicht mehr starten!",
            "**/" };
}
