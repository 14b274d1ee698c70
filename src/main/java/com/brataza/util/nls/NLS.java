package com.brataza.util.nls;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.brataza.lib.data.logservice.Logger;

/**
 * The program's texts (national language support). The texts come from resource bundles
 * (properties files): the main resource file set by {@link #setResourceFilename(String)} and
 * loaded by {@link #initNLS(ClassLoader)}, and further sources added by
 * {@link #addPropertySource(String, ClassLoader)}. A key is looked up in the main file first,
 * then in the added sources in the order they were added. A key that no source holds gives the
 * key itself, so the screen shows at least the key.
 */
public final class NLS {

	private static final Logger logger = Logger.getLogger(NLS.class.getName());

	/** One text source: a bundle base name and the class loader that holds it. */
	private static final class Source {
		final String baseName;
		final ClassLoader loader;
		ResourceBundle bundle;

		Source(String baseName, ClassLoader loader) {
			this.baseName = baseName;
			this.loader = loader;
		}
	}

	private static String resourceFilename;
	private static String countryCode;
	private static String languageCode;
	private static Source mainSource;
	private static final List<Source> addedSources = new ArrayList<Source>();

	private NLS() {
	}

	/**
	 * Sets the base name of the main resource file, e.g. "com/x/TextResources" or
	 * "com.x.TextResources". Takes effect with {@link #initNLS(ClassLoader)}.
	 */
	public static synchronized void setResourceFilename(String filename) {
		resourceFilename = filename;
	}

	/**
	 * Sets the country of the texts, e.g. "DE". Takes effect with {@link #initNLS(ClassLoader)}.
	 */
	public static synchronized void setCountryCode(String country) {
		countryCode = country;
	}

	/**
	 * Sets the language of the texts, e.g. "de". Takes effect with {@link #initNLS(ClassLoader)}.
	 */
	public static synchronized void setLanguageCode(String language) {
		languageCode = language;
	}

	/**
	 * Sets language and country from the locale and reloads the texts already loaded.
	 */
	public static synchronized void setLocale(Locale locale) {
		languageCode = locale.getLanguage();
		countryCode = locale.getCountry();
		reload();
	}

	/**
	 * Loads the main resource file for the set language and country through the given class
	 * loader, and reloads the added sources for them.
	 */
	public static synchronized void initNLS(ClassLoader classLoader) {
		mainSource = resourceFilename != null ? new Source(resourceFilename, classLoader) : null;
		reload();
	}

	/**
	 * Adds a further text source (bundle base name) held by the given class loader. Adding the
	 * same base name again has no effect.
	 */
	public static synchronized void addPropertySource(String baseName, ClassLoader classLoader) {
		for (Source s : addedSources) {
			if (s.baseName.equals(baseName)) {
				return;
			}
		}
		Source source = new Source(baseName, classLoader);
		load(source);
		addedSources.add(source);
	}

	/**
	 * @return the text of the key, or the key itself if no source holds it (null for null)
	 */
	public static synchronized String getNLS(String key) {
		if (key == null) {
			return null;
		}
		String text = lookup(mainSource, key);
		for (int i = 0; text == null && i < addedSources.size(); i++) {
			text = lookup(addedSources.get(i), key);
		}
		return text != null ? text : key;
	}

	/**
	 * @return the text of the key with its placeholders {0}, {1}, ... filled from the
	 *         parameters (java.text.MessageFormat), or the key itself if no source holds it
	 */
	public static String getNLS(String key, Object... params) {
		String text = getNLS(key);
		if (text == null || params == null || params.length == 0 || text.equals(key)) {
			return text;
		}
		try {
			return MessageFormat.format(text, params);
		} catch (IllegalArgumentException e) {
			logger.log(1, "NLS text of " + key + " is no valid message format", e);
			return text;
		}
	}

	private static String lookup(Source source, String key) {
		if (source == null || source.bundle == null) {
			return null;
		}
		try {
			return source.bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	private static void reload() {
		if (mainSource != null) {
			load(mainSource);
		}
		for (Source s : addedSources) {
			load(s);
		}
	}

	private static void load(Source source) {
		Locale locale = new Locale(languageCode != null ? languageCode : Locale.getDefault().getLanguage(),
				countryCode != null ? countryCode : Locale.getDefault().getCountry());
		ClassLoader loader = source.loader != null ? source.loader : NLS.class.getClassLoader();
		String baseName = source.baseName.endsWith(".properties")
				? source.baseName.substring(0, source.baseName.length() - ".properties".length())
				: source.baseName;
		try {
			source.bundle = ResourceBundle.getBundle(baseName.replace('/', '.'), locale, loader);
		} catch (MissingResourceException e) {
			source.bundle = null;
			logger.log(1, "NLS resource " + source.baseName + " not found for " + locale);
		}
	}
}
