package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * a filter that performs comparisons
 */

public class CompareFilter extends Filter implements FilterTypes {

	protected Comparable  comp = null;
	int                   type = 1;

	public CompareFilter( int type ) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public CompareFilter( int type, Comparable comp ) {
		this.type = type;
		this.comp = comp;
	}

	/**
	 * Must be non-null before accepts gets a non-null value, because the empty check dereferences
	 * it.
	 */
	public void setComparable( Comparable comp ) {
		this.comp = comp;
	}

	/**
	 * to accept a value, the value must be comparable to the stored value with
	 * respect to the filter type. the instance's value of course is one argument
	 * to the comparison, the object passed is the other.
	 */
	public boolean accepts( Object value ) {
		// null filter means 'empty'
		// i.e. null-valued argument is equal to null or ""-valued constant
		if( value == null ) {
			// For a null value, types 2 and 4 reject and types 3 and 5 accept. Type 6 accepts only
			// against a non-empty constant. Every other type treats null as equal to an empty
			// constant.
			switch( type ) {
				case 2 :
				case 4 :
					return false;
				case 3 :
				case 5 :
					return true;
				case 6 :
					return ( comp != null && comp.toString().length() > 0 );
				default :
					// null == "" should lead to true
					return( comp == null || comp.toString().length() == 0 );
			}
		}
		// if the comparator or the value is empty, they only match when both are empty
		if( comp.toString().length() == 0 || value.toString().length() == 0 )
			return value.toString().length() == 0 && comp.toString().length() == 0;

		// The constant is the left operand. So type 2 accepts when the constant is smaller:
		// constant 5 accepts value 7 but rejects 3.
		int result = comp.compareTo( value );
		switch( type ) {
			case 2 :
				return result < 0;
			case 3 :
				return result > 0;
			case 4 :
				return result <= 0;
			case 5 :
				return result >= 0;
			case 6 :
				return result != 0;
			default :
				return result == 0;
		}
	}

	public String getArgument() {
		// Yields "null" when no comparable has been set.
		return String.valueOf( comp );
	}

}
