/*
 * Immutable record of a change to a FilterModel's filters, giving the column, the kind of
 * modification and the source that raised it, with a readable toString for logging.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * filter change events
 * 
 */
public class FilterChangeEvent {

	/**
	 * ALL_COLUMNS and NOTHING share the value -1, so the two are told apart only by which field,
	 * column or modification, holds it.
	 */
	public static final int         ALL_COLUMNS      = -1;
	public static final int         NOTHING          = -1;
	public static final int         REMOVED          = 0;
	public static final int         ADDED            = 1;
	public static final int         CHANGED          = 2;
  	public static final int			ALL			= 3;

	int                             column;
	int                             modification;
	Object                          source;
	FilterModel	   filterable;

	public FilterChangeEvent( int column, Object source, FilterModel filterable, int modification ) {
		this.column = column;
		this.modification = modification;
		this.source = source;
		this.filterable = filterable;
	}

	public int getColumn() {
		return column;
	}

	public Object getSource() {
		return source;
	}

	public int getModification() {
		return modification;
	}

	public FilterModel getFilterable() {
		return filterable;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer( "ColumnFilterChangeEvent[" );
		buffer.append( "Column: " ).append( column );
		buffer.append( ", modification: " );
		// Only the four named codes get a label; ALL or any other value leaves nothing after
		// "modification: ".
		switch( modification ) {
			case NOTHING :
				buffer.append( "NOTHING" );
				break;
			case REMOVED :
				buffer.append( "REMOVED" );
				break;
			case ADDED :
				buffer.append( "ADDED" );
				break;
			case CHANGED :
				buffer.append( "CHANGED" );
				break;
		}
		buffer.append( ", source: " ).append( source );
		return buffer.toString();
	}
}
