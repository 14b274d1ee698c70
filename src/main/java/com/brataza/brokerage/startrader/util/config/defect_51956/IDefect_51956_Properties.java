package com.brataza.brokerage.startrader.util.config.defect_51956;

/**
 * Implementations must return the two renaming arrays with equal length, paired by index.
 */
public interface IDefect_51956_Properties {
	
	/**
	 * The old strings which are to be renamed
	 */
	public String[] oldStringsForRenaming();
	
	/**
	 * The new strings which are the result of the rename actions
	 */
	public String[] newStringsForRenaming();
	
	
	/**
	 * The old strings with empty brackets
	 */
	public String[] oldStrings();
	
	/**
	 * The new strings whose duplicate entries are removed from the XML
	 */
	public String[] newStrings();

}
