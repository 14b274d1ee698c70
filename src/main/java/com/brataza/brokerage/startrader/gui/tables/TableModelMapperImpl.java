/*
 * Presents the rows of a delegate TableModel in an order held by an IndexMap, so that view row i
 * reads delegate row indexMap.mapIndex(i) while columns pass through unchanged. Mappers can be
 * stacked, each one's delegate being another mapper, down to a single original model that also
 * serves as the shared lock. Subclasses hand a new order to valuesOrdered, which for a
 * HierarchicalTableModel expands each top-level row by its sublines before the map is set. The
 * blocking state is pushed down the whole chain, and unblocking with a pending refresh passes one
 * full-table event to tableChanged.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.IAnchorTableModel;

import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public abstract class TableModelMapperImpl extends AbstractTableModel implements TableModelListener, EditableCellValue, TableModelMapper
{
	static Logger logger = Logger.getLogger(TableModelMapper.class.getName());

	protected TableModel delegate = null;
	protected IndexMap indexMap = new IndexMap();
	protected BlockingState blockingState = BlockingState.NotBlocked;
	/**
	 * If updates on the table model must be done but it is actually blocked.
	 */
	protected boolean needRefreshAfterBlocking = false;
	/**
	 * For a hierarchical model these are the positions of the top-level lines inside the expanded
	 * index map; otherwise it is the same array given to the index map.
	 */
	protected int[] orderedLines = null;

	public TableModelMapperImpl(TableModel model)
	{
		super();
		// Registers this mapper as listener of the model; passing null fails with a
		// NullPointerException when the listener is added.
		setDelegateModel(model);
	}

	public TableModelMapperImpl()
	{
		this(new DefaultTableModel());
	}

	public TableModel getDelegateModel()
	{
		return delegate;
	}

	/**
	 * Uses the original table model as lock, or this mapper if there is none.
	 */
	public Object getLock()
	{
		TableModel m = getOriginalTableModel();
		return m == null ? this : m;
	}

	public Object getAnchor(int row)
	{
		if (delegate instanceof IAnchorTableModel)
		{
			synchronized (getLock())
			{
				// Only this mapper's own index map is applied here, because a delegate that is
				// itself a mapper maps the row further inside its own getAnchor.
				return ((IAnchorTableModel) delegate).getAnchor(this.mapIndex(row));
			}
		}
		else
		{
			return null;
		}
	}

	public int[] getOrderedLines()
	{
		return orderedLines;
	}

	public void setBlocked(BlockingState blocked)
	{
	  // The state is written under the shared lock, but the delegate mapper is updated outside it,
	  // so the two states can differ briefly.
	  synchronized(getLock())
	  {
	    this.blockingState = blocked;
	  }
		if (delegate instanceof TableModelMapper)
		{
		  TableModelMapper mapper = (TableModelMapper) delegate;
			mapper.setBlocked(blocked);
		}
		// Only the switch back to NotBlocked triggers the pending refresh; rows -1 to -1 with
		// ALL_COLUMNS is a whole-table change.
		if (blocked == BlockingState.NotBlocked && needRefreshAfterBlocking)
		{
			needRefreshAfterBlocking = false;
			tableChanged(new TableModelEvent(this, -1, -1, TableModelEvent.ALL_COLUMNS));
		}
	}

	public BlockingState getBlocked()
	{
		return blockingState;
	}

	public TableModel getOriginalTableModel()
	{
		// Recurses through the chain of mappers and returns the first delegate that is not a
		// mapper.
		return delegate instanceof TableModelMapper ? ((TableModelMapper) delegate).getOriginalTableModel() : delegate;
	}

	public void setOriginalTableModel(TableModel originalModel)
	{
		if (delegate instanceof TableModelMapper)
		{
		  TableModelMapper m = (TableModelMapper) delegate;
			m.setOriginalTableModel(originalModel);
		}
		else
		{
			// This mapper sits directly on the original model, so it takes the new model and
			// resets its map to identity for the new row count.
			setDelegateModel(originalModel);
			reorder();
		}
	}

	public void setDelegateModel(TableModel delegate)
	{
		if (this.delegate != null)
		{
			this.delegate.removeTableModelListener(this);
		}
		this.delegate = delegate;
		this.delegate.addTableModelListener(this);
	}

	public IndexMap getIndexMap()
	{
		return indexMap;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			// The row is translated to the delegate's row before reading; the column index is used
			// unchanged.
			return delegate.getValueAt(indexMap.mapIndex(rowIndex), columnIndex);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// index map out of sync with the delegate model, request a refresh
			fireTableDataChanged();
			return null;
		}
		catch (RuntimeException e)
		{
		  e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the value of the cell that is used for editing. If the delegate model is an <code>EditableCellValue</code> its edit value is used,
	 * otherwise the plain value of the delegate model.
	 * 
	 * @param rowIndex		Row of the cell.
	 * @param columnIndex	Column of the cell.
	 * @return						The value to edit, or <code>null</code> if it cannot be determined.
	 */
	public Object getEditValueAt(int rowIndex, int columnIndex)
	{
		try
		{
			if (delegate instanceof com.brataza.brokerage.startrader.gui.tables.EditableCellValue)
			{
			  return ((com.brataza.brokerage.startrader.gui.tables.EditableCellValue) delegate).getEditValueAt(indexMap.mapIndex(rowIndex),
						columnIndex);
			}
			return delegate.getValueAt(indexMap.mapIndex(rowIndex), columnIndex);
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		delegate.setValueAt(value, indexMap.mapIndex(rowIndex), columnIndex);
	}

	public Class getColumnClass(int columnIndex)
	{
		return delegate.getColumnClass(columnIndex);
	}

	public int inverseRealMapIndex(int realRowIndex)
	{
		// Undoes the mappings innermost first: the delegate chain turns the real row into the
		// delegate's view row, then this map turns that into this view's row.
		int inverseIndex = realRowIndex;
		if (delegate instanceof TableModelMapper)
		{
			inverseIndex = ((TableModelMapper) delegate).inverseRealMapIndex(inverseIndex);
		}
		return inverseMapIndex(inverseIndex);
	}

	public int mapToRealModelIndex(int rowIndex)
	{
		// The reverse order of inverseRealMapIndex: this map is applied first, then the delegate
		// chain down to the original model.
		int realModelIndex = mapIndex(rowIndex);
		if (delegate instanceof TableModelMapper)
		{
		  TableModelMapper tmm = (TableModelMapper) delegate;
			realModelIndex = tmm.mapToRealModelIndex(realModelIndex);
		}
		return realModelIndex;
	}

	/**
	 * Returns the top-level rows in the delegate's view: a delegate mapper's ordered lines, or the
	 * model's top-level indices when the delegate is the original model; null for a flat model.
	 */
	protected int[] getOrderValues()
	{
		if (isHierarchicalModel())
		{
			if (delegate instanceof TableModelMapper)
			{
			  TableModelMapper tmm = (TableModelMapper) delegate;
				return tmm.getOrderedLines();
			}
			else
			{
			  HierarchicalTableModel htm = (HierarchicalTableModel) delegate;
				return htm.getTopLevelRowIndices();
			}
		}
		return null;
	}

	/**
	 * Expands the ordered top level lines by their sublines and sets the resulting index map.
	 * The entries of <code>values</code> are replaced by the positions of the top level lines in the expanded map.
	 * 
	 * @param values Der für orderedLines bestimmte Rohwert, ohne Berücksichtigung etwaiger Unterzeilen
	 */
	private void expandOrderedLines(int[] values)
	{
	  // Example: values {4, 0}, row 4 with 2 sublines, row 0 with 1. The first pass gives 2 + 3 =
	  // 5 entries, the second builds {4, 5, 6, 0, 1} and rewrites values to {0, 3}.
	  HierarchicalTableModel htm = (HierarchicalTableModel) getOriginalTableModel();

    TableModelMapper upper = null;

		if (delegate instanceof TableModelMapper)
		{
			upper = (TableModelMapper) delegate;
		}

		int lines = values.length;
		int sz = values.length;
		for (int i = 0; i < lines; i++)
		{
			int realIdx = values[i];
			if (upper != null)
			{
				// Subline counts are kept by the original model, so each delegate view row is
				// first translated to its real row.
				realIdx = upper.mapToRealModelIndex(realIdx);
			}

			sz += htm.getNumberOfSublines(realIdx);
		}

		int[] newVal = new int[sz];
		int k = 0;

		for (int i = 0; i < lines; i++)
		{
			int viewIdx = values[i];
			// Replaces the entry with the position where this top-level line starts in the
			// expanded map.
			values[i] = k;
			newVal[k++] = viewIdx;

			int realIdx = viewIdx;
			if (upper != null)
			{
				realIdx = upper.mapToRealModelIndex(realIdx);
			}

			int kcnt = htm.getNumberOfSublines(realIdx);

			if (kcnt > 0)
			{
				for (int l = 0; l < kcnt; l++)
				{
					// Sublines are taken to be the delegate rows that directly follow their
					// top-level row.
					viewIdx++;
					newVal[k++] = viewIdx;
				}
			}
		}

		orderedLines = values;

		indexMap.setMap(newVal);
	}

	protected void valuesOrdered(int[] values)
	{
		// Flat or empty orders are used as they are, both as ordered lines and as the index map.
		if (!isHierarchicalModel() || values.length == 0)
		{
			orderedLines = values;
			indexMap.setMap(values);
		}
		else
		// hierarchical
		{
			expandOrderedLines(values);
		}
	}

	private boolean isHierarchicalModel()
	{
	  return getOriginalTableModel() instanceof HierarchicalTableModel;
	}

	public int mapIndex(int idx)
	{
		return indexMap.mapIndex(idx);
	}

	public void mapIndex(int[] idx)
	{
		for (int i = 0; i < idx.length; i++)
		{
			idx[i] = mapIndex(idx[i]);
		}
	}

	public int inverseMapIndex(int idx)
	{
		return indexMap.inverseMapIndex(idx);
	}

	protected void reorder()
	{
	  synchronized(getLock())
	  {
	    if (delegate != null)
		  {
		    // Identity over the delegate's current row count, so view row i reads delegate row i.
		    indexMap.toIdent(delegate.getRowCount());
		  }
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
	  return delegate.isCellEditable(indexMap.mapIndex(rowIndex), columnIndex);
	}

	public int getColumnCount()
	{
		return delegate.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return delegate.getColumnName(column);
	}

	public int getRowCount()
	{
	  // The count comes from the index map, not the delegate, so it only matches the delegate
	  // after reorder or valuesOrdered has rebuilt the map.
	  return indexMap.size();
	}
	
	public int mapColumnToIndex(int column)
	{
	  // Only row order is changed by a mapper, so the column is passed straight to the delegate.
	  if (delegate instanceof ColumnToIndexMapperInterface)
			return ((ColumnToIndexMapperInterface) delegate).mapColumnToIndex(column);
		return -1;
	}

}
