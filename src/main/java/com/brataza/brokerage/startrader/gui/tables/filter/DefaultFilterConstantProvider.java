package com.brataza.brokerage.startrader.gui.tables.filter;

import java.lang.reflect.Constructor;

import javax.swing.table.TableModel;

/**
 * default behaviour for creating objects that are suitable
 * to apply filter conditions to. Attempts to invoke
 * a new instance's string constructor!
 * 
 */
public class DefaultFilterConstantProvider implements FilterConstantProvider {

	/**
	 * Signature of the single String constructor looked up on the column class.
	 */
	static Class PARAM[] = new Class[]{ String.class };

	public Comparable createConstant( int column, TableModel model, String argument ) throws CompareNotSupportedException, ParseComparableException {
		// new comparable instance
		// 1. assert the column data class implements comparable
		Class colDataClass = model.getColumnClass( column );
		// A column class that is not Comparable, or has no public String constructor, gives
		// CompareNotSupportedException. A constructor that throws on the argument gives
		// ParseComparableException. Example: an Integer column with "12" yields Integer 12.
		if( !Comparable.class.isAssignableFrom( colDataClass ) ) {
			throw new CompareNotSupportedException( column );
		}
		// 2. try to get a constructor
		Constructor constructor = null;
		try {
			constructor = colDataClass.getConstructor( PARAM );
		} catch( NoSuchMethodException e ) {
			// rather bad luck: no String constructor...
			throw new CompareNotSupportedException( column );
		}
		// 3. try to invoke the constructor with the constant
		Object info[] = new Object[]{ argument };
		Object object = null;
		try {
			object = constructor.newInstance( info );
		} catch( Exception e ) {
			throw new ParseComparableException( column, argument, model);
		}
		return (Comparable)object;
	}

}
