package com.brataza.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;

/**
 * Platform helpers: operating system and Java version checks, HTML text and restart commands.
 */
public final class Util {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	private Util() {
	}

	/** @return true on Windows */
	public static boolean isWindowsOs() {
		return OS_NAME.startsWith("windows");
	}

	/** @return true on Windows 95, 98 or ME */
	public static boolean isWINx9() {
		return OS_NAME.startsWith("windows 9") || OS_NAME.equals("windows me");
	}

	/** @return true on Linux */
	public static boolean isLinuxOs() {
		return OS_NAME.startsWith("linux");
	}

	/** @return true on Mac OS */
	public static boolean isMacOs() {
		return OS_NAME.startsWith("mac");
	}

	/** @return true if running on the Macintosh runtime for Java (property mrj.version set) */
	public static boolean isMacMRJVersion() {
		return System.getProperty("mrj.version") != null;
	}

	/** @return true if running on Java 1.6 */
	public static boolean isJava16() {
		return System.getProperty("java.version", "").startsWith("1.6");
	}

	/**
	 * @return the text with the characters that HTML reserves as entities (null for null)
	 */
	public static String convertToHTMLString(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				if (c > 127) {
					sb.append("&#").append((int) c).append(';');
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Copies the stream to the output until its end and closes both.
	 */
	public static void fastCopy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	/**
	 * @return the java executable of the running Java
	 */
	public static String getJavaStartCommand() {
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}

	/**
	 * @return the parameters that start the main class again with the JVM options and class path of
	 *         this run and the given program arguments (none for null), separated by blanks
	 */
	public static String getRestartParameters(String[] args, String mainClass) {
		StringBuilder sb = new StringBuilder();
		for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			sb.append(option).append(' ');
		}
		sb.append("-cp ").append(System.getProperty("java.class.path")).append(' ').append(mainClass);
		if (args != null) {
			for (String arg : args) {
				sb.append(' ').append(arg);
			}
		}
		return sb.toString();
	}
}
