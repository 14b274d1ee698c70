package com.brataza.module.updater.data.nls;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the updater, read from property files (e.g.
 * <code>com/brataza/module/updater/data/languages/update.properties</code>, with
 * <code>update_de.properties</code> etc. for other languages). A key found in no file is returned
 * as it is, so a text that is already translated can be passed as key.
 */
public class UpdaterNLS {

	/** the updater's own texts, used while no source was added */
	private static final String DEFAULT_SOURCE = "com/brataza/module/updater/data/languages/update";

	private static Locale locale = Locale.getDefault();

	private static final List<String> sources = new ArrayList<String>();

	private static final List<ClassLoader> loaders = new ArrayList<ClassLoader>();

	/**
	 * @param newLocale the language of the texts
	 */
	public static synchronized void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	/**
	 * Adds a property file; files added later are searched first.
	 * 
	 * @param baseName the path of the file without language and ending
	 * @param loader   the class loader to read it with
	 */
	public static synchronized void addPropertySource(String baseName, ClassLoader loader) {
		sources.add(0, baseName.replace('/', '.'));
		loaders.add(0, loader);
	}

	/**
	 * @return the text of the key, the key itself if no file has it
	 */
	public static synchronized String getNLS(String key) {
		if (key == null) {
			return null;
		}
		if (sources.isEmpty()) {
			addPropertySource(DEFAULT_SOURCE, UpdaterNLS.class.getClassLoader());
		}
		for (int i = 0; i < sources.size(); i++) {
			try {
				return ResourceBundle.getBundle(sources.get(i), locale, loaders.get(i)).getString(key);
			} catch (MissingResourceException e) {
				// not in this file
			}
		}
		return key;
	}

	/**
	 * @param args the values for the placeholders {0}, {1}, ... of the text
	 * @return the text of the key with the values filled in
	 */
	public static String getNLS(String key, Object[] args) {
		return MessageFormat.format(getNLS(key), args);
	}
}
