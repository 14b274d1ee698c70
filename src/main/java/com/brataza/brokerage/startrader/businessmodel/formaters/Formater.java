package com.brataza.brokerage.startrader.businessmodel.formaters;

/**
 * Just an interface to indicate that an object can format objects
 *
 */
public interface Formater {
	/**
	 * The format method converts an objects to a formated string
	 *
	 * @param pObject
	 *            the object which is to convert to a formated string
	 * @return the formated string
	 */
    public String format(Object pObject);
}
