/*
 * Styled document that accepts an insertion only when the resulting length stays within maxLength.
 */
package com.brataza.brokerage.startrader.gui.controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Simple document implementation that limits the number of allowed characters.
 */
class MaxLengthDocument extends DefaultStyledDocument {
	int maxLength;

	public MaxLengthDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(int offset, String str, AttributeSet a)
		throws BadLocationException {
		// An insertion that would go over the limit is dropped whole, not cut short. With
		// maxLength 5 and 3 characters present, inserting "abc" adds nothing.
		if (getLength() + str.length() <= maxLength) {
			super.insertString(offset, str, a);
		}
	}
}
