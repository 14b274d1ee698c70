/*
 * Stands in for com.extensions.gui.utils.NLSContainer of the outside GUI/XML helper library: the
 * texts of one module, kept apart from the program's global texts.
 */
package com.extensions.gui.utils;

import com.brataza.lib.data.logservice.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts from the resource bundles added to this container, for the default locale; a key is
 * looked up in them in the order they were added, and a key that none holds gives the key itself.
 */
public class NLSContainer {

    private static final Logger logger = Logger.getLogger(NLSContainer.class.getName());

    private final List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    public NLSContainer() {
    }

    /**
     * Adds the resource bundle with the base name, e.g. "com/x/configuration/language", held by
     * the class loader. A bundle that can't be found adds nothing.
     */
    public synchronized void addPropertySource(String baseName, ClassLoader loader) {
        try {
            bundles.add(ResourceBundle.getBundle(baseName.replace('/', '.'), Locale.getDefault(),
                    loader != null ? loader : NLSContainer.class.getClassLoader()));
        } catch (MissingResourceException e) {
            logger.log(1, "NLS resource " + baseName + " not found for " + Locale.getDefault());
        }
    }

    /**
     * @return the text of the key, or the key itself if there is none
     */
    public synchronized String getNLS(String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return key;
    }

    /**
     * @return the text of the key with its placeholders {0}, {1}, ... filled from the arguments
     */
    public String getNLS(String key, Object... arguments) {
        String text = getNLS(key);
        if (arguments == null || arguments.length == 0 || text.equals(key)) {
            return text;
        }
        try {
            return MessageFormat.format(text, arguments);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
