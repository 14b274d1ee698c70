/*
 * Holds one set of enumeration elements and indexes it four ways: an array by integer index, a
 * hash table by value, a hash table by each localized text, and a sorted list of the visible
 * elements. setValues builds all four from a collection, storing a clone of each input element,
 * and loadFromConfiguration feeds it from the parsed configuration. Duplicate keys keep the last
 * element and are logged, with value and localized duplicates logged once per key through a static
 * set shared by all instances. setVisibleByValue keeps the visible list sorted after each change.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

public class EnumerationValues implements IEnumerationValues {

	private static Logger LOG = Logger.getLogger(EnumerationValues.class.getName());
	/**
	 * Static, so a duplicate key already reported by any instance is never logged again; localized
	 * keys get a "__LOC__" prefix so the same text seen as value and as localized text is tracked
	 * separately.
	 */
	protected static Set<String> AMBIGIOUS_WARNING = new HashSet<String>();

	/**
	 * Slot i holds the element whose index is i; skipped indexes leave null gaps, e.g. indexes 0
	 * and 3 give length 4 with slots 1 and 2 null.
	 */
	private EnumerationElement[] elements;
	private Hashtable byValue;
	private Hashtable byLocalized;
	/**
	 * Kept in internalComparator order; getLocalizedValuesArray hands out this same Vector.
	 */
	private Vector visibleElements;
	private EnumerationValues() {
	}

	public EnumerationValues(String table, String name) {
		loadFromConfiguration(table, name);
	}

	public EnumerationValues(Collection elements) {
		setValues(elements);
	}

	@Override
	public EnumerationValues cloneValues() {
	     // Null gaps are skipped, and setValues rebuilds the same index layout from each element's
	     // own index.
	     Vector present = new Vector(this.elements.length);
	     for (int i = 0; i < this.elements.length; i++) {
	         if (this.elements[i] != null) {
	             present.add(this.elements[i]);
	         }
	     }
	     return new EnumerationValues(present);
	}

	public void setValues(Collection valueList) {
		int size = valueList.size();
		Vector temporary = new Vector(size);
		 byValue = new Hashtable(size);
		 byLocalized = new Hashtable(size);
		 visibleElements = new Vector(size);

		for (Iterator it = valueList.iterator(); it.hasNext();) {
			EnumerationElement element = ((EnumerationElement)it.next()).clone();
			// sorted by index
			int index = element.getIndex();
			// Pads with nulls so set() can reach the index, e.g. size 2 and index 5 give size 6
			// with slots 2 to 4 null; a negative index makes set() throw.
			if (index >= temporary.size()) {
				temporary.setSize(index+1);
			}
			// set() returns the previous occupant, so non-null means two elements share an index
			// and the later one wins; this message is logged every time, unlike warning().
			if ( temporary.set(index, element) != null) {
				LOG.log(4,"ambigious index " + index + " found in EnumerationValues");
			}

			// sort by value
			String valueKey = element.getValue();
			// Hashtable rejects null keys and values, so an element with a null value or localized
			// text makes put throw NullPointerException.
			if (byValue.put(valueKey,element) != null) {
				warning(valueKey,false);
			}

			// sort by localized
			if (element.getLocalizedCount() > 1) { // several localized values
				Collection c = element.getAllLocalized();
				for (Iterator iterator = c.iterator(); iterator.hasNext();) {
					String lvalueKey = iterator.next().toString();
					if (byLocalized.put(lvalueKey, element) != null) {
						warning(lvalueKey, true);
					}

				}
			}
			else {
				String lvalueKey = element.getLocalized();
				if (byLocalized.put(lvalueKey,element) != null) {
					warning(lvalueKey, true);
				}

			}

			// stores visible elements to support sorting of elements (only visible elements need that)
			if (element.isVisible()) {
				visibleElements.add(element);
			}
		}

		// Length is the highest index plus one; an empty collection gives a zero-length array.
		elements = new EnumerationElement[temporary.size()];
		temporary.copyInto(elements);

		// sort vector
		sortVisibleElements();
	}

	private void loadFromConfiguration(String table, String name) {
		setValues( EnumerationCSValuesConfiguration.parseElements((CSValuesConfiguration.getInstance()).getBaseElement(table,name)));
	}

	/**
	 * Sorts a copy, then writes it back through the ListIterator so the same Vector object is
	 * reordered in place.
	 */
	private void sortVisibleElements() {
		Object[] a = visibleElements.toArray();
		Arrays.sort(a, internalComparator);

		ListIterator i = visibleElements.listIterator();
		for (int j = 0; j < a.length; j++) {
			i.next();
			i.set((EnumerationElement)a[j]);
		}
	}

	/**
	 * Unknown values and unchanged visibility return without resorting.
	 */
	public void setVisibleByValue(String value, boolean visible) {
		// searching for element
		EnumerationElement element = getElement (value);
		if(element == null) {
			return;
		}
		if (element.isVisible() == visible) {
			return;
		}
		// adding or removing element from visibility vector
		if (!visible) {
			visibleElements.remove(element);
		}
		else {
			visibleElements.add(element);
		}
		// update sorting
		sortVisibleElements();
		// setting visiblity property of element itself
		element.setVisible(visible);
	}

	/**
	 * getElement returns null for an unknown value, so this throws NullPointerException;
	 * getIndexByLocalized behaves the same.
	 */
	public int getIndexByValue(String value) {
		return (getElement(value) ).getIndex();
	}

	public int getIndexByLocalized(String value) {
		return (getElementLocalized(value) ).getIndex();
	}

	/**
	 * An index out of range throws ArrayIndexOutOfBoundsException, and a gap slot throws
	 * NullPointerException.
	 */
	public String getValue(int index) {
		return elements[index].getValue();
	}

	/**
	 * Maps a localized text back to its value, giving null when the text is unknown.
	 */
	public String getValue(String value) {
		String ret = null;
		EnumerationElement elem = (EnumerationElement)byLocalized.get(value);
		if (null != elem) {
			ret = elem.getValue();
		}
		return ret;
	}
	public boolean isVisible(String value) {
		return visibleElements.contains(byValue.get(value));
	}

	/**
	 * Unknown values throw NullPointerException, as in the other value-keyed getters below.
	 */
	public String getLocalizedValue(String value) {
		return ( (EnumerationElement)byValue.get(value)).getLocalized();
	}

	public String getShortLocalizedValue(String value) {
		return ( (EnumerationElement)byValue.get(value)).getShortLocalized();
	}

	public String getLocalizedValue(String value, String key) {
	   return ((EnumerationElement)byValue.get(value)).getLocalized(key);
	}

	public String getLocalizedValue(int index) {
		return elements[index].getLocalized();
	}

	public String getLocalizedValue(int index, String key) {
		return elements[index].getLocalized(key);
	}

	public int size() {
		return elements.length;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IEnumerationValues#getElement(int)
	 */
	@Override
	public EnumerationElement getElement(int index) {
		return elements[index];
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IEnumerationValues#getElement(java.lang.String)
	 */
	@Override
	public EnumerationElement getElement(String value) {
		return (EnumerationElement)byValue.get(value);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IEnumerationValues#getElementLocalized(java.lang.String)
	 */
	@Override
	public EnumerationElement getElementLocalized(String value) {
		return (EnumerationElement)byLocalized.get(value);
	}

	public boolean containsValue(String value) {
		return byValue.containsKey(value);
	}

	public boolean contains(int index) {
	    // Checks only the range, so a null gap slot still counts as contained.
	    return index > -1 && index < this.elements.length;
	}

	public boolean containsLocalized(String value) {
		return byLocalized.containsKey(value);
	}

	/**
	 * Logs at most once per key, since Set.add returns false for a key already recorded.
	 */
	protected void warning(String message, boolean isLocalized)
	{
		String key = message;
		if (isLocalized) {
			key = "__LOC__"+message;
		}

		boolean warningAdded = AMBIGIOUS_WARNING.add(key);
		if (warningAdded && isLocalized) {
			// write warning that localized cs value is ambiguous
			LOG.log(4,"ambigious localized value " + message + " found in EnumerationValues");
		} else if (warningAdded) {
		// write warning that cs value is ambiguous
			LOG.log(4,"ambigious value " + message + " found in EnumerationValues");
	    }
	}

	/**
	 * Delegates ordering to EnumerationElement.compareTo; equals returning false is allowed by the
	 * Comparator contract.
	 */
	public static final Comparator internalComparator = new Comparator() {
		@Override
		public int compare(Object arg0, Object arg1) {
			return ((EnumerationElement)arg0).compareTo(arg1);
		}

		@Override
		public boolean equals(Object arg0) {
			return false;
		}
	};

	 /**
   * @return the visibleElements
  */
 public Vector getLocalizedValuesArray() {
   // Returns the live Vector, which setVisibleByValue and sortVisibleElements change in place.
   return visibleElements;
 }

	public Hashtable getElementsByValue() {
		// Returns the live table, not a copy.
		return byValue;
	}
}
