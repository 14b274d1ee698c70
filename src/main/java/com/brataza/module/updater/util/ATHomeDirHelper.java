package com.brataza.module.updater.util;

import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;

import java.io.File;

/**
 * Directories the updater works with: the work directory is the installation (the directory the
 * program is started in, <code>-ud</code>); the AT home directory is the user's directory of the
 * company and modification (its folder <code>DE</code> below the AT home root) with <code>update/</code> for the
 * downloads and <code>backup/</code> for the replaced files.
 */
public class ATHomeDirHelper {

	private static String workDirectory = System.getProperty("user.dir");

	/**
	 * @param directory the installation directory; <code>null</code> keeps the current directory
	 */
	public static void setWorkDirectory(String directory) {
		if (directory != null && directory.length() > 0) {
			workDirectory = directory;
		}
		// stored without a trailing separator, callers append "/" themselves
		while (workDirectory.length() > 1 && (workDirectory.endsWith("/") || workDirectory.endsWith("\\"))) {
			workDirectory = workDirectory.substring(0, workDirectory.length() - 1);
		}
	}

	/**
	 * @return the installation directory, without a trailing separator
	 */
	public static String getWorkDirectory() {
		return workDirectory;
	}

	/**
	 * Selects the AT home directory of the company (language) and modification.
	 * 
	 * @param language     the company code, e.g. <code>de</code>
	 * @param modification the modification, e.g. <code>PRO</code>, or <code>null</code>
	 * @param atHomeDir    a directory given on the command line that replaces the selected one,
	 *                     or <code>null</code>
	 */
	public static void setATHomeDirParams(String language, String modification, String atHomeDir) {
		ATHomeDirHandler handler = ATHomeDirHandler.getInstance();
		handler.setParams(language, modification);
		if (atHomeDir != null && atHomeDir.length() > 0) {
			String dir = new File(atHomeDir).getAbsolutePath();
			handler.changeWorkDir(dir);
			new File(dir).mkdirs();
		}
	}

	/**
	 * @return the AT home directory, ending with a separator
	 */
	public static String getATHomeDirectory() {
		return ATHomeDirHandler.getInstance().getWorkDir();
	}

	/**
	 * @return the directory of the downloaded files, ending with a separator
	 */
	public static String getUpdateDirectory() {
		return getATHomeDirectory() + "update/";
	}

	/**
	 * @return the directory of the backup copies, ending with a separator
	 */
	public static String getBackupDirectory() {
		return getATHomeDirectory() + "backup/";
	}
}
