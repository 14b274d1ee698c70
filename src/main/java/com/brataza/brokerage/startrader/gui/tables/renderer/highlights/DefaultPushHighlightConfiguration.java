/*
 * Turns a pushed value's up/down trend into highlight colors read from the shared
 * DefaultHighlightColorConfiguration instance. A trend of -1 selects the decrease colors and 1 the
 * increase colors. shouldPushBeHighlighted decides whether PushValueHighlight asks for any colors
 * at all.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;

public class DefaultPushHighlightConfiguration implements PushHighlightConfiguration{

	@Override
	public Color getPushForegroundColor(int modelIndex, int row, PushCSValue value) {
		// Any trend other than -1 or 1, such as 0 or 2, reaches default and yields null, and that
		// null is then set on the component as its color.
		switch (getTrend(value)) {
		case -1:
			return getDecreaseForegroundColor(modelIndex, row);
		case 1:
			return getIncreaseForegroundColor(modelIndex, row);
		default:
			return null;
		}
	}

	@Override
	public Color getPushBackgroundColor(int modelIndex, int row, PushCSValue value) {
		switch (getTrend(value)) {
		case -1:
			return getDecreaseBackgroundColor(modelIndex, row);
		case 1:
			return getIncreaseBackgroundColor(modelIndex, row);
		default:
			return null;
		}
	}

	/**
	 * The column and row arguments are not used in these four getters, so every cell gets the same
	 * decrease or increase color.
	 */
	public Color getDecreaseBackgroundColor(int modelIndex, int row) {
		return DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false);
	}
	
	public Color getDecreaseForegroundColor(int modelIndex, int row) {
		return DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false);
	}	
	
	public Color getIncreaseBackgroundColor(int modelIndex, int row) {
		return DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false);
	}
	
	public Color getIncreaseForegroundColor(int modelIndex, int row) {
		return  DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false);
	}	
	
	@Override
	public boolean shouldPushBeHighlighted(int row, int modelIndex, PushCSValue value) {
		// This reads the trend directly rather than through getTrend, so overriding getTrend
		// changes the chosen colors but not this check.
		return value.getPushDescriptor().isChangable()
				&& value.getIncDecTrend() != 0
				&& !value.isExpired();
	}

	protected int getTrend(PushCSValue value) {
		return value.getIncDecTrend();
	}	
}
