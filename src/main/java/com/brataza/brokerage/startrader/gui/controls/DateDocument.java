package com.brataza.brokerage.startrader.gui.controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Document for the input of a date such as 24.12.2008: it takes digits and the separators '.',
 * '/' and '-', up to a maximum number of characters.
 */
class DateDocument extends DefaultStyledDocument {
	int maxLength;

	/**
	 * @param maxLength the maximum number of characters; 0 or less means no limit
	 */
	public DateDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * An insert with any other character, or one that would exceed the limit, is dropped whole.
	 */
	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
		if (str == null) {
			return;
		}
		if (maxLength > 0 && getLength() + str.length() > maxLength) {
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!Character.isDigit(c) && c != '.' && c != '/' && c != '-') {
				return;
			}
		}
		super.insertString(offset, str, a);
	}
}
