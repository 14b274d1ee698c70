package com.brataza.module.updater.data.configuration.athomedir;

import com.brataza.module.updater.data.core.Vista;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * provides methods for init operations with environment, country etc. which are
 * important for a specific user. It also offers an useful way of handling of
 * specific information, like...
 * <li>paths to each dir of ATHome</li>
 * <li>encapsulates files and folders</li>
 * <li>handles country shown by <code>user.xml</code></li>
 * 
 * 
 */
public class ATHomeDirHandler implements ATHomeDirConstants {

	/**
	 * instance of this class
	 */
	private static ATHomeDirHandler instance = new ATHomeDirHandler();

	/**
	 * the name of the currently used os see{@link System#getProperty(String)}
	 */
	private static String osName;

	/**
	 * optional additional file name recognized by {@link #createFilePath(String)}
	 */
	private String extraFileName;

	/**
	 * profile file
	 */
	private ATHomeProfileFile profileFile = null;

	/**
	 * the work dir
	 */
	private String workDir;

	/**
	 * the country which is used by <code>user.xml</code> and classes related to it
	 */
	private String country;

	/**
	 * the country variant which is used by <code>user.xml</code> and classes
	 * related to it
	 */
	private String variant;

	/**
	 * This is the canonical form of USER_DIR. It stays null if canonicalization fails.
	 */
	private static String userDir;

	static {

		File userHome = new File(USER_DIR);

		try {
			userDir = userHome.getCanonicalFile().getCanonicalPath();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * constructor
	 */
	private ATHomeDirHandler() {

		// osName is set here while the static instance is created, so the static OS checks can use
		// it once the class is loaded.
		osName = OS_NAME;

		try {

			// AT_HOME_DIR ends in no known file name, so the whole path is created as directories.
			// A failure is only printed.
			createFilePath(AT_HOME_DIR);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * @return the only existing instance of this class
	 */
	public static ATHomeDirHandler getInstance() {

		return instance;
	}

	/**
	 * sets the parameter which are used within the application <li><code>country</code></li> <li><code>
	 * variant</code></li>.
	 * 
	 * @param countryCode
	 * @param countryVariantCode
	 */
	public void setParams(String countryCode, String countryVariantCode) {
		// In portable mode every call recomputes workDir. Otherwise only the first successful call
		// sets it, and later calls change just country and variant.
		country = countryCode;
		variant = countryVariantCode == null ? "" : countryVariantCode;

		// This is checked again on every call and can show the access error dialog.
		if(ATPortableChecker.isPortableApplication()){
			try {
				// Worked example: "de" and "at" give the dir DEAT under AT_HOME_DIR and the
				// logpath "DEAT/log". A null countryCode throws, and the exception is caught with
				// workDir left unchanged.
				String tmpWorkDirName = countryCode.toUpperCase();
				if ( countryVariantCode != null && !"".equals(countryVariantCode)) {
					tmpWorkDirName+=countryVariantCode.toUpperCase();
				}

				workDir = AT_HOME_DIR + SLASH + tmpWorkDirName;
				createFilePath(workDir);

				String logPath=tmpWorkDirName + SLASH + LOG_DIR_NAME;
				// logpath is relative to the AT home dir, e.g. "DE/log".
				System.setProperty("logpath",logPath);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (profileFile == null) {
				try {
					// The install dir is used as the mapped value. A second install with the same
					// country is therefore given a numbered dir, such as "DE-1".
					profileFile = new ATHomeProfileFile(MAP_CONFIG_FILE_LOCATION, userDir);
					// A null or empty country throws here after profileFile is already assigned.
					// profileFile is then reset, so a later call tries this branch again.
					profileFile.setCountry(countryCode, countryVariantCode);
					String tmpWorkDirName = profileFile.getDirName();
					workDir = AT_HOME_DIR + SLASH + tmpWorkDirName;
					createFilePath(workDir);

					String logPath= tmpWorkDirName + SLASH + LOG_DIR_NAME;
					System.setProperty("logpath",logPath);

					// The profile is written only if every step before it succeeded.
					profileFile.saveEntries();
				} catch (Exception e) {
					profileFile = null;
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * @return the path to <code>activetrader</code> folder created on user.home
	 */
	public String getATHomeDir() {

		return AT_HOME_DIR + SLASH;
	}

	/**
	 * @return the path to the folder which is used compared to the current
	 *         country selection of the application
	 */
	public String getWorkDir() {

		// Before workDir is assigned, this returns "null" followed by the separator.
		return workDir + SLASH;
	}	
	
	/**
	 * Pass the dir without a trailing separator, because getWorkDir appends one.
	 */
	public void changeWorkDir(String newWorkDir) {

		workDir = newWorkDir;
	}

	/**
	 * 
	 * @return the log location which is used compared to the current country
	 *         selection of the application
	 */
	public String getLogLocation() {

		// The path ends with a separator, so createFilePath sees no file name and creates the
		// whole path.
		String directory = getWorkDir() + LOG_DIR_NAME + SLASH;

		try {

			createFilePath(directory);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return directory;
	}

	/**
	 * @return the absolute file name of <code>statistic.dat</code> in the
	 *         <code>log</code> dir. Make sure that you have set the correct
	 *         parameters before you try to call this method
	 */
	public String getStatisticLogLocation() {

		String statisticDatFilePath = getWorkDir() + LOG_DIR_NAME + SLASH
				+ STATISTIC_FILE_NAME;

		try {

			// statistic.dat is a known file name, so only the log dir is created, not the file
			// itself.
			createFilePath(statisticDatFilePath);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return statisticDatFilePath;
	}

	/**
	 * @return the absolute file name of <code>update.log</code> in the
	 *         <code>log</code> dir. Make sure that you have set the correct
	 *         parameters before you try to call this method
	 */
	public String getUpdateLogLocation() {

		String updateLogFilePath = getWorkDir() + LOG_DIR_NAME + SLASH
				+ UPDATER_LOG_FILE_NAME;

		try {

			createFilePath(updateLogFilePath);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return updateLogFilePath;
	}

	public String getSecondLevelUpdateLogLocation() {

		String updateLogFilePath = getWorkDir() + LOG_DIR_NAME + SLASH
				+ SECOND_LEVEL_UPDATER_LOG_FILE_NAME;

		try {

			createFilePath(updateLogFilePath);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return updateLogFilePath;
	}

	/**
	 * @return the absolute file name of <code>at_system_log.csv</code> in the
	 *         <code>log</code> dir. Make sure that you have set the correct
	 *         parameters before you try to call this method
	 */
	public String getATSystemLogFilename() {

		// Unlike the other log getters, this creates no directories.
		return getWorkDir() + LOG_DIR_NAME + SLASH + AT_SYSTEM_FILE_NAME;
	}

	/**
	 * @return a String-representation of the <code>user.xml</code>-File. note
	 *         that the can be more than one user file due to different
	 *         languages. make sure that the correct parameters are set before
	 *         you call this method!
	 */
	public String getUserXML() {

		return getUserXML(false);
	}

	/**
	 * 
	 * @param clientLogFormat
	 *            <code>true</code> to look in the <code>config</code> dir of
	 *            the work dir first
	 * @return a String-representation of the <code>user.xml</code>-File. note
	 *         that the can be more than one user file due to different
	 *         languages. make sure that the correct parameters are set before
	 *         you call this method!
	 */
	public String getUserXML(boolean clientLogFormat) {

		// Lookup order: the work dir config, only when clientLogFormat is set; then current/config
		// under userDir; then the Linux dir. The result is null if none of them has the file.
		if (clientLogFormat && fileExists(getUserXMLLocation()))
			return getUserXMLLocation();

		String userXMLFromWorkDir = getUserXMLFromWorkDir();

		if (fileExists(userXMLFromWorkDir))
			return userXMLFromWorkDir;

		String userXMLForLinux = getUserXMLFromLinux();

		if (userXMLForLinux != null)
			return userXMLForLinux;

		return null;
	}

	/**
	 * @return <code>null</code> if the
	 *         <code>USER_HOME/.activetrader[country][variant]/user.xml</code>
	 *         file is not found, otherwise the location of the file
	 */
	public String getUserXMLFromLinux() {

		if (!isLinux())

			return null;

		try {

			StringBuffer buffer = new StringBuffer();

			buffer.append(USER_HOME).append(SLASH)
					.append(OLD_ACTIVETRADER_WORKDIR_NAME);

			// Worked example: country "de" with no variant gives
			// USER_HOME/.activetraderde/user.xml. A null country throws, and the method returns
			// null.
			buffer.append(country.toLowerCase()).append(variant.toLowerCase())
					.append(SLASH).append(USER_XML_FILE_NAME);

			String userXmlFilePath = buffer.toString();

			if (!fileExists(userXmlFilePath))

				return null;

			return userXmlFilePath;

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @return the <code>user.xml</code> in the <code>config</code> dir of {@link #getWorkDir()}
	 */
	public String getUserXMLLocation() {

		return getWorkDir() + CONFIG_DIR_NAME + SLASH + USER_XML_FILE_NAME;
	}

	/**
	 * maps the user dir into the <code>VirtualStore</code> dir of the local
	 * application data dir
	 * 
	 * @return the absolute file path of <code>user.xml</code> in
	 *         <code>VirtualStore</code> directory, <code>null</code> if
	 *         {@link Vista} is not initialized
	 */
	public String getUserXMLLocationFromVirtualStore() {

		if (!Vista.isInit()) {

			return null;
		}

		String virtualStoreDir = Vista.getLocalAppDataDir() + SLASH
				+ "VirtualStore" + SLASH;

		int index = userDir.indexOf(SLASH);

		if (index == -1)

			return virtualStoreDir;

		virtualStoreDir += userDir.substring(index + 1,
				userDir.length())

				+ SLASH

				+ "current"

				+ SLASH

				+ CONFIG_DIR_NAME

				+ SLASH

				+ USER_XML_FILE_NAME;

		return virtualStoreDir;
	}

	/**
	 * same as {@link #getUserXMLLocation()} but looks in the
	 * <code>current\config</code> dir of
	 * <code>System.getProperty("user.dir")</code> instead of
	 * <code>getWorkDir()</code>
	 * 
	 * @return the absolute file path of <code>user.xml</code> in in the
	 *         <code>current\config</code> dir of
	 *         <code>System.getProperty("user.dir")</code>
	 * 
	 */
	public String getUserXMLFromWorkDir() {

		return userDir + SLASH
				+ "current" + SLASH + CONFIG_DIR_NAME + SLASH + USER_XML_FILE_NAME;
	}

	/**
	 * creates all dirs of the path; a known file name at its end is left out
	 * 
	 * 
	 * @param filePath
	 * @return <code>true</code> if the dirs exist or were created
	 * @throws Exception
	 *             if the path is null or empty or could not be created
	 */
	public boolean createFilePath(String filePath) throws Exception {

		if (filePath == null || "".equals(filePath))

			throw new Exception("filePath is null or empty");

		// With no separator, the whole path is treated as the file name. A trailing separator
		// gives an empty name, which is treated as a directory path.
		int fileNameIndex = filePath.lastIndexOf(SLASH) + 1;

		String fileName = filePath.substring(fileNameIndex,
				filePath.length());

		// Only these names are stripped as files. Any other last segment is created as a
		// directory.
		if (fileName.equals(USER_XML_FILE_NAME)

				|| fileName.equals(extraFileName == null ? "" : extraFileName)

				|| fileName.equals(STATISTIC_FILE_NAME)

				|| fileName.equals(UPDATER_LOG_FILE_NAME)
				
				|| fileName.equals(SECOND_LEVEL_UPDATER_LOG_FILE_NAME)
				
				|| fileName.equals(MAP_CONFIG_FILE_NAME))

			filePath = filePath.substring(0, fileNameIndex);

		File dirs = new File(filePath);

		if (dirs.isDirectory())

			return true;

		// The call fails only when the dirs do not exist and mkdirs cannot create them.
		if (!dirs.mkdirs()) {

			throw new Exception("FilePath <" + filePath + "> cold "
					+ "not be created");

		}

		return true;
	}

	/**
	 * @param fileName
	 * @return <code>true</code> if <code>fileName</code> as <code>File</code> exists, otherwise <code>false</code>
	 */
	private static boolean fileExists(String fileName) {

		if (fileName == null)

			return false;

		File file = new File(fileName);

		return file.isFile();
	}

	public static boolean isLinux() {

		return osName.toUpperCase().indexOf("LINUX") > -1;
	}

	/**
	 * @return <code>true</code> if the java version is greater than Java 1.6,
	 *         else <code>false</code>
	 */
	public static boolean isJavaGreaterThanJava6() {

		String majorVersionOfJava = System
				.getProperty("java.specification.version");

		try {

			// "1.8" parses to 1.8 and "11" to 11.0, both greater than 1.6. "1.6" gives false.
			return Float.parseFloat(majorVersionOfJava) > 1.6f;

		} catch (NumberFormatException e) {

			String version = System.getProperty("java.version");
			// Fallback example: "1.7.0_80" becomes "1.7.0", then "1.7", which is greater than 1.6.
			int _index = version.indexOf("_");

			if (_index > -1)

				version = version.substring(0, _index);

			if (version.length() > 3) {

				int lastPointIndex = version.lastIndexOf("\\.");

				if (lastPointIndex == -1)

					lastPointIndex = version.lastIndexOf(".");

				version = version.substring(0, lastPointIndex);

			}

			try {

				return Float.parseFloat(version) > 1.6f;

			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}

		return false;
	}

	public static boolean isMac() {

		return osName.toUpperCase().indexOf("MAC") > -1;
	}

	/**
	 * @return <code>true</code> if the application runs on a microsoft operating
	 *         system, otherwise <code>false</code>
	 */
	public static boolean isWindows() {

		return osName.toUpperCase().indexOf("WINDOWS") > -1;
	}

	/**
	 * NOTE: this method does not check for is Windows
	 * @return <code>true</code> unless Linux, Mac, Windows 9x/ME or Windows XP is detected
	 */
	public static boolean isWinVistaOrWin7OrLater() {

		return !isLinux() && !isMac() && !isWin9xOrME() && !isWinXP();
	}

	/**
	 * @return <code>true</code> if we are using Windows 9x or ME, otherwise
	 *         <code>false</code>
	 */
	public static boolean isWin9xOrME() {

		// These are case-sensitive substring checks on the raw os.name, e.g. "Windows 98".
		return osName.indexOf("98") > -1
				|| osName.indexOf("95") > -1
				|| osName.indexOf("ME") > -1;
	}

	/**
	 * @return <code>true</code> if we are using Windows XP, otherwise
	 *         <code>false</code>
	 */
	public static boolean isWinXP() {

		return osName.indexOf("XP") > -1;
	}

	/**
	 * reads <code>osName</code> again from the system property
	 */
	protected static final void reloadOsName() {

		// Use this when the os.name property is changed after the class has loaded.
		osName = System.getProperty("os.name");
	}

	/**
	 * 
	 * @param args
	 * @return the app name corresponding to the requested app profile
	 */
	public static final String getAppName(String[] args) {
		// When the startParams property is set, its comma-separated tokens are used and args are
		// ignored. After "-m", "PRO" and "BC" select a suffix; any other value keeps
		// "ActiveTrader".
		String appName = "ActiveTrader";

		String startParams = System.getProperty("startParams");

		if (startParams != null) {

			StringTokenizer st = new StringTokenizer(startParams, ",");

			if (st != null) {

				while (st.hasMoreTokens()) {

					String tmpToken = st.nextToken();

					if ("-m".equals(tmpToken)) {

						String tmpProfile = st.hasMoreTokens() ? st.nextToken() : null;

						if (tmpProfile != null) {

							if ("PRO".equals(tmpProfile))

								return appName + " Professional";

							if ("BC".equals(tmpProfile))

								return appName + " Bcapital";
						}

						if (tmpProfile != null && "PRO".equals(tmpProfile))

							return appName + " Professional";
					}
				}

				return appName;
			}

		} else {
			// args must be non-null when startParams is unset. A "-m" with no value after it is
			// ignored.
			for (int i = 0; i < args.length; i++) {
				if ("-m".equals(args[i])) {
					try {

						if ("PRO".equals(args[i + 1]))
							return appName + " Professional";

						if ("BC".equals(args[i + 1]))
							return appName + " Bcapital";

					} catch (ArrayIndexOutOfBoundsException e) {
						// ignore a missing profile after -m
					}
				}
			}
		}

		return appName;
	}

}
