/*
 * Stands in for com.extensions.gui.utils.GlobalXmlParameter of the outside GUI/XML helper
 * library, which fills global parameters into texts read from XML configurations.
 */
package com.extensions.gui.utils;

/**
 * Fills global parameters into texts from XML configurations: a parameter is written ${name} and
 * is replaced by the system property of that name. A name without such a property stays as
 * written.
 */
public class GlobalXmlParameter {

    protected GlobalXmlParameter() {
    }

    /**
     * @return the text with its parameters filled in; null for null
     */
    public static String getValue(String text) {
        if (text == null || text.indexOf("${") < 0) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        int pos = 0;
        int start;
        while ((start = text.indexOf("${", pos)) >= 0) {
            int end = text.indexOf('}', start + 2);
            if (end < 0) {
                break;
            }
            String value = System.getProperty(text.substring(start + 2, end));
            result.append(text, pos, start).append(value != null ? value : text.substring(start, end + 1));
            pos = end + 1;
        }
        return result.append(text.substring(pos)).toString();
    }
}
