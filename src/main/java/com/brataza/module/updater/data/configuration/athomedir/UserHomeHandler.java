/*
 * Picks the base home folder: a portable folder inside the working dir in portable mode, otherwise
 * the JVM user.home, printing which mode was chosen.
 */
package com.brataza.module.updater.data.configuration.athomedir;

public class UserHomeHandler {

	public static final String NO_PORTABLE_USER_HOME = System.getProperty("user.home");

	public static String getUserHome() {
		// This check may write portable.properties or show an error dialog.
		boolean isPortable = ATPortableChecker.isPortableApplication();
		if (isPortable) {
			System.out.println("startmode: PortableMode");
			return ATHomeDirConstants.USER_DIR + ATHomeDirConstants.SLASH + ATHomeDirConstants.PORTABLE_DIR_NAME;
		} else {
			System.out.println("startmode: NOPortableMode");
			return NO_PORTABLE_USER_HOME;
		}

	}
}
