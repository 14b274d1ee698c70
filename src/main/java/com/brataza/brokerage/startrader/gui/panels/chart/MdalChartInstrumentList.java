package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.mdal.backend.MdalDataObject;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only collection over the list rows of one or more MDAL data objects, taken one after
 * another. A data object holds its own fields in row 0 and its list in rows 1, 2, ...; only the
 * list rows are entries. Subclasses supply the iterator, usually a HelpIterator that serves
 * itself as the element of the current row. Null data objects count as empty.
 */
public abstract class MdalChartInstrumentList<T> extends AbstractCollection<T> {

	/**
	 * The data objects in the order their rows are visited
	 */
	protected MdalDataObject[] dataObjects;

	/**
	 * Number of rows of all data objects together
	 */
	protected int entryCount = 0;

	public MdalChartInstrumentList(MdalDataObject... values) {
		dataObjects = (values == null ? new MdalDataObject[0] : values);
		for (int i = 0; i < dataObjects.length; i++) {
			entryCount += getRowCount(i);
		}
	}

	@Override
	public int size() {
		return entryCount;
	}

	/**
	 * List rows of the data object at the given position (row 0 not counted); 0 for a null object.
	 */
	protected int getRowCount(int objectIndex) {
		MdalDataObject data = dataObjects[objectIndex];
		return (data == null ? 0 : Math.max(0, data.getNumberOfRows() - 1));
	}

	/**
	 * Walks over size() rows. After next() it stands on the row indexInArray of the data object
	 * replayIndex and returns itself, so a subclass reads the values of that row through its own
	 * getters. Rows counted by size() beyond the data objects leave replayIndex at
	 * dataObjects.length.
	 */
	protected class HelpIterator implements Iterator {

		/**
		 * Position of the current data object in dataObjects
		 */
		protected int replayIndex = 0;

		/**
		 * Row within the current data object, from 1
		 */
		protected int indexInArray = 0;

		private int visited = 0;

		public boolean hasNext() {
			return visited < size();
		}

		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			indexInArray++;
			// skips data objects whose rows are used up, and empty ones
			while (replayIndex < dataObjects.length && indexInArray > getRowCount(replayIndex)) {
				replayIndex++;
				indexInArray = 1;
			}
			visited++;
			return this;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
