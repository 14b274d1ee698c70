/*
 * Holds one shared proxy configuration backed by an XML file under the user's home directory,
 * created and loaded by a static initializer when the class is first used. Loading parses the file
 * into the wrapped conf object; when that fails, a new XmlBaseConfig built from the name "config"
 * takes its place and is saved at once. Getters join the COMMON prefix, a section and a key into
 * one dotted key and return a default when nothing is stored, while setters pass the section and
 * key separately. Proxy user and password pass through encrypt on write and decrypt on read. Only
 * loading and saving lock the instance.
 */
package com.brataza.update.config;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirConstants;
import com.brataza.util.config.BaseConfImpl;
import com.brataza.util.config.XmlBaseConfig;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpdateConf extends BaseConfImpl {

	/** Logger */
	static Logger logger = Logger.getLogger(UpdateConf.class);

	/**
	 * Constants.
	 */
	public static final String COMMON = "user_common.";

	static protected UpdateConf _uinstance = null;

	static {
		_uinstance = new UpdateConf();
		_uinstance.setFilename(ATHomeDirConstants.USER_HOME + "/.activetrader/" + "proxy.xml");

		// Any exception from loading is ignored here, so getUpdateInstance still returns this
		// instance when the file could be neither read nor written.
		try {
			_uinstance.loadContent();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the shared instance
	 */
	static public UpdateConf getUpdateInstance() {
		return _uinstance;
	}

	public Document getDocument() {
		return conf.getDocument();
	}

	public static void generateDirsToFile(String filename) {
		try {
			// Backslashes become slashes so lastIndexOf finds the parent on either separator
			// style; "C:\a\b.xml" gives the path "C:/a". A name without any slash makes
			// substring(0, -1) throw, which is caught and logged.
			filename = filename.replace('\\', '/');
			String path = filename.substring(0, filename.lastIndexOf('/'));
			File file = new File(path);
			file.mkdirs();
		} catch (Exception ex) {
			logger.log(1, filename, ex);
		}
	}

	public void saveContent(boolean force) throws Exception {
		if (filename == null || filename.length() <= 0)
			return;

		// Locking the instance keeps loadContent from replacing conf while it is being written
		// out.
		synchronized (this) {
			try {
				generateDirsToFile(filename);
				FileOutputStream fos = new FileOutputStream(filename);
				try {
					conf.sendToStream(fos);
				} finally {
					fos.close();
				}
				logger.log(3, filename + ": SAVED");
			} catch (Exception ex) {
				logger.log(1, ex);
				// Only the forced variant rethrows; saveContent() passes false and also discards
				// anything thrown.
				if (force)
					throw ex;
			}
		}
	}

	public void saveContent() {
		try {
			saveContent(false);
		} catch (Exception ex) {
		}
	}

	public void loadContent() throws IOException {
		if (filename == null || filename.length() <= 0)
			return;

		synchronized (this) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(filename);
				conf = new XmlBaseConfig(fis);
				fis.close();
			} catch (Exception ex) {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ex2) {
					}
				}
				// Any read or parse failure, including a missing file, lands here; the replacement
				// is saved, which creates the directories and tries to write the file. Only a
				// failure to build the replacement reaches the caller, as an IOException carrying
				// the first error's message.
				try {
					conf = new XmlBaseConfig("config");
					this.saveContent();
				} catch (Exception ex1) {
					throw new IOException(ex.getMessage());
				}
			}
		}
	}

	public Color getBaseColor(String section, String key, Color def) {
		return null;
	}

	public Element getBaseElement(String section, String key) {
		// Section "a" and key "b" look up "user_common.a.b".
		Element el = conf.getElement(COMMON + section + "." + key);
		if (el != null)
			return el;
		else
			return null;
	}

	public int getBaseInt(String section, String key, int def) {
		Integer i = conf.getInteger(COMMON + section + "." + key);
		if (i != null)
			return i.intValue();
		else
			return def;
	}

	public boolean getBaseBoolean(String section, String key, boolean def) {
		Boolean b = conf.getBoolean(COMMON + section + "." + key);
		if (b != null)
			return b.booleanValue();
		else
			return def;
	}

	public Rectangle getBaseRectangle(String section, String key, Rectangle def) {
		return null;
	}

	public String getBaseString(String section, String key, String def) {
		String s = conf.getString(COMMON + section + "." + key);
		if (s != null)
			return s;
		else
			return def;
	}

	public boolean useProxy() {
		// The read uses the joined key "user_common.communication.proxy.use", while setUseProxy
		// hands "user_common.communication" and "proxy.use" to setBoolean as two arguments.
		Boolean b = conf.getBoolean(COMMON + "communication" + ".proxy.use");
		if (b != null)
			return b.booleanValue();
		else
			return false;
	}

	public void setUseProxy(boolean val) {
		conf.setBoolean(COMMON + "communication", "proxy.use", val);
	}

	public boolean isSocksProxy() {
		Boolean b = conf.getBoolean(COMMON + "communication" + ".proxy.socks");
		if (b != null)
			return b.booleanValue();
		else
			return false;
	}

	public boolean isHttpProxy() {
		// Any setting not marked socks, including one with no stored entry, counts as HTTP.
		return !isSocksProxy();
	}

	public void setSocksProxy(boolean val) {
		conf.setBoolean(COMMON + "communication", "proxy.socks", val);
	}

	public String getProxyHost() {
		String s = conf.getString(COMMON + "communication" + ".proxy.host");
		if (s != null)
			return s;
		else
			return "";
	}

	public void setProxyHost(String val) {
		conf.setString(COMMON + "communication", "proxy.host", val);
	}

	public String getProxyPort() {
		String s = conf.getString(COMMON + "communication" + ".proxy.port");
		if (s != null)
			return s;
		else
			return "";
	}

	public void setProxyPort(String val) {
		conf.setString(COMMON + "communication", "proxy.port", val);
	}

	public boolean getProxyAuthorization() {
		Boolean b = conf.getBoolean(COMMON + "communication" + ".proxy.authorization");
		if (b != null)
			return b.booleanValue();
		else
			return false;
	}

	public void setProxyAuthorization(boolean val) {
		conf.setBoolean(COMMON + "communication", "proxy.authorization", val);
	}

	public String getProxyUser() {
		String s = conf.getString(COMMON + "communication" + ".proxy.user");
		// A missing entry returns null here, whereas host and port fall back to an empty string.
		if (s != null)
			s = decrypt(s);
		return s;
	}

	public void setProxyUser(String val) {
		conf.setString(COMMON + "communication", "proxy.user", encrypt(val));
	}

	public String getProxyPass() {
		String s = conf.getString(COMMON + "communication" + ".proxy.pass");
		if (s != null)
			s = decrypt(s);
		return s;
	}

	public void setProxyPass(String val) {
		conf.setString(COMMON + "communication", "proxy.pass", encrypt(val));
	}

	/**
	 * Encrypt the given string.
	 * 
	 * @param text the plain text to encrypt
	 * @return encrypted string
	 */
	public String encrypt(String text) {
		return conf.encrypt(text);
	}

	/**
	 * Decrypt the given string.
	 * 
	 * @param text the encrypted text to decrypt
	 * @return decrypted string
	 */
	public String decrypt(String text) {
		return conf.decrypt(text);
	}
}
