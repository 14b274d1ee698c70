/*
 * Carries the length bounds and optional regex restriction for string values, plus the renderer
 * handed to the base descriptor. BaseStringCSValue reads the bounds through getMinLen and
 * getMaxLen and calls verifyPattern in verify, while checkContinuedInput limits typing to maxLen.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.brokerage.startrader.gui.tables.renderer.StringRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.util.PatternCache;

import java.util.regex.Pattern;

/**
 * Descriptor for String - Objects.
 */
public class BaseStringCSValueDescriptor extends BaseCSValueDescriptor<String> {

	private static Logger logger = Logger.getLogger(BaseStringCSValueDescriptor.class.getName());

	int minLen;
	int maxLen;

	private Pattern pattern;

	public BaseStringCSValueDescriptor(final String name, final String defaultValue, final String input, final String restriction, final int minLen, final int maxLen, final boolean isChangable) {
		// Without an explicit renderer, string cells render with a StringRenderer.
		this(name, defaultValue, input, restriction, minLen, maxLen, new StringRenderer(), isChangable);
	}

	public BaseStringCSValueDescriptor(final String name, final String defaultValue, final String input, final String restriction, final int minLen, final int maxLen, final ICSTableCellRenderer renderer,
			final boolean isChangable) {
		super(name, defaultValue, renderer, input, isChangable);
		this.minLen = minLen;
		this.maxLen = maxLen;

		try {
			// An empty or absent restriction means no pattern; a restriction that PatternCache
			// cannot compile is logged and also leaves pattern null, so every value then passes
			// verifyPattern.
			this.pattern = (restriction == null || restriction.length() == 0 ? null : PatternCache.getPattern(restriction));
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	final int getMinLen() {
		return this.minLen;
	}

	final int getMaxLen() {
		return this.maxLen;
	}

	public synchronized boolean verifyPattern(String localized) {
		return (this.pattern == null ? true : this.pattern.matcher(localized).matches());
	}

	@Override
	public boolean checkContinuedInput(String text) {
		// Only maxLen is enforced while typing; minLen is checked later by verify.
		return text.length() <= this.maxLen && super.checkContinuedInput(text);
	}

	@Override
	public String formatLocalizedValue(String value) {
		return value;
	}

	@Override
	public String formatInputValue(String value) {
		return value;
	}
}
