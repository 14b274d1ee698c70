package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class SearchSecuritiesTableModel extends AbstractTableModel
{
	/**
	 * Holds FindSecurityResult elements, since getSecurityResultAt casts to that type. It may be
	 * null after setFindSecurityResults(null).
	 */
	protected Vector findSecurityResults;

	/**
	 * Creates a SearchSecuritiesTableModel with empty result data
	 */
	public SearchSecuritiesTableModel()
	{
		this(new Vector());
	}

	/**
	 * Creates a SearchSecuritiesTableModel with the given result data
	 */
	public SearchSecuritiesTableModel(Vector findSecurityResults)
	{
		super();
		this.findSecurityResults = findSecurityResults;
	}

	/**
	 * Clears the data of this table model
	 */
	public void clear()
	{
		if (findSecurityResults != null)
		{
			// Clears the vector in place, so a list obtained from getFindSecurityResults is
			// emptied as well.
			findSecurityResults.clear();
			fireTableDataChanged();
		}

	}

	public abstract Object getValueAt(int row, int col);

	/**
	 * Returns the name for the column at the given index
	 */
	public abstract String getColumnName(int index);



	/**
	 * Returns the count of columns in this table
	 */
	public abstract int getColumnCount();

	/**
	 * Returns the FindSecurityResult at the given index
	 */
	public FindSecurityResult getSecurityResultAt(int index)
	{
		// Throws if the index is outside the vector or the model holds no data.
		return (FindSecurityResult) findSecurityResults.get(index);
	}

	public int getRowCount()
	{
		if (findSecurityResults == null)
		{
			// A null result vector is shown as an empty table.
			return 0;
		}
		return findSecurityResults.size();
	}

	public List getFindSecurityResults()
	{
		return findSecurityResults;
	}

	public void setFindSecurityResults(Vector data)
	{
		// The caller's vector is used directly, without a copy, and later changes to it show in
		// the table.
		this.findSecurityResults = data;
		fireTableDataChanged();
	}

}
