/*
 * Stands in for com.extensions.gui.utils.NLS of the outside GUI/XML helper library, its access to
 * the texts of the program. These are the program's own texts, so it hands on to
 * com.brataza.util.nls.NLS.
 */
package com.extensions.gui.utils;

/**
 * The texts of the program; see com.brataza.util.nls.NLS.
 */
public class NLS {

    protected NLS() {
    }

    /**
     * @return the text of the key, or the key itself if there is none
     */
    public static String getNLS(String key) {
        return com.brataza.util.nls.NLS.getNLS(key);
    }

    /**
     * @return the text of the key with its placeholders {0}, {1}, ... filled from the parameters
     */
    public static String getNLS(String key, Object... params) {
        return com.brataza.util.nls.NLS.getNLS(key, params);
    }

    /**
     * Adds a further source of texts (a resource bundle base name) held by the class loader.
     */
    public static void addPropertySource(String baseName, ClassLoader loader) {
        com.brataza.util.nls.NLS.addPropertySource(baseName, loader);
    }
}
