package com.brataza.module.updater.data.core;

import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Access to functions of Windows Vista and later: the local application data directory (where
 * the VirtualStore lies), the system time zone and starting a process with administrator rights
 * (UAC). Available only on Windows.
 */
public class Vista {

	/**
	 * @return <code>true</code> if the functions are available (on Windows)
	 */
	public static boolean isInit() {
		return ATHomeDirHandler.isWindows();
	}

	/**
	 * @return the local application data directory of the user (%LOCALAPPDATA%)
	 */
	public static String getLocalAppDataDir() {
		String dir = System.getenv("LOCALAPPDATA");
		if (dir == null) {
			dir = System.getProperty("user.home") + File.separator + "AppData" + File.separator + "Local";
		}
		return dir;
	}

	/**
	 * @return <code>true</code> if daylight saving time is in effect now
	 */
	public static boolean isDayLight() {
		return TimeZone.getDefault().inDaylightTime(new Date());
	}

	/**
	 * @return the offset of the system time zone from UTC now, in milliseconds, daylight saving
	 *         time included
	 */
	public static int getTZ() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}

	/**
	 * Starts a program with administrator rights; Windows asks the user to confirm.
	 * 
	 * @param parent    the window the request belongs to, may be <code>null</code>
	 * @param command   the program
	 * @param params    its arguments
	 * @param directory the working directory
	 * @return <code>false</code> if the request could not be started
	 */
	public static boolean startAsAdmin(Component parent, String command, String params, String directory) {
		String ps = "Start-Process -Verb RunAs -FilePath '" + command.replace("'", "''") + "' -WorkingDirectory '"
				+ directory.replace("'", "''") + "' -ArgumentList '" + params.trim().replace("'", "''") + "'";
		try {
			new ProcessBuilder("powershell.exe", "-NoProfile", "-Command", ps).directory(new File(directory)).start();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
