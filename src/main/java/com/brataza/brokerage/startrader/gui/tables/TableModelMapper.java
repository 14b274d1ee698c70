package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.tables.model.IAnchorTableModel;

import javax.swing.table.TableModel;

/**
 * A TableModel view whose rows are reordered through an IndexMap into a delegate model. Mappers
 * can be chained, because a delegate may itself be a TableModelMapper.
 */
public interface TableModelMapper extends TableModel, IAnchorTableModel
{
	public enum BlockingState
	{
		NotBlocked, Switching, Blocked
	}

	int UPDATE_NOW = 10;

	/**
	 * The model this mapper reads rows from through its index map. It may be another mapper.
	 */
	public TableModel getDelegateModel();

	/**
	 * Order of the top-level lines. For a hierarchical model, each entry is that line's position
	 * in the expanded index map, not its row index.
	 */
	public int[] getOrderedLines();

	/**
	 * The model at the far end of the delegate chain, that is, the first delegate that is not
	 * itself a mapper.
	 */
	public TableModel getOriginalTableModel();

	/**
	 * Replaces the model at the far end of the chain. Mappers in between are kept.
	 */
	public void setOriginalTableModel(TableModel originalModel);

	public void setDelegateModel(TableModel delegateModel);

	/** Returns the object on which internal locks are synchronized. */
	public Object getLock();

	/** Returns the index map of the TableModelMapper. */
	public IndexMap getIndexMap();

	@Override
  /** Returns the value for the cell at <code>columnIndex</code> and <code>rowIndex</code>. */
	public Object getValueAt(int rowIndex, int columnIndex);

	/** Returns the value for the cell at <code>columnIndex</code> and <code>rowIndex</code> that is used for editing. */
	public Object getEditValueAt(int rowIndex, int columnIndex);

	@Override
  /** Sets the value for the cell at <code>columnIndex</code> and <code>rowIndex</code> to <code>value</code>. */
	public void setValueAt(Object value, int rowIndex, int columnIndex);

	@Override
  /** Returns the most specific superclass for all cell values in the column. */
	public Class getColumnClass(int columnIndex);

	/**
	 * Returns the mapped <em>row</em> index.
	 */
	public int mapIndex(int idx);

	/**
	 * Maps the <em>row indices</em> in the <code>idx</code> array.
	 */
	public void mapIndex(int[] idx);

	/**
	 * Returns the <em>row</em> index in the original model of this <code>TableModelMapper</code>.
	 */
	public int mapToRealModelIndex(int viewRowIndex);

	/**
	 * Returns the <em>row index</em> the <code>realRowIndex</code> has in the view of a <code>TableModelMapper</code>.
	 */
	public int inverseRealMapIndex(int realRowIndex);

	/** Inverse maps an index according to the <code>IndexMap</code> of the <code>TableModelMapper</code>. */
	public int inverseMapIndex(int idx);

	@Override
  /** Returns if the cell for <code>rowIndex</code> and <code>columnIndex</code> is editable. */
	public boolean isCellEditable(int rowIndex, int columnIndex);

	@Override
  /** Returns the number of columns in the model. A <code>JTable</code> uses this method to determine how many columns it should create and display by default. */
	public int getColumnCount();

	@Override
  /** Returns the name of the column at <code>columnIndex</code>. */
	public String getColumnName(int columnIndex);

	@Override
  /** Returns the number of rows in the model. */
	public int getRowCount();

	/** Maps a <em>column index</em> to the index of any data structure that holds the values.
	 * 
	 * @param column		Column index in the view.
	 * @return	Index to the data structure that holds the value or <code>-1</code> if the <code>TableModelMapper</code> doesn't support this mapping.
	 */
	public int mapColumnToIndex(int column);

	/**
	 * Sets the blocking state of the model.
	 * 
	 * @see #getBlocked()
	 */
	public void setBlocked(BlockingState blocked);

	/**
	 * Returns the blocking state. Can be used by update routines to check the blocking state before updating the model.
	 * 
	 * <p>
	 * <b>Note:</b> The returned value might change immediately after calling it. Synchronization must be handled additionally.
	 * 
	 * @see #setBlocked(BlockingState)
	 */
	public BlockingState getBlocked();

}
