package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.text.DecimalFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Factory of document definitions
 */

public class DocumentFactory {
	/**
	 * Type codes accepted by createDocument(int, ...).
	 */
	public static final int TYPE_INT 					= 0;
	public static final int TYPE_FLOAT 				= 1;
	public static final int TYPE_STRING 			= 2;
	public static final int TYPE_UNSIGNED_FLOAT 	= 3;
	public static final int TYPE_UNSIGNED_INT 	= 4;
	public static final int TYPE_ALPHANUMERIC 	= 5;
	public static final int TYPE_DATE				= 6;
	
	/**
	 *	Static method to create a Document using the static definition of <code>type</code>.
	 *	TYPE_FLOAT, TYPE_UNSIGNED_FLOAT use maxIntegerDigits and maxFractionDigits; to deactivate
	 *	these parameters use maxIntegerDigits or maxFractionDigits <= 0
	 *	@param type		one of the <code>TYPE_...</code> constants
	 *	@return		a Document for the desired type
	 *	@throws		RuntimeException in case of illegal type
	 */
	public static Document createDocument(int type, int maxLength, int maxIntegerDigits, int maxFractionDigits) throws RuntimeException {
		Document doc = null;
		DecimalFormat numFormat;

		switch ( type ) {
			case TYPE_INT :
				numFormat = new DecimalFormat("0");
				// Parsing stops at the decimal separator, so only whole numbers are read.
				numFormat.setParseIntegerOnly(true);
				doc = new NumberFormatDocument(numFormat, maxLength);
				break;
	
			case TYPE_FLOAT :
				numFormat = new DecimalFormat("0,0;(0,0)");
				// A value of 0 or below keeps DecimalFormat's default digit limits.
				if( maxIntegerDigits > 0 ) {
					numFormat.setMaximumIntegerDigits( maxIntegerDigits );
				}
				if( maxFractionDigits > 0 ) {
					numFormat.setMaximumFractionDigits( maxFractionDigits );
				}
				doc = new NumberFormatDocument(numFormat, maxLength);
				break;
	
			case TYPE_UNSIGNED_FLOAT:
				numFormat = new DecimalFormat("0,0;(0,0)");
				if( maxIntegerDigits > 0 ) {
					numFormat.setMaximumIntegerDigits( maxIntegerDigits );
				}
				if( maxFractionDigits > 0 ) {
					numFormat.setMaximumFractionDigits( maxFractionDigits );
				}
				doc = new NumberFormatDocument(numFormat, maxLength);
				break;
	
			case TYPE_UNSIGNED_INT :
				numFormat = new DecimalFormat("0;(0)");
				numFormat.setParseIntegerOnly(true);
				doc = new NumberFormatDocument(numFormat, maxLength);
				break;
				
			case TYPE_STRING :
			// Both types share a length-only document, and no character filter is set here.
			case TYPE_ALPHANUMERIC :
				doc = new MaxLengthDocument(maxLength);
				break;
	
			case TYPE_DATE:
				doc = new DateDocument(maxLength);
				break;
				
			// Any code other than the TYPE_ constants is rejected, not mapped to a default
			// document.
			default :
				throw new RuntimeException("DocumentFactory could not create Document for type " + type);
		}

		return doc;
	}
	
	
	/**
	 * Static method to create a Document using the static definition of <code>csValue</code>
	 * @param csValue of the desired type
	 * @return a document for the desired type
	 */
	public static Document createDocument(CSValue csValue) throws RuntimeException {
		return new CSValueDocument(csValue);
	}
	

	/**
	 * Static method to create a Document using the static definition of <code>csValue</code>
	 * @param csValue of the desired type
	 * @return a document for the desired type
	 */
	public static Document createDocument(ICSValue csValue) throws RuntimeException {
		return new CSValueDocument(csValue);
	}
	

	/**
	 * Static method to create a Document using the static definition of <code>csValue</code>
	 * that converts inserted text to upper case.
	 * @param csValue of the desired type
	 * @return a document for the desired type
	 */	
	public static Document createUppercaseDocument(CSValue csValue) {
		CSValueDocument document = new CSValueDocument(csValue) {
			public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
				// Text is upper-cased before the CSValue document sees it, so its checks apply to
				// the converted text. s must not be null here.
				super.insertString(offset, s.toUpperCase(), attributeSet);
			}
		};
		return document;
	}

	/**
	 *	Static method to create a Document using the static definition of <code>type</code>.
	 *	<code>maxLength</code> is set to 0.
	 *	<code>maxIntegerDigits</code> is set to NumberFormat's default
	 *	<code>maxFractionDigits</code> is set to NumberFormat's default
	 *	@param type		one of the <code>TYPE_...</code> constants
	 *	@return		a Document for the desired type
	 */
	public static Document createDocument(int type) throws RuntimeException {
		try {
			// Zeros are passed for length and both digit limits, which leaves the digit limits at
			// DecimalFormat's defaults.
			return createDocument(type, 0, 0, 0);
		} catch (RuntimeException e) {
			// Callers get only the message. The original exception is not attached as the cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 *	Static method to create a Document using the static definition of <code>type</code>.
	 *	<code>maxLength</code> is set to <code>maxLength</code>
	 *	<code>maxIntegerDigits</code> is set to NumberFormat's default
	 *	<code>maxFractionDigits</code> is set to NumberFormat's default
	 *	@param type		one of the <code>TYPE_...</code> constants
	 *	@param maxLength		the maximum number of chars
	 *	@return		a Document for the desired type
	 */
	public static Document createDocument(int type, int maxLength) throws RuntimeException {
		try {
			return createDocument(type, maxLength, 0, 0);
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 *	Static method to create a Document using the static definition of <code>type</code>.
	 *	<code>maxLength</code> is set to 0
	 *	<code>maxIntegerDigits</code> is set to <code>maxIntegerDigits</code>
	 *	<code>maxFractionDigits</code> is set to <code>maxFractionDigits</code>
	 *	@param type		one of the <code>TYPE_...</code> constants
	 *	@param maxIntegerDigits		the maximum number of integer digits, 0 is default
	 *	@param maxFractionDigits	the maximum number of fraction digits, 0 is default
	 *	@return		a Document for the desired type
	 */
	public static Document createDocument(int type, int maxIntegerDigits, int maxFractionDigits) throws RuntimeException {
		try {
			return createDocument(type, 0, maxIntegerDigits, maxFractionDigits);
		} catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
