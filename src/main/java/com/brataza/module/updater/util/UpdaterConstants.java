package com.brataza.module.updater.util;

/**
 * Constants of the updater.
 */
public interface UpdaterConstants {

	/** Version of the updater; the program reads it by reflection from <code>Updater</code>. */
	public static final String UPDATER_VERSION = "8.0.0";

	/** Application type of the portable installation (property javaws.ApplicationType). */
	public static final String PORTABLE_UPPER_CASE = "PORTABLE";

	public static final String OS_NAME = System.getProperty("os.name");

	public static final String OS_VERSION = System.getProperty("os.version");

	/** Compared with the <code>os</code> attribute of a resource in version.xml. */
	public static final String OS_NAME_LOWER_CASE = OS_NAME.toLowerCase();

	/** Compared with the <code>platform</code> attribute of a resource in version.xml. */
	public static final String OS_ARCH_LOWER_CASE = System.getProperty("os.arch").toLowerCase();
}
