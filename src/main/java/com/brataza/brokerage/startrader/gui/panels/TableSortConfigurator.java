/*
 * Lets the user pick one sort key for a JTable: a combo of the table's columns with an empty first
 * entry, plus an up/down radio pair. Any item change in the combo or the radios is forwarded as a
 * ChangeEvent to every registered ChangeListener. Callers preselect with setSelectedColumn and
 * setAscent and read back with getSelectedColumn and isUp.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * Combobox and listener handling for a users choice of sort-columns.
 */

public class TableSortConfigurator extends JPanel
{

	static Logger LOG = Logger.getLogger(TableSortConfigurator.class.getName());
	JRadioButton downButton = new JRadioButton();
	JRadioButton upButton = new JRadioButton();
	GridBagLayout gridLayout = new GridBagLayout();
	JComboBox columnBox = new JComboBox();
	Border pixelBorder;
	TitledBorder titledBorder;
	ButtonGroup sortGroup = new ButtonGroup();
	/**
	 * Used as the border title text as given, without an NLS lookup here.
	 */
	String title = "";

	/**
	 * Raw list of ChangeListener objects; a listener added twice is notified twice, and remove
	 * drops one occurrence.
	 */
	LinkedList listeners = new LinkedList();
	int selectedIndex = -1;
	JTable table = null;

	Border compoundBorder;

	/**
	 * Constructor.
	 */
	public TableSortConfigurator()
	{
		// With a null table populateColumns returns at once, so the combo stays empty and
		// getSelectedColumn returns null.
		this((JTable) null, null);
	}

	/**
	 * Constructor.
	 */
	public TableSortConfigurator(JTable table, String titleKey)
	{
		this.table = table;
		this.title = titleKey;
		try
		{
			buildUi();
		}
		catch (Exception ex)
		{
			LOG.log(1, ex);
		}
		// Runs even if buildUi failed, because exceptions there are only logged.
		populateColumns();
	}

	/**
	 * Constructor for a BaseTable.
	 */
	public TableSortConfigurator(BaseTable table, String titleKey)
	{
		this(table.getTable(), titleKey);
	}

	/**
	 * Fills the column-combobox with all columns of the table.
	 */
	private void populateColumns()
	{
		if (table == null)
		{
			return;
		}
		// The cast holds because the no-argument JComboBox constructor creates a
		// DefaultComboBoxModel.
		DefaultComboBoxModel model = (DefaultComboBoxModel) this.columnBox.getModel();
		// empty item
		model.addElement(new SortColumnItem(null));
		// Columns come in the column model's view order; each becomes one SortColumnItem after the
		// empty entry.
		Enumeration tableColumns = this.table.getColumnModel().getColumns();
		while (tableColumns.hasMoreElements())
		{
			model.addElement(new SortColumnItem((TableColumn) tableColumns.nextElement()));
		}
	}

	/**
	 * Sets the selected column.
	 */
	public void setSelectedColumn(TableColumn column)
	{
		ComboBoxModel model = this.columnBox.getModel();
		int size = model.getSize();
		SortColumnItem element = null;
		// The loop does not stop at a match, so the last matching entry wins; with no match, or a
		// null column, the selection is left unchanged.
		for (int i = 0; i < size; i++)
		{
			element = (SortColumnItem) model.getElementAt(i);
			if (element != null && element.column != null && element.column.equals(column))
			{
				model.setSelectedItem(element);
			}
		}
	}

	/**
	 * Sets the selected column.
	 */
	public void setSelectedColumn(int modelIndex)
	{
		ComboBoxModel model = this.columnBox.getModel();
		int size = model.getSize();
		SortColumnItem element = null;
		for (int i = 0; i < size; i++)
		{
			element = (SortColumnItem) model.getElementAt(i);
			// Matches on model index, not view position: modelIndex 4 selects the column whose
			// getModelIndex() is 4, wherever it is shown.
			if (element != null && element.column != null && element.column.getModelIndex() == modelIndex)
			{
				model.setSelectedItem(element);
			}
		}
	}

	/**
	 * Returns the selected column.
	 */
	public TableColumn getSelectedColumn()
	{
		// Returns null both for the empty entry and for an empty combo.
		SortColumnItem item = (SortColumnItem) this.columnBox.getSelectedItem();
		if (item != null)
		{
			return item.column;
		}
		return null;
	}

	/**
	 * Sets, if this column shall be sorted up.
	 * 
	 */
	public void setAscent(boolean ascent)
	{
		// true selects upButton and false downButton, so setAscent(x) followed by isUp() returns x.
		if (ascent)
		{
			this.upButton.setSelected(true);
		}
		else
		{
			this.downButton.setSelected(true);
		}
	}

	/**
	 * Returns, if this column is sorted ascending
	 */
	public boolean isUp()
	{
		return upButton.isSelected();
	}

	/**
	 * Initialisiere das UI.
	 */
	private void buildUi() throws Exception
	{
		this.pixelBorder = Resources.getPixelBorder();
		this.titledBorder = new TitledBorder(Resources.getPixelBorder(), title);

		// A titled outer border around 5 pixels of inner padding on every side.
		this.compoundBorder = BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5));

		downButton.setText(NLS.getNLS("TableSortDialog.DOWN"));
		upButton.setText(NLS.getNLS("TableSortDialog.UP"));
		// Ascending is the default until setAscent is called.
		upButton.setSelected(true);

		this.setLayout(gridLayout);
		this.setBorder(compoundBorder);

		this.add(upButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				0, 10, 0, 0), 0, 0));
		this.add(downButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		// The combo spans grid rows 0 and 1 in column 0, to the left of the stacked up and down
		// radios in column 1.
		this.add(columnBox, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10), 0, 0));

		// The group makes the radios mutually exclusive, so isUp alone describes the direction.
		sortGroup.add(downButton);
		sortGroup.add(upButton);

		// A single selection change produces two item events (DESELECTED for the old item,
		// SELECTED for the new one), so listeners are called twice per change. The ChangeEvent
		// source is this inner listener, not the panel.
		ItemListener itemListener = new ItemListener()
		{

			public void itemStateChanged(ItemEvent arg0)
			{
				stateChanged(new ChangeEvent(this));
			}
		};

		downButton.addItemListener(itemListener);
		upButton.addItemListener(itemListener);
		columnBox.addItemListener(itemListener);

	}

	/**
	 * Registers a listener,which listens on changes of the selected sort-configuration.
	 */
	public void addSortConfiguratorListener(ChangeListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Removes the registered Listener
	 * 
	 */
	public void removeSortConfiguratorListener(ChangeListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Liefert eine Änderung des Zustands des Elements.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// An exception from one listener ends the loop and is logged, so the listeners after
			// it miss that event.
			for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();)
			{
				ChangeListener changeListener = (ChangeListener) iterator.next();
				changeListener.stateChanged(event);
			}
		}
		catch (Exception ex)
		{
			LOG.log(1, ex);
		}
	}

	/**
	 * Combobox entry wrapping a table column.
	 */
	class SortColumnItem
	{

		TableColumn column;

		SortColumnItem(TableColumn column)
		{
			this.column = column;
		}

		/**
		 * The combo displays this text; a column's header value is passed through NLS as a key.
		 */
		public String toString()
		{
			if (column == null)
			{
				return NLS.getNLS("dialog.sortconfiguration.empty");
			}
			return NLS.getNLS(column.getHeaderValue().toString());
		}

	}

}
