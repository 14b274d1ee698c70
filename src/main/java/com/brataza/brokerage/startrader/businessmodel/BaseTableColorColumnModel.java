/*
 * Holds the colour settings of one table: a table-wide entry at view position 0, a selection entry
 * at position 1, and one ColumnColors entry per configured column, keyed by model index.
 * initColumnColorModel builds these entries from the table's configuration items and can then
 * overlay saved colours. The getters turn a view or model index plus a colour kind into a Color.
 * Each entry has a configuration type that picks the source: built-in defaults, the user's colour,
 * or the table entry. setColorByIndex changes colours and switches that type to user. write
 * persists all entries and notifies the table; copies are made with getDeepCopy and applied back
 * with readDeeply.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the colorConfiguration item for all columns of a table
 */
public class BaseTableColorColumnModel implements Colors, DefaultColorConfigurationListener {
	// Local Fields
	Logger logger = Logger.getLogger(BaseTableColorColumnModel.class.getName());
	/**
	 * Maps an Integer model index to that column's ColumnColors; it holds only configured columns,
	 * not the table or selection entries.
	 */
	private HashMap colorsByModelIndex = new HashMap();
	/**
	 * Maps a view position to a model index; slots 0 and 1 belong to the table and selection
	 * entries and stay 0.
	 */
	private int[] viewToModelIndices;
	// first column index
	public static final String DEFAULT_TABEL_COLOR_COLUMN = "GlobalPrefsDlg.ColorColumn.Table"; //$NON-NLS-1$
	public static final int DEFAULT_TABEL_COLOR_INDEX = 0;
	// second column index
	public static final String DEFAULT_SELECTION_COLOR_COLUMN = "GlobalPrefsDlg.ColorColumn.Selection"; //$NON-NLS-1$
	public static final int DEFAULT_SELECTION_COLOR_INDEX = 1;
	// props
	public static final String TABLE_BACKGROUND = "TABLE_BACKGROUND"; //$NON-NLS-1$
	public static final String TABLE_FOREGROUND = "TABLE_FOREGROUND"; //$NON-NLS-1$
	public static final String TABLE_CONFIG_TYPE = "TABLE_CONFIG_TYPE"; //$NON-NLS-1$
	public static final String SELECTION_BACKGROUND = "SELECTION_BACKGROUND"; //$NON-NLS-1$
	public static final String SELECTION_FOREGROUND = "SELECTION_FOREGROUND"; //$NON-NLS-1$
	public static final String SELECTION_CONFIG_TYPE = "SELECTION_CONFIG_TYPE"; //$NON-NLS-1$
	public static final String PUSH_INC_FOREGROUND = "PUSH_INC_FOREGROUND"; //$NON-NLS-1$
	public static final String PUSH_INC_BACKGROUND = "PUSH_INC_BACKGROUND"; //$NON-NLS-1$ 
	public static final String PUSH_DEC_FOREGROUND = "PUSH_DEC_FOREGROUND"; //$NON-NLS-1$
	public static final String PUSH_DEC_BACKGROUND = "PUSH_DEC_BACKGROUND"; //$NON-NLS-1$
	public static final String TABLE_INC_BACKGROUND = "TABLE_INC_BACKGROUND"; //$NON-NLS-1$
	public static final String TABLE_INC_FOREGROUND = "TABLE_INC_FOREGROUND"; //$NON-NLS-1$
	public static final String TABLE_INC_CONFIG_TYPE = "TABLE_INC_CONFIG_TYPE"; //$NON-NLS-1$ 
	public static final String TABLE_DEC_BACKGROUND = "TABLE_DEC_BACKGROUND"; //$NON-NLS-1$
	public static final String TABLE_DEC_FOREGROUND = "TABLE_DEC_FOREGROUND"; //$NON-NLS-1$
	public static final String TABLE_DEC_CONFIG_TYPE = "TABLE_DEC_CONFIG_TYPE"; //$NON-NLS-1$
	/**
	 * Number of leading view positions taken by the table and selection entries; configured
	 * columns start at view position 2.
	 */
	private static final int FIRST_CONFIG_COLUMN = 2;
	/**
	 * Configuration types returned by the ColumnColors getters; resolveColor uses them to choose
	 * between built-in defaults, the column's own colour and the table entry's colour.
	 */
	public static final int DEFAUL_CONFIG = 0;
	public static final int USER_CONFIG = 1;
	public static final int TABLE_CONFIG = 2;
	public static final boolean DARKER_COLOR = true;
	/**
	 * Colour-kind selectors, the "what" argument of resolveColor, setColorByIndex and the public
	 * getters.
	 */
	public static final int FOREGROUND = 0;
	public static final int BACKGROUND = 1;
	public static final int INC_FOREGROUND = 2;
	public static final int INC_BACKGROUND = 3;
	public static final int DEC_FOREGROUND = 4;
	public static final int DEC_BACKGROUND = 5;
	private StartraderTable table;
	private ColumnColors tableColumnColors;
	private ColumnColors selectionColumnColors;

	/**
	 * A null colour is written as white, "255,255,255".
	 */
	public String toColorString(Color color) {
		if (color != null) {
			return StrUtil.colorToString(color);
		}
		return "255,255,255"; //$NON-NLS-1$
	}

	/**
	 * Initializes the model for the table and applies the given column colors.
	 */
	public void initColumnColorModel(BaseTable table, List config) {
		try {
			// Rebuilds the whole model before any saved colours are applied, so a null or empty
			// list leaves only the defaults.
			this.initColumnColorModel(table);
			if ((config == null) || (config.isEmpty())) {
				return;
			}
			for (int i = 0; i < config.size(); i++) {
				if (config.get(i) == null) {
					continue;
				}
				ColumnColors column = (ColumnColors) config.get(i);
				// The two fixed entries are matched by column name; every other entry is matched
				// by its index taken as a model index.
				if (DEFAULT_TABEL_COLOR_COLUMN.equals(column.getColumnName())) {
					copyColors(this.tableColumnColors, column);
				} else if (DEFAULT_SELECTION_COLOR_COLUMN
						.equals(column.getColumnName())) {
					copyColors(this.selectionColumnColors, column);
				} else {
					ColumnColors cCC = (ColumnColors) this.colorsByModelIndex
							.get(new Integer(column.getIndex()));
					if (cCC != null) {
						copyColors(cCC, column);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception ends the loop and is only logged. An entry whose index has no column
			// is skipped. Entries already applied and the rebuilt model remain.
			this.logger.log(1, ex);
		}
	}

	/**
	 * @param cCC
	 * @param column
	 */
	private void copyColors(ColumnColors cCC, ColumnColors column) {
		// Front and back colours and the configuration types are copied for the unmodified (false)
		// slot only; the increase and decrease colours are copied for both the false and true
		// slots.
		cCC.setBackColor(column.getBackColor(false, false), false);
		cCC.setFrontColor(column.getFrontColor(false, false), false);
		cCC.setIncFrontColor(column.getIncFrontColor(false), false);
		cCC.setIncBackColor(column.getIncBackColor(false), false);
		cCC.setDecFrontColor(column.getDecFrontColor(false), false);
		cCC.setDecBackColor(column.getDecBackColor(false), false);
		cCC.setIncFrontColor(column.getIncFrontColor(true), true);
		cCC.setIncBackColor(column.getIncBackColor(true), true);
		cCC.setDecFrontColor(column.getDecFrontColor(true), true);
		cCC.setDecBackColor(column.getDecBackColor(true), true);
		cCC.setAllConfigTypes(column.getAllConfigTypes(false), false);
		cCC.setShouldPushBeDisplayed(column.shouldPushBeDisplayed(false), false);
	}

	/**
	 * Creates the column colors for the table, the selection and every configured column.
	 */
	public void initColumnColorModel(BaseTable table) {
		// Stores the inner StartraderTable, which write later notifies.
		this.table = table.getTable();
		ConfigItem item = null;
		String colName = null;
		int modelIndex = 0;
		ColumnColors ccolors;
		boolean shouldPushBeDisplay;
		// config items wo default selected columns
		Collection configItems = table.getConfigItems(0);
		// Two extra slots for the table and selection entries; for example 3 config items give an
		// array of length 5.
		this.viewToModelIndices = new int[configItems.size()
				+ FIRST_CONFIG_COLUMN];
		// since there is no default color config assume white/black
		this.tableColumnColors = new ColumnColors(DEFAULT_TABEL_COLOR_COLUMN,
				DEFAULT_TABEL_COLOR_INDEX, Color.black, Colors.ZEBRA_BACKGROUND,
				0, DARKER_COLOR);
		// The selection entry has the same shape as the table entry but uses the selected zebra
		// background and does not take the darker flag.
		this.selectionColumnColors = new ColumnColors(
				DEFAULT_SELECTION_COLOR_COLUMN, DEFAULT_SELECTION_COLOR_INDEX,
				Color.black, Colors.ZEBRA_BACKGROUND_SELECTED, 0, false);
		Iterator it = configItems.iterator();
		// Configured columns fill view positions from 2 in the iteration order of the
		// configuration items.
		int i = FIRST_CONFIG_COLUMN;
		while (it.hasNext()) {
			item = (ConfigItem) it.next();
			colName = ((BaseTable.ColumnConfigItem) item)
					.getTableConfigObjectStruct().getColumnNameKey();
			modelIndex = ((BaseTable.ColumnConfigItem) item)
					.getTableConfigObjectStruct().getModelIndex();
			// Whether push changes are highlighted comes from the table descriptor, per model
			// index.
			shouldPushBeDisplay = (table.getDescriptor()
					.isHighlightPushColumn(modelIndex));
			ccolors = new ColumnColors(colName, modelIndex, FIRST_CONFIG_COLUMN,
					shouldPushBeDisplay);
			// colorsByModelIndex is not cleared by this method, so entries from an earlier call
			// stay. Two items with the same model index leave the later ColumnColors in the map,
			// and both view slots resolve to it.
			this.colorsByModelIndex.put(new Integer(modelIndex), ccolors);
			// With model indices 5, 7 and 9 the array becomes [0, 0, 5, 7, 9], so
			// viewToModelIndex(3) gives 7.
			this.viewToModelIndices[i] = modelIndex;
			i++;
		}
	}

	/**
	 * Returns the localised column names in view order: the table entry, the selection entry, then
	 * each configured column through its model index.
	 */
	public String[] getAllConfigurationColumns() {
		String names[] = new String[viewToModelIndices.length];
		names[0] = NLS.getNLS(tableColumnColors.getColumnName());
		names[1] = NLS.getNLS(selectionColumnColors.getColumnName());
		for (int i = 2; i < viewToModelIndices.length; ++i) {
			ColumnColors cCC = (ColumnColors) colorsByModelIndex.get(new Integer(viewToModelIndices[i]));
			names[i] = NLS.getNLS(cCC.getColumnName());
		}
		return names;
	}
	/**
	 * Picks a colour source from the entry's configuration type for the given kind; modifier
	 * selects which of the entry's two colour and type slots is read.
	 */
	private Color resolveColor(ColumnColors cCC, int what, boolean modifier,
			boolean isDarker) {
		if (cCC != null) {
			// an unknown config type falls through to the next case
			switch (what) {
			case BACKGROUND:
				// Front and back colours share one column configuration type, read with the same
				// modifier.
				switch (cCC.getColumnConfigType(modifier)) {
				case DEFAUL_CONFIG:
					if (DEFAULT_SELECTION_COLOR_COLUMN.equals(cCC
							.getColumnName())) {
						// With the default type, the selection entry is recognised by its name and
						// gets the selected zebra background; every other entry gets the plain
						// zebra background.
						return isDarker
								? Colors.ZEBRA_BACKGROUND_DARK_SELECTED
								: Colors.ZEBRA_BACKGROUND_SELECTED;
					}
					return isDarker ? Colors.ZEBRA_BACKGROUND_DARK
							: Colors.ZEBRA_BACKGROUND;
				case USER_CONFIG:
					return cCC.getBackColor(modifier, isDarker);
				case TABLE_CONFIG:
					// For a column in table configuration, the colour comes from the table entry
					// with the same kind, modifier and darkness.
					return getTableColor(what, modifier, isDarker);
				}
			case FOREGROUND:
				switch (cCC.getColumnConfigType(modifier)) {
				case DEFAUL_CONFIG:
					if (DEFAULT_SELECTION_COLOR_COLUMN.equals(cCC
							.getColumnName())) {
						return getContrastColor(Colors.ZEBRA_BACKGROUND_SELECTED);
					}
					return Color.black;
				case USER_CONFIG:
					return cCC.getFrontColor(modifier, isDarker);
				case TABLE_CONFIG:
					// The two-argument overload is used here, so the table foreground is read with
					// modifier false and isDarker false, whatever was passed in.
					return getTableColor(what, false);
				}
			case INC_FOREGROUND:
				switch (cCC.getIncConfigType(modifier)) {
				case DEFAUL_CONFIG:
					return DefaultHighlightColorConfiguration.getInstance()
							.getIncForegroundColor(modifier);
				case USER_CONFIG:
					return cCC.getIncFrontColor(modifier);
				case TABLE_CONFIG:
					return getTableColor(what, modifier, isDarker);
				}
			case INC_BACKGROUND:
				switch (cCC.getIncConfigType(modifier)) {
				case DEFAUL_CONFIG:
					return DefaultHighlightColorConfiguration.getInstance()
							.getInBackgroundColor(modifier);
				case USER_CONFIG:
					return cCC.getIncBackColor(modifier);
				case TABLE_CONFIG:
					return getTableColor(what, modifier, isDarker);
				}
			case DEC_FOREGROUND:
				switch (cCC.getDecConfigType(modifier)) {
				case DEFAUL_CONFIG:
					return DefaultHighlightColorConfiguration.getInstance()
							.getDecForegroundColor(modifier);
				case USER_CONFIG:
					return cCC.getDecFrontColor(modifier);
				case TABLE_CONFIG:
					return getTableColor(what, modifier, isDarker);
				}
			case DEC_BACKGROUND:
				switch (cCC.getDecConfigType(modifier)) {
				case DEFAUL_CONFIG:
					return DefaultHighlightColorConfiguration.getInstance()
							.getDecBackgroundColor(modifier);
				case USER_CONFIG:
					return cCC.getDecBackColor(modifier);
				case TABLE_CONFIG:
					return getTableColor(what, modifier, isDarker);
				}
			}
			// A known entry whose kind is not among the six selectors yields null.
			return null;
		}
		// if no column colors are found
		switch (what) {
		// Without an entry, fixed defaults are returned, and the increase and decrease colours
		// always use the unmodified (false) default.
		case FOREGROUND:
			return Color.black;
		case BACKGROUND:
			return isDarker ? Colors.ZEBRA_BACKGROUND_DARK
					: Colors.ZEBRA_BACKGROUND;
		case INC_FOREGROUND:
			return DefaultHighlightColorConfiguration.getInstance()
					.getIncForegroundColor(false);
		case INC_BACKGROUND:
			return DefaultHighlightColorConfiguration.getInstance()
					.getInBackgroundColor(false);
		case DEC_FOREGROUND:
			return DefaultHighlightColorConfiguration.getInstance()
					.getDecForegroundColor(false);
		case DEC_BACKGROUND:
			return DefaultHighlightColorConfiguration.getInstance()
					.getDecBackgroundColor(false);
		}
		return null;
	}
	/**
	 * viewIndex must lie within 0 to the number of configured columns plus one; values 0 and 1
	 * give model index 0.
	 */
	public int viewToModelIndex(int viewIndex) {
		return this.viewToModelIndices[viewIndex];
	}
	public ColumnColors getColumnColorsByModelIndex(int columnModelIndex) {
		return (ColumnColors) this.colorsByModelIndex
				.get(new Integer(columnModelIndex));
	}
	/**
	 * @param columnIndex
	 * @param what
	 * @param modifier
	 * @param color
	 */
	public void setColorByIndex(int columnIndex, int what, Color color,
			boolean modifier) {
		ColumnColors cCC = null;
		// View positions 0 and 1 pick the fixed entries; any other position goes through
		// viewToModelIndex.
		if (columnIndex == DEFAULT_TABEL_COLOR_INDEX) {
			cCC = this.tableColumnColors;
		} else if (columnIndex == DEFAULT_SELECTION_COLOR_INDEX) {
			cCC = this.selectionColumnColors;
		} else {
			cCC = (ColumnColors) this.colorsByModelIndex
					.get(new Integer(viewToModelIndex(columnIndex)));
		}
		// An unknown kind changes nothing in either switch.
		switch (what) {
		case FOREGROUND:
			cCC.setFrontColor(color, modifier);
			break;
		case BACKGROUND:
			cCC.setBackColor(color, modifier);
			break;
		case INC_FOREGROUND:
			cCC.setIncFrontColor(color, modifier);
			break;
		case INC_BACKGROUND:
			cCC.setIncBackColor(color, modifier);
			break;
		case DEC_FOREGROUND:
			cCC.setDecFrontColor(color, modifier);
			break;
		case DEC_BACKGROUND:
			cCC.setDecBackColor(color, modifier);
			break;
		}
		// Changing a colour also switches the matching configuration type to USER_CONFIG, so
		// resolveColor then returns the stored colour instead of a default. Because foreground and
		// background share one type, setting only the background also moves the foreground onto
		// its stored user colour.
		switch (what) {
		case FOREGROUND:
		case BACKGROUND:
			if (cCC.getColumnConfigType(modifier) != USER_CONFIG) {
				cCC.setColumnConfigType(USER_CONFIG, modifier);
			}
			break;
		case INC_FOREGROUND:
		case INC_BACKGROUND:
			if (cCC.getIncConfigType(modifier) != USER_CONFIG) {
				cCC.setIncConfigType(USER_CONFIG, modifier);
			}
			break;
		case DEC_FOREGROUND:
		case DEC_BACKGROUND:
			if (cCC.getDecConfigType(modifier) != USER_CONFIG) {
				cCC.setDecConfigType(USER_CONFIG, modifier);
			}
			break;
		}
	}
	/**
	 * @param columnIndex
	 *            View index
	 * @param what
	 * @param modifier
	 */
	public Color getColorByIndex(int columnIndex, int what, boolean modifier,
			boolean isDarker) {
		ColumnColors cCC = null;
		if (columnIndex == DEFAULT_TABEL_COLOR_INDEX) {
			cCC = this.tableColumnColors;
		} else if (columnIndex == DEFAULT_SELECTION_COLOR_INDEX) {
			cCC = this.selectionColumnColors;
		} else {
			cCC = (ColumnColors) this.colorsByModelIndex
					.get(new Integer(viewToModelIndex(columnIndex)));
		}
		// A missing entry (null) still resolves to the fixed defaults in resolveColor.
		return resolveColor(cCC, what, modifier, isDarker);
	}
	/**
	 * @param modelIndex
	 *            Model index
	 * @param what
	 * @param modifier
	 */
	public Color getColorByMIndex(int modelIndex, int what, boolean modifier,
			boolean isDarker) {
		ColumnColors cCC = null;
		cCC = (ColumnColors) this.colorsByModelIndex.get(new Integer(modelIndex));
		return resolveColor(cCC, what, modifier, isDarker);
	}
	/**
	 * Reads the table entry with modifier false.
	 */
	public Color getTableColor(int what, boolean isDarker) {
		return getTableColor(what, false, isDarker);
	}
	public Color getTableColor(int what, boolean modifier, boolean isDarker) {
		return resolveColor(this.tableColumnColors, what, modifier, isDarker);
	}
	public Color getSelectionColor(int what, boolean isDarker) {
		return getSelectionColor(what, false, isDarker);
	}
	public Color getSelectionColor(int what, boolean modifier, boolean isDarker) {
		// Before initialisation only foreground and background get explicit defaults here; the
		// contrast colour of the selected background serves as the foreground. Other kinds fall
		// through to resolveColor with a null entry, which returns its defaults.
		if (selectionColumnColors == null) {
			switch (what) {
			case FOREGROUND:
				return getContrastColor(Colors.ZEBRA_BACKGROUND_SELECTED);
			case BACKGROUND:
				return isDarker ? Colors.ZEBRA_BACKGROUND_DARK_SELECTED
						: Colors.ZEBRA_BACKGROUND_SELECTED;
			}
		}
		return resolveColor(this.selectionColumnColors, what, modifier, isDarker);
	}
	public Color getColorByColumnModelIndex(int columnModelIndex, int what) {
		return resolveColorByModelIndex(columnModelIndex, what, false);
	}
	public Color getDarkerColorByColumnModelIndex(int columnModelIndex, int what) {
		return resolveColorByModelIndex(columnModelIndex, what, true);
	}
	/**
	 * Model-index lookups always read the unmodified (false) slot.
	 */
	private Color resolveColorByModelIndex(int columnModelIndex, int what, boolean isDarker) {
		ColumnColors cCC = null;
		cCC = (ColumnColors) this.colorsByModelIndex
				.get(new Integer(columnModelIndex));
		return resolveColor(cCC, what, false, isDarker);
	}
	/**
	 * Uses a view index and the entry's push support. The model-index variant below checks instead
	 * whether push changes should be displayed.
	 */
	public boolean hasColumnPushSupport(int columnIndex) {
		ColumnColors cCC = (ColumnColors) this.colorsByModelIndex
				.get(new Integer(viewToModelIndex(columnIndex)));
		if (cCC == null) {
			return false;
		}
		return (cCC.isPushSupported());
	}
	public boolean hasColumnPushSupportModelIndex(int columnModelIndex) {
		ColumnColors cCC = (ColumnColors) this.colorsByModelIndex
				.get(new Integer(columnModelIndex));
		if (cCC == null) {
			return false;
		}
		return (cCC.shouldPushBeDisplayed(false));
	}
	public ColumnColors getColumnColors(int index) {
		ColumnColors cCC = null;
		if (index == DEFAULT_TABEL_COLOR_INDEX) {
			cCC = this.tableColumnColors;
		} else if (index == DEFAULT_SELECTION_COLOR_INDEX) {
			cCC = this.selectionColumnColors;
		} else {
			cCC = (ColumnColors) this.colorsByModelIndex
					.get(new Integer(viewToModelIndex(index)));
		}
		return cCC;
	}
	/**
	 * True once at least one configured column was registered; a table with no config items stays
	 * false even after initialisation.
	 */
	public boolean isInit() {
		return !this.colorsByModelIndex.isEmpty();
	}
	/**
	 * Each ColumnColors is copied with getCopy and the index array is cloned, but the table
	 * reference is shared. The source must already be initialised so that its table and selection
	 * entries are not null.
	 */
	public BaseTableColorColumnModel getDeepCopy() {
		BaseTableColorColumnModel dest = new BaseTableColorColumnModel();
		Collection values = this.colorsByModelIndex.values();
		dest.tableColumnColors = this.tableColumnColors.getCopy();
		dest.selectionColumnColors = this.selectionColumnColors.getCopy();
		ColumnColors cC = null;
		for (Iterator it = values.iterator(); it.hasNext();) {
			cC = ((ColumnColors) it.next()).getCopy();
			dest.colorsByModelIndex.put(new Integer(cC.getIndex()), cC);
		}
		// Clones the index array so that later changes to either model's array do not affect the
		// other.
		dest.viewToModelIndices = this.viewToModelIndices.clone();
		dest.table = this.table;
		return dest;
	}
	/**
	 * @param src
	 */
	public void readDeeply(BaseTableColorColumnModel src) {
		Collection values = src.colorsByModelIndex.values();
		ColumnColors cC = null;
		tableColumnColors.readFrom(src.tableColumnColors);
		selectionColumnColors.readFrom(src.selectionColumnColors);
		for (Iterator it = values.iterator(); it.hasNext();) {
			cC = (ColumnColors) it.next();
			((ColumnColors) this.colorsByModelIndex.get(new Integer(cC
					.getIndex()))).readFrom(cC);
		}
		this.viewToModelIndices = src.viewToModelIndices.clone();
		this.table = src.table;
	}
	/**
	 * Writes every column entry, then the table and selection entries, and only then tells the
	 * table that its colours changed. This needs table to be set by initialisation, getDeepCopy or
	 * readDeeply.
	 */
	public void write() {
		ColumnColors cC;
		for (Iterator it = this.colorsByModelIndex.values().iterator(); 
				it.hasNext();) {
			cC = ((ColumnColors)it.next());
			cC.write();
		}
		this.tableColumnColors.write();
		this.selectionColumnColors.write();
		this.table.colorConfigurationChanged(this);
	}
	public ColumnColors getTableColumn() {
		return this.tableColumnColors;
	}
	public ColumnColors getSelectionColumn() {
		return this.selectionColumnColors;
	}
	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.DefaultColorConfigurationListener#changeDefaultColorsPerformed(com.brataza.brokerage.startrader.businessmodel.ChangeDefaultColorEvent)
	 */
	public void changeDefaultColorsPerformed(ChangeDefaultColorEvent e) {
		Color incBackgroundColor = e.getIncreaseBackground();
		Color decBackgroundColor = e.getDecreaseBackground();
		Color incForegroundColor = e.getIncreaseForeground();
		Color decForegroundColor = e.getDecreaseForeground();
		if (tableColumnColors == null) { // no table instantiated
			return;
		}
		if (tableColumnColors.getIncConfigType(true) == DEFAUL_CONFIG) {
			// set increase colors
			if (!tableColumnColors.getIncFrontColor(true).equals(
					incForegroundColor)) {
				tableColumnColors.setIncFrontColor(incForegroundColor, true);
			}
			if (!tableColumnColors.getIncBackColor(true).equals(
					incBackgroundColor)) {
				tableColumnColors.setIncBackColor(incBackgroundColor, true);
			}
		}
		if (tableColumnColors.getDecConfigType(true) == DEFAUL_CONFIG) {
			// set decrease colors
			if (!tableColumnColors.getDecFrontColor(true).equals(
					decForegroundColor)) {
				tableColumnColors.setDecFrontColor(decForegroundColor, true);
			}
			if (!tableColumnColors.getDecBackColor(true).equals(
					decBackgroundColor)) {
				tableColumnColors.setDecBackColor(decBackgroundColor, true);
			}
		}
	}
	/**
	 * @see com.brataza.brokerage.startrader.businessmodel.DefaultColorConfigurationListener#resetColor()
	 */
	public void resetColor() {
		boolean modifier = false;
		Color backIncColor = tableColumnColors.getIncBackColor(modifier);
		Color backDecColor = tableColumnColors.getDecBackColor(modifier);
		Color foreIncColor = tableColumnColors.getIncFrontColor(modifier);
		Color foreDecColor = tableColumnColors.getDecFrontColor(modifier);
		modifier = true;
		tableColumnColors.setIncFrontColor(foreIncColor, modifier);
		tableColumnColors.setIncBackColor(backIncColor, modifier);
		tableColumnColors.setDecFrontColor(foreDecColor, modifier);
		tableColumnColors.setDecBackColor(backDecColor, modifier);
	}
	/**
	 * Answer Wheterh the given color matches the criteria of a dark color.
	 */
	private static boolean isDarkColor(Color color) {
		try {
			return (color.getRed() + color.getGreen() + color.getBlue() < 400);
		} catch (Exception ex) {
			return true;
		}
	}
	/**
	 * Answers the contrast color for a background color.
	 * 
	 * @param backgroundColor
	 *            java.awt.Color
	 */
	public static Color getContrastColor(Color backgroundColor) {
		// A dark background gets white text, any other gets black; a null colour therefore gets
		// white.
		return isDarkColor(backgroundColor) ? Color.white : Color.black;
	}
}
