package com.brataza.brokerage.startrader.businessmodel.formaters;

/**
 * Empty Formater which return just the toString string of an object
 * 
 */
public class EmptyFormater implements Formater {

	/**
	 * Just returns the toString output of an object
	 * 
	 * @param pObject
	 *            the object which is converted to a string
	 * @return toString()
	 */
	public String format(Object pObject) {
		// A null object gives the four-character text "null", never a null reference.
		if (pObject == null) {
			return "null";
		}
		return pObject.toString();
	}

}
