package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.Colors;

import java.awt.Color;

/**
 * Table column configuration.
 * The main purpose of this class is to store configuration of one table column. 
 * The recolor configuration is kept as a bit set. The lowest two bits
 * represent the column recolor mode. So you can say:<br>
 * <code>int completeConfig = columnConfig.getAllConfigTypes(false);<br>
 * int columnSpecific = completeConfig & 3;</code><br>
 * This will extract column color recolor configuration.
 * The next two bits are important for increment type. So suppose the same as above. The following code:<br>
 * <code>int incConfig = (completeConfig & 12) / 4;</code><br>
 * extracts inc type configuration from columnConfig.
 * The same applies for decrement with the two bits after that.
 * Observe that each pair of bits can be separately read or set. 
 * Therefore when some mode is set all other modes remain as they were. 
 */
public class ColumnColors {
	/**
	 * Holds one table column's colours and recolor modes. Each setting has a committed value and a
	 * pending value; pending edits take effect only through write().
	 */
	private int columnIndex;
	private String columnName;
	
	private Color frontColor = Color.black;
	private Color backColor = Colors.ZEBRA_BACKGROUND;
	private Color pendingFrontColor = frontColor;
	private Color pendingBackColor = backColor;
	/**
	 * Field initialisers run in declaration order, so backColor and frontColor must stay above
	 * these darken() calls.
	 */
	private Color darkBackColor = darken(backColor);
	private Color darkFrontColor = darken(frontColor);
	/**
	 * The highlight colours are read from the singleton once, when this object is built. Later
	 * changes to its defaults do not reach existing columns. Creating the first ColumnColors also
	 * creates that singleton.
	 */
	private Color incFrontColor = DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false);
	private Color incBackColor = DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false);
	private Color decFrontColor = DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false);
	private Color decBackColor = DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false);
	private Color pendingIncFrontColor = incFrontColor;
	private Color pendingIncBackColor = incBackColor; 
	private Color pendingDecFrontColor = decFrontColor;
	private Color pendingDecBackColor = decBackColor;

	private boolean pushSupported = false;
	private boolean pushDisplayed = true;
	private boolean pendingPushDisplayed = true;
	
	private int configType;
	private int pendingConfigType;
	/**
	 * Every fromTmp/forTmp test compares against this, so passing true selects the pending value
	 * and false the committed one.
	 */
	public static final boolean TEMP_VALUE = true;

	/**
	 * Copies the state from other <b>ColumnColors</b> object.
	 * @param other <b>ColumnColors</b>, not null.
	 */
	public void readFrom(ColumnColors other) {
		// Copies every field, pending values included, so this object ends up equal to other in
		// both committed and pending state.
		columnName = other.columnName;
		columnIndex = other.columnIndex;
		frontColor = other.frontColor;
		backColor = other.backColor;
		pendingFrontColor = other.pendingFrontColor;
		pendingBackColor = other.pendingBackColor;
		darkBackColor = other.darkBackColor;
		darkFrontColor = other.darkFrontColor;
		configType = other.configType;
		pendingConfigType = other.pendingConfigType;
		pushDisplayed = other.pushDisplayed;
		pendingPushDisplayed = other.pendingPushDisplayed;
		incFrontColor = other.incFrontColor;
		incBackColor = other.incBackColor;
		decFrontColor = other.decFrontColor;
		decBackColor = other.decBackColor;
		pendingIncFrontColor = other.pendingIncFrontColor;
		pendingIncBackColor = other.pendingIncBackColor;
		pendingDecFrontColor = other.pendingDecFrontColor;
		pendingDecBackColor = other.pendingDecBackColor;
		pushSupported = other.pushSupported;
	}
	
	/**
	 * Commits all pending values. pushSupported has no pending copy and is left as it is.
	 */
	public void write() {
		frontColor = pendingFrontColor;
		backColor = pendingBackColor;
		configType = pendingConfigType;
		pushDisplayed = pendingPushDisplayed;
		// The dark colours must be derived after frontColor and backColor are assigned, or they
		// would track the old colours.
		darkBackColor = darken(backColor);
		darkFrontColor = darken(frontColor);
		
		incFrontColor = pendingIncFrontColor;
		incBackColor = pendingIncBackColor;
		decFrontColor = pendingDecFrontColor;
		decBackColor = pendingDecBackColor;
	}
	
	/**
	 * Returns column and increment/decrement configuration by bit compression.
	 * @param fromTmp <code>true</code> for the temporary value.
	 * @return int, the lowest six bits of the returned <b>int</b> hold the three modes.
	 */
	private int getConfigType(boolean fromTmp) {
		// The full bit set: bits 0-1 are the column mode, bits 2-3 increment, bits 4-5 decrement.
		// Bits above 5 are kept as stored.
		return fromTmp == TEMP_VALUE ? pendingConfigType : configType;
	}
	
	/**
	 * @param fromTmp <code>true</code> for the temporary value.
	 * @return Is an alias for <code>getConfigType</code>
	 */
	public int getAllConfigTypes(boolean fromTmp) {
		return getConfigType(fromTmp);
	}
	
	/**
	 * Return column configuration. 
	 * @param fromTmp <code>true</code> for the temporary value.
	 * @return <b>int</b>, between 0 and 3.
	 */
	public int getColumnConfigType(boolean fromTmp) {
		return getConfigType(fromTmp) & 3;
	} 
	
	/**
	 * Return increment configuration. 
	 * @param fromTmp <code>true</code> for the temporary value.
	 * @return <b>int</b>, between 0 and 3.
	 */
	public int getIncConfigType(boolean fromTmp) {
		return (getConfigType(fromTmp) & 12) / 4;
	}
	
	/**
	 * Return decrement configuration. 
	 * @param fromTmp <code>true</code> for the temporary value.
	 * @return <b>int</b>, between 0 and 3.
	 */
	public int getDecConfigType(boolean fromTmp) {
		return (getConfigType(fromTmp) & 48) / 16;
	}
	
	
	/**
	 * Returns the index of this column in the table.
	 * @return <b>int</b>, the index.
	 */
	public int getIndex() {
		return columnIndex;
	}
	
	public boolean shouldPushBeDisplayed(boolean fromTmp) {
		// Returns false whenever push is unsupported, whatever flag was stored.
		if (fromTmp == TEMP_VALUE) return pendingPushDisplayed && pushSupported;
		else return pushDisplayed && pushSupported;
	}
	
	public void setShouldPushBeDisplayed(boolean val, boolean forTmp) {
		// A committed write also overwrites the pending flag, so a later write() keeps the same
		// value.
		if (forTmp != TEMP_VALUE) pushDisplayed = pendingPushDisplayed = val;
		else  pendingPushDisplayed = val;
	}
	
	/**
	 * @param type <b>int</b> complete configuration settings.
	 * @param fromTmp <code>true</code> for the temporary value.
	 */
	public void setAllConfigTypes(int type, boolean fromTmp) {
		setConfigType(type, fromTmp);
	}
	
	/**
	 * Sets complete configuration settings.
	 * @param type configuration settings
	 * @param fromTmp <code>true</code> for the temporary value only.
	 */
	private void setConfigType(int type, boolean fromTmp) {
		// A committed write also sets the pending value, so a later write() does not revert it.
		if (fromTmp != TEMP_VALUE) configType = pendingConfigType = type;
		else pendingConfigType = type;
	}
	
	/**
	 * Sets column configuration settings.
	 * @param type configuration settings
	 * @param fromTmp <code>true</code> for the temporary value only.
	 */
	public void setColumnConfigType(int type, boolean fromTmp) {
		//0011 1100 = decimal 60
		setConfigType(
				(getConfigType(fromTmp) & 60) | type,
				fromTmp);
	}

	/**
	 * Sets increment configuration settings.
	 * @param type configuration settings
	 * @param forTmp <code>true</code> for the temporary value only.
	 */
	public void setIncConfigType(int type, boolean forTmp) {
		//0011 0011 = decimal 51
		setConfigType((getConfigType(forTmp) & 51) | (type * 4), forTmp);
	}
	
	/**
	 * Sets decrement configuration settings.
	 * @param type configuration settings
	 * @param forTmp <code>true</code> for the temporary value only.
	 */
	public void setDecConfigType(int type, boolean forTmp) {
		//0000 1111 = decimal 15
		setConfigType(((getConfigType(forTmp) & 15) | (type * 16)), forTmp);
	}
	
	
	/**
	 * Column color configuration.
	 * @param index <b>int</b>. 
	 * @param type <b>int</b>, the complete configuration settings.
	 * @param pushSupported should the push support be applied?
	 */
	public ColumnColors(int index, int type, boolean pushSupported) {
		// type is stored as the complete bit set, even when it is below 4. The name stays null and
		// the colours keep their field defaults.
		columnIndex = index;
		this.pushSupported = pushSupported;
		this.configType = type;
		pendingConfigType = configType;
	}
	
	/**
	 * Column color configuration with default values for:
	 * <ul><li>front & back colors</li><li>incolor</li><li>decolor</li></ul>
	 * @param name - optional column name.
	 * @param index the columns index.
	 * @param type - recolor mode; values below 4 are applied to column, increment and decrement.
	 * @param pushSupported should the push support be applied?
	 */
	public ColumnColors(String name, int index, int type, boolean pushSupported) {
		columnIndex = index;
		this.pushSupported = pushSupported;
		// Values of 4 and above are taken as a complete bit set.
		if (type >= 4) this.configType = type;
		else this.configType = (type) + (type * 4) + (type * 16);
		pendingConfigType = configType;
		columnName = name;
	}
	
	/**	
	 * Column color configuration with additional settings for background and/or foreground colors.
	 * @param name - optional column name.
	 * @param index the columns index.
	 * @param fc foreground color (or null for default color)
	 * @param bc background color (or null for default color)
	 * @param type - recolor mode; values below 4 are applied to column, increment and decrement.
	 * @param pushSupported should the push support be applied?
	 * @see {@link #ColumnColors(String, int, int, boolean)}
	 * @see {@link #ColumnColors(String, int, Color, Color, Color, Color, Color, Color, int, boolean)}
	 */
	public ColumnColors(String name, int index, Color fc, Color bc, int type, boolean pushSupported) {
		this(name, index, type, pushSupported);
		// A null argument falls back to the selection colours, not to the black and zebra defaults
		// of the field initialisers.
		backColor = null == bc ? Colors.SELECTION_BACKGROUND : bc;
		// The dark colours were computed from the initial colours, so they must be recomputed
		// after each replacement.
		darkBackColor = darken(backColor);
		pendingBackColor = backColor;
		frontColor = null == fc ? Colors.SELECTION_FOREGROUND : fc;
		darkFrontColor = darken(frontColor);
		pendingFrontColor = frontColor;
	}
	
	
	/**
	 * Creates column color configuration object.
	 * @param name the column name.
	 * @param index index of the column (starting from 0).
	 * @param fc front/foreground color
	 * @param bc back/background color
	 * @param incFc increment foreground color
	 * @param incBc increment background color (or null for default color)
	 * @param decFc decrement foreground color
	 * @param decBc decrement background color (or null for default color)
	 * @param type recolor mode configuration.
	 * @param pushSupported if column supports push.
	 */
	public ColumnColors(String name, int index, Color fc, Color bc, Color incFc, Color incBc, 
			            Color decFc, Color decBc, int type, boolean pushSupported) {
		
		this(name, index, fc, bc, type, pushSupported);
		// Foregrounds are taken as given, null included. Only a null background keeps the
		// singleton default set by the field initialiser.
		incFrontColor = incFc;
		incBackColor = null == incBc ? incBackColor : incBc;
		decFrontColor = decFc;
		decBackColor = null == decBc ? decBackColor : decBc;
		pendingIncFrontColor = incFrontColor;
		pendingIncBackColor = incBackColor;
		pendingDecFrontColor = decFrontColor;
		pendingDecBackColor = decBackColor;
	}
	
	public ColumnColors getCopy() {
		// Adding 64 makes the type at least 4, so the constructor stores it unchanged instead of
		// spreading the low bits. Bit 6 stays set in the copy's full value, but the per-mode
		// getters mask it out. The copy starts with pending equal to committed, so pending edits
		// of this object are not carried over.
		ColumnColors copy = new ColumnColors(columnName, columnIndex, frontColor, backColor, 
				incFrontColor, incBackColor, decFrontColor, decBackColor, configType + 64, pushSupported);
		copy.pushSupported = pushSupported;
		copy.pushDisplayed = pushDisplayed;
		copy.pendingPushDisplayed = pendingPushDisplayed;
		return copy;
	}
	
	/**
	 * color must not be null. Each channel is multiplied by 0.9 and truncated, e.g. (200, 100, 50)
	 * becomes (180, 90, 45) and 255 becomes 229. The result is opaque, because the three-argument
	 * Color constructor drops alpha.
	 */
	private Color darken(Color color) {
		int red = (int) (((double) color.getRed()) * DARKEN_FACTOR);
		int green = (int) (((double) color.getGreen()) * DARKEN_FACTOR);
		int blue = (int) (((double) color.getBlue()) * DARKEN_FACTOR);
		return new Color(Math.max(red, 0), Math.max(green, 0), Math.max(blue, 0));
	}

	/**
	 * Returns front/foreground color of this column.
	 * @param fromTemp true if for temporary usage.
	 * @param highlighted True if returned color should be used for highlighted / selected item.
	 * @return front/foreground color.
	 */
	public Color getFrontColor(boolean fromTemp, boolean highlighted) {
		// The highlighted case always returns the darkened committed colour, even when fromTemp is
		// true. Dark colours change only through write(), the committed setters and the
		// constructors.
		if (highlighted) {
			return darkFrontColor;
		}
		
		if (fromTemp == TEMP_VALUE) {
			return pendingFrontColor;
		} else { 
			return frontColor;
		}
	}
	
	/**
	 * Sets front/foreground color of this column.
	 * @param color to set.
	 * @param forTemp true if for temporary usage.
	 */
	public void setFrontColor(Color color, boolean forTemp) {
		// A committed set also updates the dark and pending colours, so highlighting and a later
		// write() stay consistent.
		if (forTemp != TEMP_VALUE) {
			frontColor = color;
			darkFrontColor = darken(frontColor);
			pendingFrontColor = frontColor;
		} else {
			pendingFrontColor = color;
		}
	}
	
	/**
	 * Returns background color of this column.
	 * @param fromTemp true if for temporary usage.
	 * @param highlighted True if returned color should be used for highlighted / selected item.
	 * @return background color.
	 */
	public Color getBackColor(boolean fromTemp, boolean highlighted) {
		if (highlighted) {
			return darkBackColor;
		}
		
		if (fromTemp == TEMP_VALUE) {
			return pendingBackColor;
		} else {
			return backColor;
		}
	}

	/**
	 * Sets background color of this column.
	 * @param color to set.
	 * @param forTemp true if for temporary usage.
	 */
	public void setBackColor(Color color, boolean forTemp) {
		if (forTemp != TEMP_VALUE) {
			backColor = color;
			darkBackColor = darken(backColor);
			pendingBackColor = backColor;
		} else {
			pendingBackColor = color;
		}
	}
	
	public Color getIncFrontColor(boolean forTemp) {
		if (forTemp == TEMP_VALUE) return pendingIncFrontColor;
		else return incFrontColor;
	}
	
	public void setIncFrontColor(Color color, boolean forTemp) {
		if (forTemp != TEMP_VALUE) { 
			incFrontColor = pendingIncFrontColor = color; 
		} else {
			pendingIncFrontColor = color;
		}
	}

	public Color getIncBackColor(boolean forTemp) {
		if (forTemp == TEMP_VALUE) return pendingIncBackColor;
		else return incBackColor;
	}
	
	public void setIncBackColor(Color color, boolean forTemp) {
		if (forTemp != TEMP_VALUE) incBackColor = pendingIncBackColor = color;
		else pendingIncBackColor = color;
	}

	public Color getDecFrontColor(boolean forTemp) {
		if (forTemp == TEMP_VALUE) return pendingDecFrontColor;
		else return decFrontColor;
	}

	public void setDecFrontColor(Color color, boolean forTemp) {
		if (forTemp != TEMP_VALUE) decFrontColor = pendingDecFrontColor = color;
		else pendingDecFrontColor = color;
	}
	
	public Color getDecBackColor(boolean forTemp) {
		if (forTemp == TEMP_VALUE) return pendingDecBackColor;
		else return decBackColor;
	}
	
	public void setDecBackColor(Color color, boolean forTemp) {
		if (forTemp != TEMP_VALUE) decBackColor = pendingDecBackColor = color;
		else pendingDecBackColor = color;
	}

	public String getColumnName() {
		return columnName;
	}
	
	public boolean isPushSupported() {
		return pushSupported;
	}
	
	public void setPushSupport(boolean push) {
		pushSupported = push;
	}
	
	//column name, index and push support
	public String toString() {
		StringBuffer ret = new StringBuffer();
		char COMMA = ',';
		char EQUAL = '=';
		
		ret.append("[");
		ret.append("columnName").append(EQUAL).append(columnName).append(COMMA).append(' ');
		ret.append("columnIndex").append(EQUAL).append(columnIndex).append(COMMA).append(' ');
		ret.append("isPushSupported").append(EQUAL).append(pushSupported);
		ret.append("]");
		return ret.toString();
	}

	/**
	 * Factor for darken colors of highlighted items.
	 */
	private static final double DARKEN_FACTOR = 0.9;
}
