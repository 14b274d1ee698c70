/*
 * Turns a SimpleDateFormat pattern into a Formater; the inherited Format.format(Object) satisfies
 * the interface.
 */
package com.brataza.brokerage.startrader.businessmodel.formaters;

import java.text.SimpleDateFormat;

public class DateFormater extends SimpleDateFormat implements Formater {

	public DateFormater(String pattern) {
		super(pattern);
	}
}
