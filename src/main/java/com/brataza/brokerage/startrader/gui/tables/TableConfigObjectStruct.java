/*
 * Holds the stored settings of one table column: its name and tooltip as NLS keys, width, model
 * index, default, current and temporary visibility, whether it can be configured, and the model
 * index of its left neighbour. The name and tooltip getters translate the stored keys through NLS
 * on every call, while the Key getters return them unchanged. The full constructor and init set
 * every field through the setters, and getDeepCopy copies each field directly.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.util.nls.NLS;

/**
 * TableConfigObjectStruct is a struct for the information of the various table columns.
*/
public class TableConfigObjectStruct {
	/**
	 * Holds an NLS key, not display text; getColumnName looks it up with NLS.getNLS each time it
	 * is called.
	 */
	private String columnNameKey;
	/**
	 * Also holds an NLS key: getColumnToolTip translates it, and getColumnToolTipKey returns it
	 * unchanged.
	 */
	private String columnToolTip;
	private int columnWidth;
	private int modelIndex;
	private boolean defaultVisible;
	private boolean configurable;
    private boolean visible;
    /**
     * Changed only by setTempVisible; init never touches it, so a struct starts with false and
     * keeps its value if init is called again.
     */
    private boolean tempVisible = false;
    /**
     * Model index of the column to this one's left; no range is checked here, so any int is kept.
     */
    private int leftNeighbourModelIndex;

	
	/** Empty default constructor. */
	public TableConfigObjectStruct() {
	}
	
    public TableConfigObjectStruct(String columnNameKey, int columnWidth, 
            int modelIndex, String columnToolTip, boolean defaultVisible, 
            boolean visible, boolean configurable, int modelIndexOfLeftNeightbour) {
    	// Delegates to init so that constructing a struct and re-initialising one set the same
    	// fields.
    	init(columnNameKey, columnWidth, modelIndex, columnToolTip, 
    			defaultVisible, visible, configurable, 
    			modelIndexOfLeftNeightbour);
    }
    
    /**
     * Sets every field except tempVisible.
     */
    public void init(String columnNameKey, int columnWidth, int modelIndex, String columnToolTip,
            boolean defaultVisible, boolean visible, boolean configurable, int modelIndexOfLeftNeightbour) {	
        setColumnNameKey(columnNameKey);
        setColumnWidth(columnWidth);
        setModelIndex(modelIndex);
        setColumnToolTip(columnToolTip);
        setDefaultVisible(defaultVisible);
        setVisible(visible);
        setCanBeConfigured(configurable);
        setModelIndexOfLeftNeightbour(modelIndexOfLeftNeightbour);
    }
	
	/**
	 * Shows only the name key, width, index and tooltip key; visibility, configurability and the
	 * neighbour index are not printed.
	 */
	public String toString() {
		return 	"TableConfigObjectStruct[ Name: "+columnNameKey + 
				" Width: "+columnWidth +
				" Index: "+modelIndex+
				" Tooltip: "+columnToolTip+"]";
	}

	public String getColumnName() {
		return NLS.getNLS(columnNameKey);
	}
	
	public String getColumnNameKey() {
	    return columnNameKey;
	}
	
	public String getColumnToolTip() {
		return NLS.getNLS(columnToolTip);
	}
	
	public String getColumnToolTipKey() {
	    return columnToolTip;
	}
    
	/**
	 * Every field is a primitive or a String, so the copy shares no mutable state with this
	 * struct.
	 */
	public TableConfigObjectStruct getDeepCopy() {
	    TableConfigObjectStruct returnStruct = new TableConfigObjectStruct();
        returnStruct.columnNameKey = columnNameKey;
        returnStruct.columnWidth = columnWidth;
        returnStruct.modelIndex = modelIndex;
        returnStruct.leftNeighbourModelIndex = leftNeighbourModelIndex;
        returnStruct.columnToolTip = columnToolTip;
        returnStruct.defaultVisible = defaultVisible;
        returnStruct.configurable = configurable;
	    returnStruct.visible = visible;
	    returnStruct.tempVisible = tempVisible;
	    return returnStruct;
	}
	
    public int getColumnWidth() {
        return columnWidth;
    }
    
    public int getModelIndex() {
        return modelIndex;
    }
    
    public boolean isDefaultVisible() {
        return defaultVisible;
    }
	
    public void setColumnNameKey(String columnNameKey) {
        this.columnNameKey = columnNameKey;
    }
    
    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }
    
    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }
    
    public void setColumnToolTip(String columnToolTip) {
        this.columnToolTip = columnToolTip;
    }
    
    public void setDefaultVisible(boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
    }
    
    /**
     * Writes the configurable field, which canBeConfigured returns.
     */
    public void setCanBeConfigured(boolean configurable) {
        this.configurable = configurable;
    }
    
    public boolean canBeConfigured() {
        return configurable;
    }
    
    
    /** @return Returns the modelIndexOfLeftNeightbour. */
    public int getModelIndexOfLeftNeightbour() {
        return leftNeighbourModelIndex;
    }
    
    /** @param modelIndexOfLeftNeightbour The modelIndexOfLeftNeightbour to set. */
    public void setModelIndexOfLeftNeightbour(int modelIndexOfLeftNeightbour) {
        this.leftNeighbourModelIndex = modelIndexOfLeftNeightbour;
    }

    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTempVisible() {
        return tempVisible;
    }
    
    /** Sets column temporarily visible. */
    public void setTempVisible(boolean tempVisible) {
        this.tempVisible = tempVisible;
    }
}
