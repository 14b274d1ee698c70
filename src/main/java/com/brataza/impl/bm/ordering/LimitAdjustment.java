/*
 * Holds one limit adjustment band: a maximum and a minimum limit value and a step value, each a
 * CSValue from the factory filled from text, plus maximum and minimum fraction-digit counts. The
 * constructor parses the three strings and takes the default maximum digit count from the step
 * text. The fraction-digit setters can then replace the counts from attribute strings, keeping the
 * old count when parsing fails.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.ILimitAdjustment;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

public class LimitAdjustment implements ILimitAdjustment {
    CSValue limitMaxValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(109);
    CSValue limitMinValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(109);
    CSValue stepValue = OSGiServices.get(ICSValueFactory.class).getCSValueObject(110);
    int maxFractionDigits = 0;
    int minFractionDigits = 0;

    public LimitAdjustment(String limitMaxVal, String limitMinVal, String stepVal) {
        super();
        setCSV(limitMaxValue, limitMaxVal);
        setCSV(limitMinValue, limitMinVal);
        // stepVal must not be null, because the digit count below calls indexOf on the raw text;
        // the count comes from that text even when setValue rejected it, e.g. "0.005" gives 3.
        setCSV(stepValue, stepVal);
        // number of digits after the decimal point of the step value, 2 if it has none
        maxFractionDigits = stepVal.indexOf('.') != -1 ? stepVal.substring(stepVal.indexOf('.') + 1).length() : 2;

    }

    public CSValue getLimitMaxValue() {
        return limitMaxValue;
    }

    public CSValue getLimitMinValue() {
        return limitMinValue;
    }

    public CSValue getStepValue() {
        return stepValue;
    }

    /**
     * Any parse failure keeps the previous count, including the empty string DOM getAttribute
     * returns for an absent attribute, so the step-derived default survives.
     */
    public void setMaxFractionDigits(String maxFractionDigits) {
        try {
            this.maxFractionDigits = Integer.parseInt(maxFractionDigits);
        } catch (Exception e) {
        }
    }

    public int getMaxFractionDigits() {
        return maxFractionDigits;
    }

    /**
     * This attribute is optional.
     */
    public void setMinFractionDigits(String minFractionDigits) {
        try {
            this.minFractionDigits = Integer.parseInt(minFractionDigits);
        } catch (Exception e) {

        }

    }

    /**
     * This attribute is optional.
     */
    public int getMinFractionDigits() {
        return minFractionDigits;
    }

    /**
     * CSValueException is swallowed, so a value that cannot be parsed leaves that CSValue as it
     * was, with no log entry.
     */
    public void setCSV(CSValue csv, String value) {
        try {
            csv.setValue(value);
        } catch (CSValueException e) {
        }
    }

}
