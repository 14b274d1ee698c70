/*
 * Supplies per-cell colors for pushed values; PushValueHighlight calls shouldPushBeHighlighted
 * first and requests the two colors only when it returns true.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;

public interface PushHighlightConfiguration {
	
	Color getPushForegroundColor(int colIndex, int rowIndex, PushCSValue value);
	
	Color getPushBackgroundColor(int colIndex, int rowIndex, PushCSValue value);
	
	boolean shouldPushBeHighlighted(int row, int modelIndex, PushCSValue value);

}
