/*
 * Helpers that color a rendered cell from a BaseTableColorColumnModel, passing 1 to get a
 * background and 0 to get a foreground.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.highlights;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;

import java.awt.Component;

public class HighlightUtils {
	
	/**
	 * For selected cells the color depends only on the row flag, not on the column.
	 */
	public static void setSelectedStripeColor(final Component comp, boolean rowColor, BaseTableColorColumnModel colorModel) {
		comp.setBackground(colorModel.getSelectionColor(1, rowColor));
		comp.setForeground(colorModel.getSelectionColor(0, rowColor));
	}

	public static void setUnselectedStripeColor(final Component comp,final int modelIndex,final boolean rowColorModelIndex,final BaseTableColorColumnModel colorModel) {
			
		// striped rows use the darker column colors
	    if (rowColorModelIndex)
		{
			comp.setBackground(colorModel.getDarkerColorByColumnModelIndex(modelIndex, 1));
			comp.setForeground(colorModel.getDarkerColorByColumnModelIndex(modelIndex, 0));
		} else
		{
			comp.setBackground(colorModel.getColorByColumnModelIndex(modelIndex, 1));
			comp.setForeground(colorModel.getColorByColumnModelIndex(modelIndex, 0));
		}

	}

	/** Returns true for odd values. */
	public static boolean isblackOrWhite(final int x){
	    // Only the lowest bit is tested: 3 gives true, 4 gives false, and -3 also gives true
	    // because of two's complement.
	    return (x & 1) != 0;
	}
	

}
