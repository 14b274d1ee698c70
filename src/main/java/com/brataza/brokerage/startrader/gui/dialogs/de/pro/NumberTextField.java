/*
 * Text field for decimal numbers that shows a comma as decimal separator, with input limits set by
 * a DocumentFactory document; NaN becomes empty text, and empty or unparsable text reads back as
 * NaN.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class NumberTextField extends JTextField {
	public NumberTextField( int maxInteger, int maxFraction) {
		Document doc = DocumentFactory.createDocument( 3, maxInteger, maxFraction);
		this.setDocument(doc);
	}
	
	public void setValue(double value) {		
		// toPlainString avoids exponent form, so 1.5E-7 shows as 0,00000015 rather than 1,5E-7.
		this.setText(Double.isNaN(value) ? "" : BigDecimal.valueOf(value).toPlainString().replace('.', ','));
	}
	
	public double getValue() {
		try {
			return Double.parseDouble(getText().replace(',', '.'));
		} catch (Exception e) {			
			return Double.NaN;
		}
	}
}
