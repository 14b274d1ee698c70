/*
 * Provides a label that shows its starting text until update() replaces it with the current time
 * from the formatter service.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.util.GregorianCalendar;

import javax.swing.JLabel;

public class UpdateTimer extends JLabel {
	public UpdateTimer(String labelName) {
		super(labelName);
	}

	public void update() {
		setText(getTimeString());
	}

	/**
	 * Static, and reads the clock on every call.
	 */
	public static String getTimeString() {
		GregorianCalendar now = new GregorianCalendar();
		return OSGiServices.get(IFormaterFactory.class).getTime(now);
	}
   
}
