/*
 * Bundles an optional input pattern, an optional final pattern and a Formater. Both patterns come
 * from PatternCache when the object is built, and the getters return them unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.formaters;

import com.brataza.util.PatternCache;

import java.util.regex.Pattern;

public class FormatDescription {
    private Pattern inputRE = null;
    private Pattern finalRE = null;
    private Formater formater = null;

    public FormatDescription(String iRE, String fRE, Formater formater) throws Exception {
        // A null or empty expression leaves the pattern null, so callers must handle null from
        // either getter.
        inputRE = iRE == null || iRE.length() == 0 ? null : PatternCache.getPattern(iRE);
        finalRE = fRE == null || fRE.length() == 0 ? null : PatternCache.getPattern(fRE);
        this.formater = formater;
    }

    public Pattern getInputRegExp() {
        return inputRE;
    }

    public Pattern getFinalRegExp() {
        return finalRE;
    }

    public Formater getFormater() {
        return formater;
    }
}
