/*
 * Adds to the configuration contract the string keys under which font and table layout values are
 * stored in a ConfigurationKeeper.
 */
package com.brataza.brokerage.startrader.gui.core;

public interface FontConfigurable extends ConfigurableObject
{
	public final static String FONTS = "Fonts";
	public final static String HEADER_FONT = "HeaderFont";
	public final static String TABLE_FONT = "TableFont";
	public final static String TITLE_FONT = "TitleFont";
	public final static String LABLE_FONT = "LableFont";
	public final static String FIELD_FONT = "FieldFont";
	public final static String BUTTON_FONT = "ButtonFont";
	public final static String MENU_FONT = "MenuFont";
	
	public final static String HGRID = "vGrid";
	public final static String VGRID = "hGrid";
	public final static String ROW_HEIGHT = "RowHeight";
	public final static String DIMENSION = "Dimension";
	public final static String SPACING = "Spacing";

	/**
	 * Names which of these keys an implementer handles; GlobalFontConfiguration returns MENU_FONT
	 * and TITLE_FONT.
	 */
	public String[] getFontAttributes();
}
