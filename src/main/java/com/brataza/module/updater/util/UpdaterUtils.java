package com.brataza.module.updater.util;

import com.brataza.module.updater.data.configuration.XmlHelper;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.CRC32;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.w3c.dom.Document;

/**
 * File, path and start helpers of the updater.
 */
public class UpdaterUtils {

	/** look and feel before {@link #customizeLAF(String, String)} */
	private static LookAndFeel savedLAF;

	/** default locale of the components before {@link #customizeLAF(String, String)} */
	private static Locale savedLocale;

	/**
	 * Checks that the file at <code>path</code> is the resource: same size and CRC32 as
	 * version.xml gives them (for a patch: as the file it applies to). A size or CRC that is not
	 * given (-1) is not checked.
	 * 
	 * @return <code>true</code> if the file exists and matches
	 */
	public static boolean checkValidityByPath(Resource resource, String path) throws IOException {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return false;
		}
		long size = resource.getSize();
		long crc = resource.getCRC();
		if (resource instanceof Patch) {
			size = ((Patch) resource).getSSize();
			crc = ((Patch) resource).getSCRC();
		}
		if (size >= 0 && file.length() != size) {
			return false;
		}
		return crc < 0 || getCRC(file) == crc;
	}

	private static long getCRC(File file) throws IOException {
		CRC32 crc = new CRC32();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				crc.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return crc.getValue();
	}

	/**
	 * Copies a file, creating the directories of the target; an existing target is overwritten.
	 * The installation counts as updated then.
	 * 
	 * @throws java.io.FileNotFoundException if the source can not be read or the target not be
	 *                                       written (e.g. for want of rights)
	 */
	public static void copyFile(String source, String target, Parameters parameters) throws IOException {
		if (new File(source).getAbsolutePath().equals(new File(target).getAbsolutePath())) {
			return;
		}
		InputStream in = new FileInputStream(source);
		try {
			generateDirsToFile(target);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		parameters.setUpdated(true);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Creates the directories of a file path.
	 */
	public static void generateDirsToFile(String path) {
		File parent = new File(path.replace('\\', '/')).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
	}

	/**
	 * Normalizes a path or URL of version.xml: trimmed, with '/' as separator.
	 */
	public static String convertString(String s) {
		return s == null ? null : s.trim().replace('\\', '/');
	}

	/**
	 * Reads the installed version.xml: the one of the AT home directory, else the one of the
	 * installation (<code>current/config/version.xml</code>).
	 * 
	 * @return the document, <code>null</code> if there is none or it can not be read
	 */
	public static Document readInstalledDocument(String versionLocation, UpdaterLogger logger) {
		String[] locations = { versionLocation, ATHomeDirHelper.getWorkDirectory() + "/current/config/version.xml" };
		for (String location : locations) {
			if (new File(location).isFile()) {
				try {
					logger.info("read installed version.xml: " + location);
					return XmlHelper.readFromStream(new FileInputStream(location), "ISO-8859-1");
				} catch (Exception e) {
					logger.errorWithoutOptionPane("installed version.xml " + location, e);
				}
			}
		}
		return null;
	}

	/**
	 * @return the name of the jar in <code>current/lib</code> holding the images of the company,
	 *         e.g. <code>images_de.jar</code>
	 */
	public static String getImageJar(Parameters parameters) {
		return "images_" + parameters.getLanguage() + ".jar";
	}

	/**
	 * @return the path of an image in the image jar: <code>images/&lt;company&gt;/</code>, for a
	 *         modification <code>images/&lt;company&gt;/&lt;modification&gt;/</code>, then the name
	 */
	public static String getImagesPath(Parameters parameters, String imageName) {
		String path = "images/" + parameters.getLanguage() + "/";
		if (parameters.getModification() != null && parameters.getModification().length() > 0) {
			path += parameters.getModification().toLowerCase() + "/";
		}
		return path + imageName;
	}

	/**
	 * @return the java program to restart with: that of the running JVM (for a portable
	 *         installation the one in <code>java</code> of the installation), <code>javaw</code> where
	 *         there is one
	 */
	public static String getJavaStartCommand() {
		String javaHome = System.getProperty("java.home");
		if (UpdaterConstants.PORTABLE_UPPER_CASE.equalsIgnoreCase(System.getProperty("javaws.ApplicationType"))) {
			javaHome = ATHomeDirConstants.USER_DIR + ATHomeDirConstants.SLASH + "java";
		}
		if (new File(javaHome + "/bin/javaw.exe").exists()) {
			return javaHome + "/bin/javaw";
		}
		return javaHome + "/bin/java";
	}

	/**
	 * A restarted updater (e.g. with administrator rights) must keep the home directory of the
	 * user, so it works on the same AT home directory.
	 * 
	 * @return the JVM option that sets it
	 */
	public static String buildUserHomeDirParam() {
		return "-Duser.home=" + System.getProperty("user.home");
	}

	/**
	 * Sets the look and feel of the updater's dialogs and their language.
	 */
	public static void customizeLAF(String language, String modification) throws Exception {
		savedLAF = UIManager.getLookAndFeel();
		savedLocale = JComponent.getDefaultLocale();
		if (language != null) {
			JComponent.setDefaultLocale(new Locale(language));
		}
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/**
	 * Restores the look and feel and language of the components before
	 * {@link #customizeLAF(String, String)}, for the program.
	 */
	public static void resetCustomizeLAF() {
		try {
			if (savedLAF != null) {
				UIManager.setLookAndFeel(savedLAF);
			}
			if (savedLocale != null) {
				JComponent.setDefaultLocale(savedLocale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports an error the updater can not go on after, and ends it.
	 */
	public static void processCriticalError(String message, Exception e) {
		System.err.println(message);
		if (e != null) {
			e.printStackTrace();
		}
		try {
			JOptionPane.showMessageDialog(null, message + (e == null ? "" : "\n" + e), "Updater", JOptionPane.ERROR_MESSAGE);
		} catch (Throwable t) {
			// no display
		}
		System.exit(-1);
	}
}
