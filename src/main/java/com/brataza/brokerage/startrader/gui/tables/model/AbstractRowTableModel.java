package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.tables.RowHeaderListener;
import com.brataza.brokerage.startrader.gui.tables.RowTableModel;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Abstract implementation of the row based {@link javax.swing.table.TableModel}
 * interface.
 */
public abstract class AbstractRowTableModel extends AbstractTableModel implements RowTableModel
{
	/** Observing listener */
	Vector listeners;

	/**
	 * Add a listener to be updated on header changes.
	 * @param listener To be updated on header changes
	 */
	public void addTableHeaderListener(RowHeaderListener listener)
	{
		// The vector is created on the first add; remove and fire treat a null vector as having no
		// listeners.
		if (listeners == null)
		{
			listeners = new Vector();
		}

		// Duplicates are not checked, so a listener added twice is notified twice and needs two
		// removals.
		listeners.add(listener);
	}

	/**
	 * Remove a listener to be notified
	 * @param listener To be removed
	 */
	public void removeTableHeaderListener(RowHeaderListener listener)
	{
		if (listeners == null)
		{
			return;
		}

		listeners.remove(listener);
	}

	/**
	 * Signal to the listeners that the header has changed
	 */
	public void fireRowHeadersChanged()
	{
		if (listeners == null)
		{
			return;
		}

		// Listeners are notified in the order they were added.
		Enumeration listenerEnu = listeners.elements();
		while (listenerEnu.hasMoreElements())
		{
			RowHeaderListener listener = (RowHeaderListener)listenerEnu.nextElement();
			listener.rowHeadersChanged();
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	public String getRowHeaderTitle()
	{
		return "";
	}
}
