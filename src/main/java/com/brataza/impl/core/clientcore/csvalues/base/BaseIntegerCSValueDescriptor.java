/*
 * Holds optional BigInteger bounds for an integer value, plus one grouping DecimalFormat that
 * serves as both its input format and its localized format. parse turns formatted text into a
 * BigInteger. checkContinuedInput decides whether partly typed text can still lead to an
 * acceptable value.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.NumberRenderer;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.ParseException;

public class BaseIntegerCSValueDescriptor extends BaseNumberCSValueDescriptor<BigInteger> {

	BigInteger minValue;
	BigInteger maxValue;
	
	public BaseIntegerCSValueDescriptor(String name, String defaultValueCode, String input, BigInteger min, BigInteger max, boolean changable) {
		this(name, defaultValueCode, input, min, max, new NumberRenderer(), changable);
	}
	
	public BaseIntegerCSValueDescriptor(String name, String defaultValueCode, String input, BigInteger min, BigInteger max, ICSTableCellRenderer renderer, boolean changable) {
		super(name, defaultValueCode, renderer, input, changable);
		this.maxValue = max;
		this.minValue = min;
		
		// maxLength is the character count of max in decimal, so 99999 gives 5 and -500 gives 4.
		this.maxLength = String.valueOf(max).length();
		initFormat();
	}
	
	private void initFormat() {
		// The format uses the default locale's symbols, so with grouping every 3 digits an English
		// locale shows 1234567 as 1,234,567.
		format = new DecimalFormat();
		format.setGroupingSize(3);
		format.setGroupingUsed(true);		
	}
	
	public BigInteger parse(String str) throws ParseException {
		// The format is shared and mutable, so the parse flag is switched and restored while
		// holding its lock.
		synchronized (format) {
			// Parsed as BigDecimal, so large values keep every digit. A fractional input, e.g. "1.5",
			// makes the BigInteger constructor throw NumberFormatException.
			format.setParseBigDecimal(true);
			try {
				Number number = format.parse(str);
				// stripTrailingZeros turns 12.0 into 12, and toPlainString writes 1000 rather than
				// 1E+3, which the BigInteger constructor would reject.
				String text = number instanceof BigDecimal
						? ((BigDecimal) number).stripTrailingZeros().toPlainString()
						: number.toString();
				return new BigInteger(text);
			} finally {
				// Restored so later parseLocalizedValue calls on the same format return Long or
				// Double again.
				format.setParseBigDecimal(false);
			}
		}
	}

	public final BigInteger getMinValue() {
		return minValue;
	}

	public final BigInteger getMaxValue() {
		return maxValue;
	}
	
	@Override
	public boolean checkContinuedInput(String inputValue) {
		// Empty text is always accepted so the field can be cleared.
		if (inputValue == null || inputValue.length() == 0)
			return true;
		// A lone minus sign starts a negative value when the minimum allows one.
		if (inputValue.equals("-"))
			return minValue.signum() < 0;
		
		
		// Example with min -10 and max 500: "-5" passes, "600" fails the max check, and "-20"
		// fails because it is both below min and negative. Non-negative text below a positive min
		// is accepted because more digits may still reach it. The length check counts a minus
		// sign.
		try {
			BigInteger theValue = new BigInteger(inputValue);
	
			return 
				theValue.compareTo(maxValue) <= 0 && 
				(theValue.compareTo(minValue) >= 0 || theValue.signum() >= 0) &&
			    inputValue.length() <= maxLength &&
			    super.checkContinuedInput(inputValue);
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	protected DecimalFormat getInputFormat() {
		return format;
	}
	
	protected DecimalFormat getLocalizedFormat() {
		return format;
	}

}
