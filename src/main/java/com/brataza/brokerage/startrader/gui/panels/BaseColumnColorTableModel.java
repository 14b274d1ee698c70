/*
 * Table model for a color configuration grid with one column per configuration column of the color
 * column model and fifteen fixed rows covering the absolute, decrease and increase settings plus a
 * flash row. Cells live in dataCell, which subclasses fill in initFields; combo box and label
 * cells report their selection or text, while the selection and flash rows are read from and
 * written to the column colors of colorColumnModel. Color buttons report picks through
 * colorChanged, which stores the color by view index and place and then refreshes the whole table.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.util.nls.NLS;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

public abstract class BaseColumnColorTableModel
	extends AbstractTableModel
	implements ColorSelectionButton.Listener
{
	//Absolute configuration rows
	public static final int ROW_COLOR_SELECTION 		= 0;
	public static final int ROW_PREVIEW_LABEL			= 1;
	public static final int ROW_FG_COLOR_BUTTON			= 2;
	public static final int ROW_BG_COLOR_BUTTON			= 3;

	//Decrease configuration rows
	public static final int ROW_DEC_LABEL 				= 4;	
	public static final int ROW_DEC_COLOR_SELECTION 	= 5;
	public static final int ROW_DEC_PREVIEW_LABEL		= 6;
	public static final int ROW_DEC_FG_COLOR_BUTTON		= 7;
	public static final int ROW_DEC_BG_COLOR_BUTTON		= 8;

	//Increase configuration rows
	public static final int ROW_INC_LABEL 				= 9;	
	public static final int ROW_INC_COLOR_SELECTION 	= 10;
	public static final int ROW_INC_PREVIEW_LABEL	 	= 11;
	public static final int ROW_INC_FG_COLOR_BUTTON 	= 12;
	public static final int ROW_INC_BG_COLOR_BUTTON 	= 13;

	/**
	 * Last row, index 14; the row constants index both rowNames and the first dimension of
	 * dataCell, so their order must match.
	 */
	public static final int ROW_FLASH_CHECKBOX			= 14;


	/**
	 * Never changed in this class; while it stays false, isCellEditable allows only the
	 * default-color row.
	 */
	protected boolean isAnyColumnPushSupported = false;

	protected Object[][] dataCell = null;

	/**
	 * Fifteen labels in row-constant order; the array length sizes the rows of dataCell.
	 */
	protected String[] rowNames = { 
		NLS.getNLS("ColorConfigurationPanel.DefaultColor"),
		NLS.getNLS("ColorConfigurationPanel.TestLabel"),
		NLS.getNLS("ColorConfigurationPanel.Foreground"),
		NLS.getNLS("ColorConfigurationPanel.Background"),
		NLS.getNLS("ColorConfigurationPanel.decreasing"),
		NLS.getNLS("ColorConfigurationPanel.DefaultColor"),
		NLS.getNLS("ColorConfigurationPanel.TestLabel"),
		NLS.getNLS("ColorConfigurationPanel.Foreground"),
		NLS.getNLS("ColorConfigurationPanel.Background"),
		NLS.getNLS("ColorConfigurationPanel.increasing"),
		NLS.getNLS("ColorConfigurationPanel.DefaultColor"),
		NLS.getNLS("ColorConfigurationPanel.TestLabel"),
		NLS.getNLS("ColorConfigurationPanel.Foreground"),
		NLS.getNLS("ColorConfigurationPanel.Background"),
		NLS.getNLS("ColorConfigurationPanel.FlashCB")
	};

	protected String columnNames[];

	protected BaseTableColorColumnModel colorColumnModel;

	public BaseColumnColorTableModel( BaseTableColorColumnModel colorColumnModel )
	{
		super();
		this.colorColumnModel = colorColumnModel;

		columnNames = colorColumnModel.getAllConfigurationColumns();
		// Example: three configuration columns give a 15 by 3 grid, all null until initFields
		// fills it.
		dataCell = new Object[rowNames.length][columnNames.length];

		// Runs from the superclass constructor, before a subclass's own field initializers, so
		// implementations may rely only on fields set up here.
		initFields();
	}
	
	public abstract void initFields();

	@Override
	public int getColumnCount()
	{
		// Equals columnNames.length, since every row of dataCell has that width.
		return dataCell[0].length;
	}

	/**
	 * Asks the push quotes service on every call; without push column support only rows 0 to 3 are
	 * shown.
	 */
	@Override
	public int getRowCount()
	{
		// without push column configuration only the absolute configuration rows are shown
		return OSGiServices.get( IPushQuotesConfig.class ).isPushColumnConfigSupported() ? rowNames.length : 
			4;
	}

	@Override
	public String getColumnName( int column )
	{
		return columnNames[column];
	}


	@Override
	public boolean isCellEditable( int row, int col )
	{
		if ( row == ROW_COLOR_SELECTION )
		{
			return true;
		}
		// Increase and decrease selection rows, and the flash row except in column 0, become
		// editable only when both this column and the flag support push; everything else falls
		// back to false.
		if ( colorColumnModel.getColumnColors( col ).isPushSupported() && isAnyColumnPushSupported )
		{
			if ( row == ROW_INC_COLOR_SELECTION || 
				 row == ROW_DEC_COLOR_SELECTION || 
				 ( row == ROW_FLASH_CHECKBOX && col != 0 ) )
			{
				return true;
			}
		}

		return super.isCellEditable( row, col );
	}


	@Override
	public Object getValueAt( int row, int col )
	{
		// Component cells take precedence over the model lookups below, so a row-0 cell holding a
		// JComboBox reports its selected item's text rather than the model's config type.
		Object c = dataCell[row][col];
		if ( c instanceof JComboBox )
		{
			return ( (JComboBox) c ).getSelectedItem().toString();
		}
		else
		if ( c instanceof JLabel )
		{
			return ( (JLabel) c ).getText();
		}
		else
		if ( row == ROW_COLOR_SELECTION )
		{
			return new Integer ( colorColumnModel.getColumnColors( col ).getColumnConfigType( true ) );
		}
		else if ( row == ROW_INC_COLOR_SELECTION )
		{
			return new Integer( colorColumnModel.getColumnColors( col ).getIncConfigType( true ) );
		}
		else if ( row == ROW_DEC_COLOR_SELECTION )
		{
			return new Integer( colorColumnModel.getColumnColors( col ).getDecConfigType( true ) );
		}
		else if ( row == ROW_FLASH_CHECKBOX )
		{
			return new Boolean ( colorColumnModel.getColumnColors( col ).shouldPushBeDisplayed( true ) );
		}

		return c;
	}

	/**
	 * Takes row, column and value in a different order and forwards to the standard setter.
	 */
	public void setValueAt( int row, int col, Object value )
	{
		setValueAt( value, row, col );
	}

	@Override
	public void setValueAt( Object value, int row, int col )
	{
		if ( value instanceof Integer )
		{
			Integer intValue = (Integer) value;
			if ( row == ROW_COLOR_SELECTION )
			{
				colorColumnModel.getColumnColors( col ).setColumnConfigType( intValue, true );
			}
			else if ( row == ROW_INC_COLOR_SELECTION )
			{
				colorColumnModel.getColumnColors( col ).setIncConfigType( intValue, true );
			}
			else if ( row == ROW_DEC_COLOR_SELECTION )
			{
				colorColumnModel.getColumnColors( col ).setDecConfigType( intValue, true );
			}
		}
		if ( value instanceof Boolean && row == ROW_FLASH_CHECKBOX )
		{
			Boolean boolValue = (Boolean) value;
			colorColumnModel.getColumnColors( col ).setShouldPushBeDisplayed( boolValue, true );
		}

		// Every value is stored regardless of type; for example, an Integer set on row 0 replaces
		// a combo box there, after which getValueAt reads the config type from the model.
		dataCell[row][col] = value;
	}

	/**
	 * A color has been selected.
	 * retrieve the color, place and view index
	 * and set the color
	 */
	@Override
	public void colorChanged(Color color, int place, JComponent component)
	{
		// Only ColorSelectionButton sources update the model, using their view index; any source
		// still triggers a full table refresh.
		if (component instanceof ColorSelectionButton)
		{
			colorColumnModel.setColorByIndex(
				((ColorSelectionButton)component).getViewIndex(), place, color, true);
		}
		fireTableDataChanged();
	}
	
	public boolean isAnyColumnPushSupported()
	{
		return isAnyColumnPushSupported;
	}

}
