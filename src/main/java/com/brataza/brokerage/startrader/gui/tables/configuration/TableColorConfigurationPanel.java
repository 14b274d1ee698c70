package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.panels.BaseColumnColorTableModel;
import com.brataza.brokerage.startrader.gui.panels.ColorSelectionButton;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a configuration panel for table colors.
 * <p>
 * This Class is a singleton, use getInstance() to get the instance of this class.
 * </p>
 */
public class TableColorConfigurationPanel extends JPanel {
	
	/**
	 * logging
	 */
	static Logger logger = Logger.getLogger( TableColorConfigurationPanel.class);

	/**
	 * Options for selections in table
	 */
	public static final String[] selectionTable = new String[2];

	/**
	 * Options for selections in columns 
	 */
	public static final String[] selectionColumns = new String[3];

	/**
	 * Title for color selection dialog
	 * @see TableColorConfigurationPanel#buildUi()
	 */
	private static final String dialogTitlePrefix = NLS.getNLS("ColorConfigurationPanel.DIALOG_TITLE")+ ": ";
	
	protected static TableColorConfigurationPanel instance;

	/**
	 * Manage inside this class used color selection dialog.
	 * @see TableColorConfigurationPanel#instance
	 */
	private static JDialog colorDialog; 
	/**
	 * table to show/edit  
	 */
	private JTable colorTable;
	
	/**
	 * Model which contains data for the editor table.
	 */
	private TableColorConfigurationSettings settings;

	/**
	 * returns (and on first call creates) the single instance
	 * of this class.
	 */
	public static TableColorConfigurationPanel getInstance() {
		// The panel is created on the first call. Every later call, for any table, returns the
		// same panel.
		if (instance == null) {
			instance = new TableColorConfigurationPanel();
		}
		return instance;
	}
	
	/**
	 * Static.
	 * @return 0 for foreground, 1 for background, 2/3 for increasing foreground/background,
	 * 4/5 for decreasing foreground/background and -1 for error (row is other than color rows of the table)
	 */
	public static int getFgBg(int rowIndex) {
		
		// Rows 2/3 are the base fg/bg buttons, 7/8 the decreasing block and 12/13 the increasing
		// block. For example, row 7 yields 4, the decreasing foreground.
		switch( rowIndex) {
		case 3: return 1;
		case 2: return 0;
		case 8: return 5;
		case 7: return 4;
		case 13: return 3;
		case 12: return 2;
		// The calls in this class pass only button rows. Any other row is logged and gives -1.
		default :{
			logger.log( 1, "Wrong row: " + rowIndex);
			return -1; 
			}
		}
	}
	
	/**
	 * init fields
	 */
	static {
		// Array order is the stored value: a combo's selected index is read and written as the
		// config type. The column options add a third entry, table color.
		selectionTable[0] = NLS.getNLS("ColorConfigurationPanel.DefaultColor");
		selectionTable[1] = NLS.getNLS("ColorConfigurationPanel.UserConfig");
		
		selectionColumns[0] = NLS.getNLS("ColorConfigurationPanel.DefaultColor");
		selectionColumns[1] = NLS.getNLS("ColorConfigurationPanel.UserConfig");
		selectionColumns[2] = NLS.getNLS("ColorConfigurationPanel.TableColor");
	}
	
	
	/**
	 * create ui.
	 */
	private void buildUi() {
		setLayout( new BorderLayout());
		// settings must be assigned before this runs; setConfigurationSettings does so.
		colorTable = new ColorTable( settings.getColorColumnModel());
		// Columns are addressed by view index throughout. Reordering would make those indices
		// differ from the model's column indices.
		colorTable.getTableHeader().setReorderingAllowed( false);
		// no automatic column resizing.
		colorTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);

		// add cell click listener to handle button clicks.
		colorTable.addMouseListener( new CellClickListener() {
			// One chooser is made per build, and its dialog goes into the static colorDialog.
			JColorChooser colorChooser = new JColorChooser();

			// Holds the cell last clicked, so the OK action, which runs later, knows which color
			// to write.
			int rowIndex, colIndex;

			{
				// The dialog is modal, so setVisible(true) in cellClicked blocks until it closes.
				// The title given here is replaced on each click.
				if (colorDialog != null) {
					colorDialog.dispose();
				}
				colorDialog = JColorChooser.createDialog( GlobalPrefsDlg.getInstance(), "FarbSelection", true,
						colorChooser, new ActionListener() {
							public void actionPerformed( ActionEvent e) {
								int fgBg = getFgBg( rowIndex);
								Color clr = colorChooser.getColor();

								// Writes the chosen color, then fires a full data change so every
								// preview label repaints.
								settings.getColorColumnModel().setColorByIndex( colIndex, fgBg, clr, true);
								AbstractTableModel tModel = (AbstractTableModel) colorTable.getModel();
								tModel.fireTableDataChanged();
							}
						}, null);
				
			}

			public void cellClicked( int clickCount, int rowIndex, int colIndex,
					JTable table) {
					
				// Push rows need both this column and at least one column to support push. Rows 2
				// and 3 open for any column; the push rows open only when push is enabled and the
				// dialog is not already showing.
				boolean isColPushEnabled = settings.getColorColumnModel().getColumnColors( colIndex).isPushSupported() && ((ColorTableModel) colorTable.getModel()).isAnyColumnPushSupported();
				// push color rows are only editable for push enabled columns.
				if (rowIndex == 3 || rowIndex == 2 || ((rowIndex == 13 || rowIndex == 12 || rowIndex == 8 || rowIndex == 7) && isColPushEnabled && !colorDialog.isVisible())) {
					this.rowIndex = rowIndex;
					this.colIndex = colIndex;

					String columnName = table.getModel().getColumnName( colIndex); 
					colorDialog.setTitle( dialogTitlePrefix + columnName);
					colorChooser.setColor( settings.getColorColumnModel().getColorByIndex(
							colIndex, getFgBg( rowIndex), true, false));

					// Set before the UI reinstall below, so the rebuilt chooser uses the default
					// locale.
					colorChooser.setLocale( Locale.getDefault());
					// reset the chooser's ui and preview panel, then reinstall the ui from the current look and feel.
					colorChooser.setUI( null);
					colorChooser.setPreviewPanel( null);
					SwingUtilities.updateComponentTreeUI( colorChooser);
					colorDialog.setVisible( true);
				}
			}
		});

		JScrollPane sPane = new JScrollPane( colorTable);
		
		// The singleton panel is reused for every table, so the previous scroll pane must go
		// before the new one is added.
		removeAll(); // remove staled color editor
		add( sPane, BorderLayout.CENTER);
	}
	
	/**
	 * Replace current {@link ColorTableModel} with newly given data.
	 * @param pSettings
	 */
	public void setConfigurationSettings( TableColorConfigurationSettings pSettings) {
		// Every call rebuilds the table and replaces the shared color dialog.
		settings = pSettings;
		buildUi();
	}
	
	/**
	 * inner class that shows the button and its value
	 */
	private class ButtonCellRenderer extends DefaultTableCellRenderer {
		private ColorSelectionButton button;
		
		public void setButton( ColorSelectionButton btn) {
			button = btn;
		}
		
		/**
		 * Returns whichever button was set last. getCellRenderer sets it just before returning
		 * this renderer.
		 */
		public Component getTableCellRendererComponent( JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex,
				int colIndex) {
			return button;
		}
	}

	/**
	 * inner class that shows a combo box plus text of current selection.
	 */
	private class ComboBoxCellRenderer extends DefaultTableCellRenderer {
		private JComboBox combo = null;
		public ComboBoxCellRenderer() {
		}

		public void setComboBox( JComboBox box) {
			combo = box;
		}

		public Component getTableCellRendererComponent( JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex,
				int colIndex) {

			// Rows 0, 5 and 10 hold the base, decreasing and increasing config type. One combo
			// paints every column, so its selection is set again for each cell.
			switch (rowIndex) {
			case 0:
				combo.setSelectedIndex( settings.getColorColumnModel().getColumnColors( colIndex).getColumnConfigType( true));
				break;
			case 5:
				combo.setSelectedIndex( settings.getColorColumnModel().getColumnColors( colIndex).getDecConfigType( true));
				break;
			case 10:
				combo.setSelectedIndex( settings.getColorColumnModel().getColumnColors( colIndex).getIncConfigType( true));
				break;
			}
			
			return combo;
		}
	}

	/**
	 * inner class that shows a label in its fg/bg colors
	 */
	private class ColorCellRenderer extends DefaultTableCellRenderer {
		JLabel label = new JLabel();
		String text;
		
		public ColorCellRenderer() {
			label.setOpaque( true);
			text = "xxx"; 
		}
		
		public void setText( String newText) {
			text = newText;
		}

		public Component getTableCellRendererComponent( JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex,
				int colIndex) {
			// The label text comes from the cell value.
			label.setText( (String) value);

			BaseTableColorColumnModel model = settings.getColorColumnModel();
			// Rows 4 and 9 are the decreasing/increasing headers. Rows 1, 6 and 11 preview the
			// base, decreasing and increasing colors.
			switch (rowIndex) {
			case 4: // fallthrough
			case 9: {
				label.setBackground( Colors.BORDER_GRAY);
				label.setForeground( Color.BLACK);
				break;
			}
			case 6: // fallthrough
			case 11: // fallthrough
			case 1: {
				// Color indices follow getFgBg: 0/1 base, 4/5 decreasing, 2/3 increasing.
				int fgIdx = 0;
				int bgIdx = 1;
				switch (rowIndex) {
				case 6: { // DEC column
					fgIdx = 4;
					bgIdx = 5;
					break;
				}
				case 11: {
					fgIdx = 2;
					bgIdx = 3;
					break;
				}
				default:
					break;
				}

				label.setBackground( model.getColorByIndex( colIndex, bgIdx, true, false));
				label.setForeground( model.getColorByIndex( colIndex, fgIdx, true, false));
				break;
			}
			default:
				break;
			}
			return label;
		}
	}

	/**
	 * inner class that acts like a blank cell
	 */
	private class BlankCellRenderer extends DefaultTableCellRenderer {
		JLabel label = new JLabel();
		
		public BlankCellRenderer() {
			// Transparent, so the cell shows only the table background.
			label.setOpaque( false);
		}

		public Component getTableCellRendererComponent( JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex,
				int colIndex) {
			return label;
		}
	}

	/**
	 * Shows a checkbox cell.
	 */
	private class CheckBoxCellRenderer extends DefaultTableCellRenderer {
		JCheckBox checkBox = new JCheckBox( NLS.getNLS("ColorConfigurationPanel.FlashCB"));
		
		public CheckBoxCellRenderer() {
		}

		public Component getTableCellRendererComponent( JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Only a Boolean changes the box. Other values leave its previous state shown.
			if ( value instanceof Boolean) {
				checkBox.setSelected( (Boolean) value);
			}
			return checkBox;
		}
	}

	/**
	 * Edits a checkbox cell.
	 */
	private class CheckBoxCellEditor extends DefaultCellEditor {
		private JCheckBox checkBox;
		
		public CheckBoxCellEditor( JCheckBox pCheckBox) {
			super( pCheckBox);
			checkBox = pCheckBox;
		}
		
		public Component getTableCellEditorComponent( JTable table,
				Object value, boolean isSelected, int row, int column) {
			// Non-Boolean values fall back to the default editor component.
			if ( value instanceof Boolean) {
				checkBox.setSelected( ((Boolean)value).booleanValue());
				return checkBox; 
			}
			return super.getTableCellEditorComponent( table, value, isSelected, row, column);
		}
		
		public Object getCellEditorValue() {
			return new Boolean( checkBox.isSelected()); 
		}
	}
	
	/**
	 * inner class which contains the editors/renderer
	 */
	private class ColorTable extends JTable {
		/**
		 * The user combos serve editors and the default combos serve renderers, so painting a cell
		 * never resets the selection being edited. Table combos have two options, column combos
		 * three.
		 */
		SelectionComboBox userTableCombo = new SelectionComboBox( selectionTable);
		SelectionComboBox defaultTableCombo = new SelectionComboBox( selectionTable);
		SelectionComboBox defaultColumnsCombo = new SelectionComboBox( selectionColumns);
		SelectionComboBox userColumnsCombo = new SelectionComboBox( selectionColumns);
		ComboBoxCellEditor userTableEditor = new ComboBoxCellEditor( userTableCombo);
		ComboBoxCellEditor userColumnsEditor = new ComboBoxCellEditor( userColumnsCombo);
		CheckBoxCellEditor flashCheckEditor = new CheckBoxCellEditor( new JCheckBox( NLS.getNLS("ColorConfigurationPanel.FlashCB")));  
		
		CheckBoxCellRenderer flashCheckRenderer = new CheckBoxCellRenderer(); 
		private ColorCellRenderer labelRenderer;
		private BlankCellRenderer blankRenderer;
		private ButtonCellRenderer buttonRenderer;
		private ComboBoxCellRenderer comboRenderer;
		
		public ColorTable( BaseTableColorColumnModel colorColumnModel) {
			labelRenderer = new ColorCellRenderer();
			blankRenderer = new BlankCellRenderer();
			buttonRenderer = new ButtonCellRenderer();
			comboRenderer = new ComboBoxCellRenderer();
			setModel( new ColorTableModel( colorColumnModel));
		}

		/**
		 * One shared renderer per kind is set up for the requested cell before it is returned.
		 * Columns 0 and 1 get the two-option combo. Push rows 4-14 render blank unless this column
		 * and some column support push.
		 */
		public TableCellRenderer getCellRenderer( int rowIndex, int colIndex) {
			ColorTableModel colorModel = (ColorTableModel) getModel();
			boolean isCurColumnPushSupported = colorModel.colorColumnModel.getColumnColors( colIndex).isPushSupported();
			boolean isAnyColumnPushSupported = colorModel.isAnyColumnPushSupported();
			switch (rowIndex) {
			case 0: {
				if (colIndex <= 1)
					comboRenderer.setComboBox( defaultTableCombo);
				else
					comboRenderer.setComboBox( defaultColumnsCombo);
				return comboRenderer;
			}
			case 1: { // label row
				labelRenderer.setText( (String) getValueAt( rowIndex, colIndex)); 
				return labelRenderer;
			}
			case 2: { // fg button row
				buttonRenderer.setButton(((ColorTableModel) dataModel).fgButton);
				return buttonRenderer;
			}
			case 3: { // bg button row
				buttonRenderer.setButton(((ColorTableModel) dataModel).bgButton);
				return buttonRenderer;
			}
			case 7: // fallthrough
			case 12: {
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					buttonRenderer.setButton( ((ColorTableModel) dataModel).fgButton);
					return buttonRenderer;
				}
				return blankRenderer;
			}
			case 9: // fallthrough (increasing header row)
			case 4: { // decreasing header row
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					labelRenderer.setText( (String) getValueAt( rowIndex, colIndex)); 						
					return labelRenderer;
				}
				return blankRenderer;
			}
			case 10: // fallthrough (combo box row)
			case 5: { // combo box for color column only shown, when push is supported
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					if (colIndex <= 1)
						comboRenderer.setComboBox( defaultTableCombo);
					else
						comboRenderer.setComboBox( defaultColumnsCombo);
					return comboRenderer;
				}
				return blankRenderer;
			}
			case 6: // fallthrough (label row)
			case 11: { // fallthrough
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					labelRenderer.setText( (String) getValueAt( rowIndex, colIndex)); 
					return labelRenderer;
				}
				return blankRenderer;
			}
			case 8: // fallthrough (bg button row)
			case 13: {
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					buttonRenderer.setButton( ((ColorTableModel) dataModel).bgButton);
					return buttonRenderer;
				}
				return blankRenderer;
			}
			case 14: { // flash up/down checkbox
				// Column 0 never gets the flash checkbox.
				if (isCurColumnPushSupported && isAnyColumnPushSupported && (colIndex != 0)) {
					return flashCheckRenderer;
				}
				return blankRenderer;
			}
			default: {
				return blankRenderer;
			}
			}
		}

		/**
		 * Mirrors getCellRenderer for the editable rows, and each shared combo is wrapped in one
		 * reused editor. Rows that fall through use JTable's default editor.
		 */
		public TableCellEditor getCellEditor( int rowIndex, int colIndex) {
			ColorTableModel colorModel = (ColorTableModel) getModel();
			boolean isCurColumnPushSupported = colorModel.colorColumnModel.getColumnColors( colIndex).isPushSupported();
			boolean isAnyColumnPushSupported = colorModel.isAnyColumnPushSupported();
			switch (rowIndex) {
			case 0:
				if (colIndex <= 1)
					return userTableEditor;
				return userColumnsEditor;
			case 5: // fallthrough
			case 10: { // combo box for color column only shown, when push is supported
				if (isCurColumnPushSupported && isAnyColumnPushSupported) {
					if (colIndex <= 1)
						return userTableEditor;
					return userColumnsEditor;
				}
				return super.getCellEditor( rowIndex, colIndex);
			}
			case 14: { // flash up/down checkbox
				if (isCurColumnPushSupported && isAnyColumnPushSupported && (colIndex != 0)) {
					return flashCheckEditor;
				}
				return super.getCellEditor( rowIndex, colIndex);
			}
			default:
				return super.getCellEditor( rowIndex, colIndex);
			}
		}
	}
	
	/**
	 * our own color model.
	 */
	class ColorTableModel extends BaseColumnColorTableModel {
		// The three are set by initFields, which runs inside the base constructor; an initializer
		// here would clear them again after it.
		protected ColorSelectionButton bgButton;
		protected ColorSelectionButton fgButton;
		protected BaseTableColorColumnModel colorColumnModel;
		
		/**
		 * create new instance.
		 */
		ColorTableModel(BaseTableColorColumnModel colorColumnModel) {
			super(colorColumnModel);
		}
		

		/**
		 * we need to create our own color buttons.
		 */
		public void initFields() {
			// The base constructor has set its own field; ColorTable reads this one.
			colorColumnModel = super.colorColumnModel;
			// The buttons take their text from row names 2 and 3, and that text fills the button
			// rows.
			fgButton = new ColorSelectionButton( rowNames[2]);
			bgButton = new ColorSelectionButton( rowNames[3]);
			
			// check whether any column (except the first) supports push quotes.
			for (int colIndex = 1; colIndex < getColumnCount(); colIndex++) {
				// Column 0 is skipped when deciding whether any column supports push.
				if (colorColumnModel.getColumnColors( colIndex).isPushSupported()) {
					isAnyColumnPushSupported = true;
					break;
				}
			}
			for (int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
				setValueAt( 0, colIndex, ""); // combo box
				setValueAt( 1, colIndex, NLS.getNLS("ColorConfigurationPanel.TestLabel")); // test label
				setValueAt( 2, colIndex, fgButton.getText()); // fg button
				setValueAt( 3, colIndex, bgButton.getText()); // bg button
				// Rows 4-14 are filled only when the push service supports column config and both
				// push checks hold. Otherwise this column gets no values in those rows.
				if (OSGiServices.get(IPushQuotesConfig.class).isPushColumnConfigSupported() &&
						isAnyColumnPushSupported &&
						colorColumnModel.getColumnColors( colIndex).isPushSupported()) {
					setValueAt( 4, colIndex, NLS.getNLS("ColorConfigurationPanel.decreasing")); // header
					setValueAt( 5, colIndex, ""); // combo box
					setValueAt( 6, colIndex, NLS.getNLS("ColorConfigurationPanel.TestLabel")); // label
					setValueAt( 7, colIndex, fgButton.getText()); // fg button
					setValueAt( 8, colIndex, bgButton.getText()); // bg button
					setValueAt( 9, colIndex, NLS.getNLS("ColorConfigurationPanel.increasing")); // header
					setValueAt( 10, colIndex, ""); // combo box
					setValueAt( 11, colIndex, NLS.getNLS("ColorConfigurationPanel.TestLabel")); // label
					setValueAt( 12, colIndex, fgButton.getText()); // fg button
					setValueAt( 13, colIndex, bgButton.getText()); // bg button
					if (colIndex > 1) {
						setValueAt( 14, colIndex, "true"); // flash up/down checkbox, default on (not for the first two columns)
					}
				}
			}
		} 
	}
	
	private class SelectionComboBox extends JComboBox {
		public SelectionComboBox( Object[] items) {
			super( items);
		}
	}

	private class ComboBoxCellEditor extends DefaultCellEditor implements TableCellEditor {
		JComboBox combo;
		public ComboBoxCellEditor( JComboBox box) {
			super( box);
			combo = box;
		}
		
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
        		// An Integer value is the option index; anything else takes the default editor
        		// path.
        		if (value instanceof Integer) {
        			combo.setSelectedIndex( ((Integer)value).intValue());
        			return combo;
        		}
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
		
		public Object getCellEditorValue() {
			// The selected index, -1 when nothing is selected, is the stored config type.
			return new Integer( combo.getSelectedIndex()); 
		}
	}


};
