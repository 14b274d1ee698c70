package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.businessmodel.ColorConfigObject;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.editors.ButtonTableCellEditor;
import com.brataza.brokerage.startrader.gui.tables.renderer.ButtonTableCellRenderer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This panel holds a color configuration for columns in general
 */
 public class ColumnColorConfigurationPanel extends JPanel implements ConfigurationEditor
{
	 /**
	  * Logger used by getFgBg to report a row that has no colour slot.
	  */
	 static Logger log = Logger.getLogger( ColumnColorConfigurationPanel.class );

	 /**
	  * Choices for columns 0 and 1; the selected index is what gets stored, so the order of the
	  * entries matters.
	  */
	 public static final String[] selectionTable =       {   NLS.getNLS("ColorConfigurationPanel.DefaultColor") ,  NLS.getNLS("ColorConfigurationPanel.UserConfig")};
	 /**
	  * Choices for the data columns, which add a third option; stored config types here may range
	  * from 0 to 2.
	  */
	 public static final String[] selectionColumns =     {   NLS.getNLS("ColorConfigurationPanel.DefaultColor"),
															 NLS.getNLS("ColorConfigurationPanel.UserConfig"),
														     NLS.getNLS("ColorConfigurationPanel.TableColor")    };
	 
	 /**
	  * Prefix for the chooser dialog title; showChooser appends the column name.
	  */
	 private static final String dialogTitle = NLS.getNLS("ColorConfigurationPanel.DIALOG_TITLE") + ": ";

	 protected static ColumnColorConfigurationPanel instance;
	 
	 private ColorConfigTable table;
	 private ColorConfigObject configObject;

	/**
	 * @return
	 * the shared panel to manipulate all colors
	 */
	public static ColumnColorConfigurationPanel getInstance(){
		// Created on the first call; every later call returns the same panel.
		if (instance == null) instance = new ColumnColorConfigurationPanel();
		return instance;
	}
	/**
	 * @param row
	 * @return
	 * method to delivers the right color index for each manipulated row, 0 (-> fg), 1(-> bg)
	 */
	public static int getFgBg( final int row )
	{
		// Maps a button row to its colour slot: rows 2/3 give slots 0/1, rows 7/8 give 4/5, and
		// rows 12/13 give 2/3. ColorLabelRenderer reads the same slots for sample rows 1, 6 and
		// 11, so both mappings must change together.
		switch ( row )
		{
			case 2:
				return 0;
			case 3:
				return 1;
			case 7:
				return 4;
			case 8:
				return 5;
			case 12:
				return 2;
			case 13:
				return 3;
			default:
				// Any other row is logged and gives -1; showChooser only stores rows that have a
				// slot.
				log.log( 1, "Wrong row: " + row );
				return -1;
		}
	}

	/**
	 * Creates the table as the main and only visual component.
	 */
	private void buildTable()
	{
		setLayout( new BorderLayout() );
		setBorder( new EmptyBorder( 3, 3, 3, 3 ) );
		// configObject must already be set; setConfiguration assigns it before calling this.
		if ( table != null ) table.colorHandler.dialog.dispose();
		table = new ColorConfigTable( configObject.getConfigObject() ); 
		// Renderers, editors and getColumnColors(column) use the view column index, so moving
		// columns would pair the wrong colours with a column.
		table.getTableHeader().setReorderingAllowed( false );
		// Columns keep their own widths; the scroll pane supplies horizontal scrolling instead of
		// squeezing them.
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		JScrollPane scrollpane = new JScrollPane( table );
		// Clears the previous table so that repeated setConfiguration calls replace it instead of
		// adding another.
		removeAll();
		add( scrollpane, BorderLayout.CENTER );
	}

	/**
	 * Gets a configuration based on the specified configuration class name.
	 *
	 * @param configurationXClassName
	 * The name of the configuration class of interest.
	 * @return
	 * The requested configuration, or null.
	 */
	public Configuration getConfiguration( String configurationXClassName )
	{
		// The class name is ignored. Returns the last object passed to setConfiguration, or null
		// before the first call.
		return configObject;
	}

	/**
	 * Sets the current configuration for this component.
	 *
	 * @param configuration
	 * The configuration to use.
	 * @param configurationXClassName
	 * The configuration class name containing the configuration.
	 */
	public void setConfiguration( Configuration configuration,
									String configurationXClassName )
	{
		// Throws ClassCastException for anything that is not a ColorConfigObject. Every call
		// builds a new table.
		configObject = ( ColorConfigObject ) configuration;
		buildTable();
	}




	/**
	 * This Listener contains an actionChanges, which is called, when
	 * a color is chosen
	 */
	private class ColorChooserHandler
	{
		/**
		 * One dialog and chooser per handler. row and column keep the cell that opened it, so the
		 * OK listener knows where to write.
		 */
		private JDialog dialog;
		private JColorChooser colorChooser = new JColorChooser();
		private int row;
		private int column;
		
		private java.awt.event.ActionListener colorListener = new java.awt.event.ActionListener()
			{
			   public void actionPerformed(ActionEvent e)
			   {
				   // Uses the row and column stored by the last accepted showChooser call.
				   int fgBg = getFgBg( row );
				   Color correctedColor = colorChooser.getColor();
				   // After writing the colour, fire a data change so the sample rows repaint with
				   // it.
				   configObject.getConfigObject().setColorByIndex( column, fgBg, correctedColor, true );
				// model has changed, table has to be refreshed
				   ((AbstractTableModel)table.getModel()).fireTableDataChanged();
			   }
			};
		public ColorChooserHandler()
		{
			createDialog();
		}
			
			protected void createDialog()
			{
				// Modal dialog with only an OK handler, so Cancel or close leaves the
				// configuration unchanged.
				dialog = JColorChooser.createDialog(
						GlobalPrefsDlg.getInstance(),
					  "FarbSelection",
					  true,  //modal
					  colorChooser,
					  colorListener,//OK button handler
					  null); //no CancelButonListener
			}

			/**
			 * Shows the color chooser if user clicked to a row of interest
			 */

			public void showChooser(int row, int column, JTable table )
			{
				// The push rows count only when this column supports push and at least one column
				// in the model does.
				boolean pushSupport = false;
				if ( configObject.getConfigObject().getColumnColors( column ).isPushSupported() )
				{
					pushSupport = true;
					if ( !((ColorConfigTableModel)ColumnColorConfigurationPanel.this.table.getModel()).isAnyColumnPushSupported ) pushSupport = false;
				}
				// && binds tighter than ||, so rows 2 and 3 always pass. The push and visibility
				// checks apply only to rows 7, 8, 12 and 13.
				if (
						(row == 3) || (row == 2)
						||
					((row == 13) || (row == 12) || (row == 8) || (row == 7))
					&&
					pushSupport
					&&
					!dialog.isVisible()   )
				{
					// Must be stored before setVisible, because the modal call blocks and the OK
					// listener reads these fields.
					this.row = row;
					this.column = column;
					String message = 
						dialogTitle +
						table.getModel().getColumnName( column );
					dialog.setTitle( message );
					colorChooser.
						setColor( configObject.getConfigObject().getColorByIndex( column, getFgBg( row ), true, false) );
					dialog.setVisible( true );
				}
			}
	}

	/**
	 * This inner class provides an easy opportunity to modify the table
	 * to solve some remaining problems :-) (e.g. combobox for columns 0 and 1 actually
	 */
	private class ColorConfigTable extends StartraderTable implements ActionListener
	{
		/**
		 * Renderer and editor get separate combo instances, so painting other cells cannot change
		 * the selection of the combo being edited.
		 */
		private SelectionComboBox  tableComboForLeftColumns =
			new SelectionComboBox( selectionTable );
		private SelectionComboBox  tableComboForLeftEditor =
			new SelectionComboBox( selectionTable );
		private SelectionComboBox  tableComboForColumns =
			new SelectionComboBox( selectionColumns );
		private SelectionComboBox  tableComboForColumnsEditor =
			new SelectionComboBox( selectionColumns );
		private CheckBoxCellEditor flashCheckBoxEditor =
			new CheckBoxCellEditor( new JCheckBox( NLS.getNLS("ColorConfigurationPanel.FlashCB") ) );
		private CheckBoxCellRenderer flashRenderer =
			new CheckBoxCellRenderer();
		private ColorLabelRenderer textRenderer = new
			ColorLabelRenderer();
		private EmptyCellRenderer emptyRenderer = new
			EmptyCellRenderer();
		private final String foregroundLabel = NLS.getNLS("ColorConfigurationPanel.Foreground");
		private final String backgroundLabel = NLS.getNLS("ColorConfigurationPanel.Background");
		private ButtonTableCellRenderer foregroundButtonRenderer = 
			new ButtonTableCellRenderer(foregroundLabel);
		private ButtonTableCellRenderer backgroundButtonRenderer = 
			new ButtonTableCellRenderer(backgroundLabel);
		private ButtonTableCellEditor foregroundButtonEditor = 
			new ButtonTableCellEditor(foregroundLabel);
		private ButtonTableCellEditor backgroundButtonEditor = 
			new ButtonTableCellEditor(backgroundLabel);
		/**
		 * Built with the table, so each buildTable also creates a new chooser dialog.
		 */
		private ColorChooserHandler colorHandler = 
			new ColorChooserHandler();
		private ComboBoxCellRenderer comboRenderer =
			new ComboBoxCellRenderer();
		public ColorConfigTable( BaseTableColorColumnModel colorColumnModel )
		{
			// begin preparing your table
			setModel( new ColorConfigTableModel( colorColumnModel ) );
			this.putClientProperty(  "Render.over.grid" ,  Boolean.TRUE );
			this.putClientProperty(  "Edit.over.grid" ,  Boolean.TRUE );
			// Only these two editors register this listener, so actionPerformed can cast its
			// source to ButtonTableCellEditor.
			foregroundButtonEditor.addActionListener(this);
			backgroundButtonEditor.addActionListener(this);
		}

		/*
		 * have the table to handle even div. Editors
		 */
		public void actionPerformed(ActionEvent a)
		{
			ButtonTableCellEditor button = (ButtonTableCellEditor)a.getSource();
			int row = button.getRow();	
			int column = button.getColumn();
			// Passes the editor's own row and column, so the chooser edits the cell whose button
			// was pressed.
			colorHandler.showChooser(row, column, this);
		}

		/**
		 * Method in which a user action selects/deselects a cell. Implemented here,
		 * because of special handling of push keyed cells, in which fields are only
		 * editable, when push marketdata is enabled.
		 */
		public boolean isCellEditable( final int row, final int column )
		{
			// Looked up for every column, including column 0.
			boolean columnSupports =
				( (ColorConfigTableModel ) getModel() ).
					colorColumnModel.
				getColumnColors( column ).
					isPushSupported();
			boolean pushSupported =
				( (ColorConfigTableModel ) getModel() ).
				isAnyColumnPushSupported;

			// Rows 2 and 3 are always editable. Push rows are editable only when the column
			// supports push and push is active. All other rows are left to the base table.
			switch (row)
			{
				case 2: // expandable
				case 3: // key
					return true;
				case 7: // push kind push
				case 12: // push kind expandable
					if ( columnSupports
					  && pushSupported )
						return true;
					else
						return false; // in any other case the field should not selectable
				case 8: // key push kind push
				case 13 : // key push kind expandable
					if ( columnSupports
					  && pushSupported )
						return true;
					else
						return false; // in any other case the field should not selectable
			}
			return super.isCellEditable( row, column ); // in any other case the field should be normal selectable
		}

		public TableCellRenderer getCellRenderer( final int row, final int column )
		{
			boolean columnSupports =
				( (ColorConfigTableModel ) getModel() ).
					colorColumnModel.
				getColumnColors( column ).
					isPushSupported();
			boolean pushSupported =
				( (ColorConfigTableModel ) getModel() ).
				isAnyColumnPushSupported;

			// Row layout: 0 type combo, 1 sample, 2/3 buttons, 4 decreasing header, 5 combo, 6
			// sample, 7/8 buttons, 9 increasing header, 10 combo, 11 sample, 12/13 buttons, 14
			// flash checkbox. Rows past 14 render empty.
			switch (row)
			{
				// combobox row, handled below
				case 0:
					break;
				case 1:
					{
						textRenderer.setText( (String)getValueAt( row, column ) );
						return textRenderer;
					}
				case 2:
					return foregroundButtonRenderer;
				case 3:
					return backgroundButtonRenderer;
				
				//	BaseColumnColorTableModel.ROWPAIR_DUMMY
				case 4:
				//	BaseColumnColorTableModel.ROWPAIR_PUSHCOLOR_DESC
				case 9:
					{
						if ( columnSupports && pushSupported )
						{
							textRenderer.setText( (String)getValueAt( row, column ) );
							return textRenderer;
						}
						else
							return emptyRenderer;
					}
				case 5:
				case 10:
					{
						// When push is shown, rows 5 and 10 break out to the combo renderer below.
						// Otherwise they render empty.
						if ( !( columnSupports && pushSupported ) )
							return emptyRenderer;
						else
							break;
					}
				case 6:
				case 11:
					{
						if ( columnSupports && pushSupported )
						{
							textRenderer.setText( (String)getValueAt( row, column ) );
							return textRenderer;
						}
						else
							return emptyRenderer;
					}
				// quite by trial and error, it doesn't work just
				// with a normal label. ComboBox is a problem of the
				// renderer!? Perhaps better ask your renderer!
				case 7:
				case 12:
					{
						if ( columnSupports && pushSupported )
						{
							return foregroundButtonRenderer;
						}
						else
							return emptyRenderer;
					}
				case 8:
				case 13:
					{
						if ( columnSupports && pushSupported )
							return backgroundButtonRenderer;
						else
							return emptyRenderer;
					}
				case 14:
					{
						// Column 0 stays empty in the flash row. Other columns show the checkbox
						// only when push is shown.
						if ( columnSupports && pushSupported )
						{
							// right decision to use correct renderer, the first column should stand empty alternative
							if ( column == 0 )
								return emptyRenderer;
							else
								return flashRenderer;
						}
						else
							return emptyRenderer; 
					}
				default:
					return emptyRenderer;
			}
			// due to internal ColorConfig unreadable chracters appearing -
			// rearrange renderer assignement for indexed columns
			if ( column <= 1 )
			{
				// The renderer instance is shared, so its combo is set on every call: the
				// two-entry list for columns 0 and 1, and the three-entry list for the rest.
				comboRenderer.setComboBox( tableComboForLeftColumns );
			}
			else
				comboRenderer.setComboBox( tableComboForColumns );
			
			return comboRenderer;
		}

		public TableCellEditor getCellEditor( final int row, final int column )
		{
			boolean columnSupports =
				( (ColorConfigTableModel ) getModel() ).
					colorColumnModel.
				getColumnColors( column ).
					isPushSupported();
			boolean pushSupported =
				( (ColorConfigTableModel ) getModel() ).
				isAnyColumnPushSupported;

			switch (row)
			{
				// Row 0 breaks out to the combo editors below. Button editors for push rows are
				// returned regardless of push support, because isCellEditable already blocks them.
				case 0: // combobox integer return for columns 0 and 1, cause of unreadable chars
					break;
				case 2:
				case 7:
				case 12:
					return foregroundButtonEditor;
				case 3:
				case 8:
				case 13:
					return backgroundButtonEditor;
				case 5:
				case 10:
				{
					if ( !( columnSupports && pushSupported ) )
						return super.getCellEditor( row, column );
					else
						break;
				}
				case 14:
				{
					if ( columnSupports && pushSupported )
					{
						// right decision to use correct editor, the first column should stand empty alternative
						if ( column == 0 )
							return super.getCellEditor( row, column );
						else
							return flashCheckBoxEditor;
					}
					else
						return super.getCellEditor( row, column ); // empty editor
				}
				default:
					return super.getCellEditor( row, column );
			}
			if ( column <= 1 )
			{
				// A new editor per call, but it wraps the same combo instance for each side.
				final TableCellEditor editor =
					new ComboBoxCellEditor( tableComboForLeftEditor );
				return editor;
			}
			else
			{
				final TableCellEditor editor =
					new ComboBoxCellEditor( tableComboForColumnsEditor );
				return editor;
			}
		}
	}

	/**
	 * This class holds a table model for displaying and configurate
	 * class specific informations.
	 * The interna are a list of rows with dynamic column size
	 * [The first column represent always the rows header content and
	 * have in it's value field String per row, which descripe the information
	 * of this row. the next column(s) [layout described on the entry point, called
	 * by getContentProvider()] represent(s) the data column(s)
	 * for this table. Each cell represent a dedicated ConfigItem of this
	 * table (represented by ConfigItem). Each with a configuration status for
	 * hiding and displaying - and in this case (class BaseTableColorModel) with a
	 * color for foreground and background in it]
	 */
	class ColorConfigTableModel		extends	BaseColumnColorTableModel
	{
		/**
		* This class provides an easy opportunity to modify the table
		* to solve some remaining problems :-). special for internal line content,
		* internal work in MatrixColorColumnModel has sometimes problems with
		* the representation of some commands. (e.g. 0 means normal shows special chars)
		**/
		ColorConfigTableModel( final BaseTableColorColumnModel columnModel )
		{
			super( columnModel );
		}
		
		/*
		   generic initializations of all Table data
		   (including flashing PushData)
		*/
		public void initFields()
		{
			// calculate PushSupport (interesting for marketcolumns per type
			// based on PushSupport restrictions (no push - no Configuration)
			for  ( int column = 1; column < getColumnCount(); ++column )
			// don't take first column into account (lacking of relevant pushvalues)
				if ( colorColumnModel.getColumnColors( column ).isPushSupported() )
				{
					// Set once any column after the first supports push. This method never sets it
					// back to false.
					isAnyColumnPushSupported = true;
					break;
				}

			// The model's setValueAt takes the row, then the column, then the value.
			for ( int column = 0; column < getColumnCount(); ++column )
			{
				// don't change the combobox row
				// because of wrong rendering chars
				//  at the side of BaseColumnColorTableModel
				setValueAt( 0, column, "" );
				// headers
				setValueAt( 1, column, NLS.getNLS("ColorConfigurationPanel.TestLabel") );
				
				// general non, push field colors
				setValueAt( 2, column, rowNames[2] );
				setValueAt( 3, column, rowNames[3] );
				// Push rows are filled only when the service allows push column configuration,
				// some column supports push, and this column does too.
				if
				(
					//@cc-start project=startrader
					OSGiServices.get(IPushQuotesConfig.class).isPushColumnConfigSupported()
					&&
					//@cc-end project=startrader
					isAnyColumnPushSupported
					&&
					colorColumnModel.getColumnColors( column ).isPushSupported()
				)
				{
					// Pushcolor Header
					setValueAt( 4, column, NLS.getNLS("ColorConfigurationPanel.decreasing"));
					setValueAt( 5, column, "" );

					// Pushcolor testfield
					setValueAt( 6, column, NLS.getNLS("ColorConfigurationPanel.TestLabel") );

					setValueAt( 7, column, rowNames[2]  );
					setValueAt( 8, column, rowNames[3]  );

					// Pushcolor Header
					setValueAt( 9, column, NLS.getNLS("ColorConfigurationPanel.increasing") );
					setValueAt( 10, column, "" );

					// Pushcolor testfield
					setValueAt( 11, column, NLS.getNLS("ColorConfigurationPanel.TestLabel") );

					setValueAt( 12, column, rowNames[2]  );
					setValueAt( 13, column, rowNames[3]  );

					// Push Flash Dialog Commands
					// distance for illustrating the empty beginning column
					if ( column > 1 )
					{
						// Only columns after the second get a flash value. Columns 0 and 1 leave
						// row 14 unset.
						setValueAt( 14, column, "true" );
					}
				}
			}
		}
	}

	/**
	 * Dummy combobox to get type of this table easily
	 */
	private class SelectionComboBox extends JComboBox
	{
		public SelectionComboBox(Object objects[])
		{
			super( objects );
		}
	}


	/**
	* validate in internal System saved values
	* based on this general editor class.
	**/
	private class ComboBoxCellEditor extends DefaultCellEditor implements TableCellEditor
	{
		JComboBox comboBox;

		public ComboBoxCellEditor(JComboBox comboList)
		{
			super(comboList);
			comboBox = comboList;
		}

		/**
		 * Sets an initial <code>value</code> for the editor.  This will cause
		 * the editor to <code>stopEditing</code> and lose any partially
		 * edited value if the editor is editing when this method is called. <p>
		 *
		 * Returns the component that should be added to the client's
		 * <code>Component</code> hierarchy.  Once installed in the client's
		 * hierarchy this component will then be able to draw and receive
		 * user input.
		 *
		 * @param	table		the <code>JTable</code> that is asking the
		 * editor to edit; can be <code>null</code>
		 * @param	value		the value of the cell to be edited; it is
		 * up to the specific editor to interpret
		 * and draw the value.  For example, if value is
		 * the string "true", it could be rendered as a
		 * string or it could be rendered as a check
		 * box that is checked.  <code>null</code>
		 * is a valid value
		 * @param	isSelected	true if the cell is to be rendered with
		 * highlighting
		 * @param	row     	the row of the cell being edited
		 * @param	column  	the column of the cell being edited
		 * @return	the component for editing
		 */

		public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
		{
			//assume the value is the selected index
			if(value instanceof Integer )
			{
				// An Integer value is taken as the combo index. Any other value falls back to the
				// default editor behaviour.
				comboBox.setSelectedIndex(((Integer)value).intValue());
				return comboBox;
			}
			else
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Returns the value contained in the editor.
		 *
		 * @return	the <code>Object</code> value in the editor
		 */
		public Object getCellEditorValue()
		{
			// The edited value is written back as an Integer index, or -1 when nothing is
			// selected.
			return new Integer( comboBox.getSelectedIndex() );
		}
	}

	/**
	 * BaseTable to set options with a checkbox editor.
	 */
	private class CheckBoxCellEditor extends DefaultCellEditor{
		private JCheckBox checkBox;

		public CheckBoxCellEditor(JCheckBox newBox){
			super(newBox);
			checkBox = newBox;
		}

		/**
		* Gets the table cell editor component.
		* Sets this Object to editable component for given table and index.
		*/
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			//assume the value is Boolean (true or false)
			if(value instanceof Boolean){
				checkBox.setSelected(((Boolean)value).booleanValue());
				return checkBox;
			}else
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		/**
		* Gets the cell editor value.
		*/
		public Object getCellEditorValue(){
			// Always gives a Boolean, whatever type the cell held before editing.
			return new Boolean(checkBox.isSelected());
		}
	}
	/**
	 * BaseTable to get options with a checkbox renderer.
	 */
	private class CheckBoxCellRenderer extends DefaultTableCellRenderer
	{
		JCheckBox checkBox = new JCheckBox( NLS.getNLS("ColorConfigurationPanel.FlashCB") );
		/**
		 * Only a Boolean value updates the checkbox. Any other value leaves the state from the
		 * previous paint.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			//assume the value is Boolean (true or false)
			if(value instanceof Boolean)
			checkBox.setSelected(((Boolean)value).booleanValue());

			return checkBox;

		}
	}

	/*
	 *	Displays column colorset samples
	 */
	private class ColorLabelRenderer extends DefaultTableCellRenderer
	{
		JLabel label;
		public ColorLabelRenderer()
		{
			label = new JLabel();
			label.setOpaque( true );
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// A value that is not a String throws ClassCastException. null shows an empty label.
			String fieldValue = (String) value;
			label.setText( fieldValue );
			BaseTableColorColumnModel ccm =
					configObject.getConfigObject();
			// defaults to non push set
			switch ( row )
			{
				case 1:
				case 6:
				case 11:
				{
					// Colour slots per sample row: row 1 uses 0/1, row 6 uses 4/5, and row 11 uses
					// 2/3, matching getFgBg.
					int fg = 0;
					int bg = 1;
					switch ( row )
					{
						case 6:
							fg = 4;
							bg = 5;
							break;
						case 11:
							fg = 2;
							bg = 3;
							break;
					}
					label.setBackground(ccm.getColorByIndex( column, bg, true, false) );
					label.setForeground(ccm.getColorByIndex( column, fg, true, false) );
					break;
				}
				case 4:
				case 9:
				{
					// Header rows 4 and 9 use fixed colours. Any other row keeps the colours last
					// set on this shared label.
					label.setBackground(Colors.BORDER_GRAY);
					label.setForeground(Color.BLACK);
				}
				break;
			}
			return label;
		}
	}

	/*
	 * Empty TableCellRenderer for cells without content
	 */
	private class EmptyCellRenderer extends DefaultTableCellRenderer
	{
		JLabel label;
		public EmptyCellRenderer()
		{
			label = new JLabel();
			// Transparent and ignores the value, so the table background shows through.
			label.setOpaque( false );
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			return label;
		}
	}

	private class ComboBoxCellRenderer extends DefaultTableCellRenderer
	{
		// set to the right comboBox
        private JComboBox comboBox = null;
        
		// the real internal table manipulated fields contain currentyl a fixed
		// combobox values by integer entries
		public void setComboBox(JComboBox combo)
		{
			// Must be called before each render; getCellRenderer does this on every call.
			comboBox = combo;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The index comes from the configuration, not from the cell value. setSelectedIndex
			// rejects an index outside the list, so the stored type must be 0 or 1 for columns 0
			// and 1, and 0 to 2 for the other columns.
			switch (row)
			{	
				case 0:
					// due to internal ColorConfig unreadable chracters appearing -
					// rearrange renderer assignement to overrides integer return method
					// very unluckily, an Object return is needed, but String values comparings are twice as much effort,
					// or directly at field access its twice as much difficult
					comboBox.setSelectedIndex( configObject.getConfigObject().getColumnColors(column).getColumnConfigType(true) );
				break;
				case 5:
					comboBox.setSelectedIndex( configObject.getConfigObject().getColumnColors(column).getDecConfigType(true) );
				break;
				case 10:
					comboBox.setSelectedIndex(configObject.getConfigObject().getColumnColors(column).getIncConfigType(true));
				break;
			}
			return comboBox;
		}
	}
}
