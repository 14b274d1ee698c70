package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.businessmodel.ColumnColors;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterConfiguration;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortElement;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;
import com.brataza.util.config.BaseConfImpl;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * I will be using an extended Vector to contain the configuration for each of the table's columns
 *  The object stored in the Vector will be the <code>TableConfigObjectStruct</code>
 */

public class TableConfigObject extends Vector<TableConfigObjectStruct> implements ConfigItem{

    // The no row header index.
    public final static int NO_ROW_HEADER = Integer.MIN_VALUE;
    /**
     * These strings are the attribute and element names that toXMLNode writes. The values end up
     * in the XML, not the constant names, so changing a value changes the saved format.
     */
    public final static String INDEX = "index";
    public final static String WIDTH = "WIDTH";
    public final static String CONFIG_TYPE = "CONFIG_TYPE";
    public final static String BACKGROUND = "BACKGROUND";
    public final static String FOREGROUND = "FOREGROUND";
    public final static String PUSH_INC_BACKGROUND = "PUSH_INC_BACKGROUND";
    public final static String PUSH_INC_FOREGROUND = "PUSH_INC_FOREGROUND";
    public final static String CONFIG_TYPE_INC = "CONFIG_TYPE_INC";    
    public final static String PUSH_DEC_BACKGROUND = "PUSH_DEC_BACKGROUND";
    public final static String PUSH_DEC_FOREGROUND = "PUSH_DEC_FOREGROUND";
    public final static String CONFIG_TYPE_DEC = "CONFIG_TYPE_DEC";    
    public final static String SHOULD_PUSH_BE_DISPLAYED = "SHOULD_PUSH_BE_DISPLAYED";
    /**
     * The value is spelled differently from the constant name, and toXMLNode writes the value
     * exactly as it stands.
     */
    public final static String LEFT_NEIGHBOUR = "LEFT_NEIGHTBOUR";
    public final static String IS_VISIBLE = "IS_VISIBLE";
    public final static String COLUMN = "COLUMN";
	
    protected final static String FILTER = "FILTER";
    protected final static String SORTING = "SORTING";
    protected final static String NAME = "NAME";
    protected final static String IS_TABLE_SELECTION = "IS_TABLE_SELECTION";      
    protected final static String TABLE_CONFIGURATION_TAG = "TABLE_CONFIGURATION";
    
    protected final static String AUTO_RESIZE_MODE = "Autoresize";
    
    public final static String STOCKEXCHANGES="StockExchanges";
    public final static String SECOND_LEVEL="SecondLevel";
    public final static String FONTNAME="FONT";
    public final static String FONTSIZE="FONTSIZE";
    // Attribute name for row height
    protected final static String ROWHEIGHT="ROWHEIGHT";
    // Attribute name for horizontal grid display
    protected final static String HGRID="HGRID";
    // Attribute name for vertical grid display
    protected final static String VGRID="VGRID";            
    
    /** Constant for Table columns, which are at the most left side. */
    public final static int MOST_LEFT = -1;
    /** Constant for Unknown neighbor, which is used for columns not in the list */
    public final static int UNDEFINED_NEIGHOUR = -2;
    
    /**
     * Starts as UNSORTED rather than null. So toXMLNode writes a sort element, and
     * constrainToReference rebuilds it, unless a caller sets null.
     */
    private SortConfiguration defaultSort = SortConfiguration.UNSORTED;
    private FilterConfiguration defaultFilter = null;
    private ConfigurationKeeper fontConfiguration = null;
    private ConfigurationKeeper stockExchangeConfiguration = null;
    private ConfigurationKeeper secondLevelConfiguration = null;
    /** Name of table configuration. */
    private String name = null;
    /**
     * Null means unset. isTableSelectionVisible then reports TRUE, and toXMLNode writes that
     * value.
     */
    private Boolean tableSelectionVisible;
    
    /** Sort timeout in milliseconds; -1 by default. */
    private long sortTimeout = -1;
    
    /** Autoresize mode. */
    private int autoResizeMode = BaseTable.DEFAULT_CONFIGURATION_AUTO_RESIZE_MODE;

    /** Index of the row header. <code>NO_ROW_HEADER</code> indicates no row header */
    private int rowHeaderIndex = NO_ROW_HEADER;
    
    /** boolean value if this item is configured.
     * @see com.brataza.brokerage.startrader.gui.core.ConfigItem#isItemConfigured() **/
    private boolean itemConfigured = true;

    public TableConfigObject(){
    }
    
    public void setAutoResizeMode(int mode){
       this.autoResizeMode = mode; 
    }
       
    public int getAutoResizeMode(){
        return this.autoResizeMode;
    }

    public void setRowHeaderIndex(int rowHeaderIndex){
        this.rowHeaderIndex = rowHeaderIndex;
    }
    
    /** Retrieves row header index. */    
    public int getRowHeaderIndex(){
        return this.rowHeaderIndex;
    }    
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getName(){
        return this.name;
    }    
    
    /** Gets fonts configuration. */
    public ConfigurationKeeper getFontConfiguration() {
		return fontConfiguration;
	}
    /** Sets Fonts configuration */
	public void setFontConfiguration(ConfigurationKeeper filterConfiguration) {
		this.fontConfiguration = filterConfiguration;
	}	
	/** Gets StockExchanges configuration*/
	public ConfigurationKeeper getStockExchangeConfiguration() {
		return stockExchangeConfiguration;
	}
	/** Sets StockExchanges configuration */
	public void setStockExchangeConfiguration(ConfigurationKeeper stockExchangeConfiguration) {
		this.stockExchangeConfiguration = stockExchangeConfiguration;
	}
	/** Gets Second Level configuration*/
	public ConfigurationKeeper getSecondLevelConfiguration() {
		return secondLevelConfiguration;
	}
	/** Sets Second Level configuration */
	public void setSecondLevelConfiguration(ConfigurationKeeper secondLevelConfiguration) {
		this.secondLevelConfiguration = secondLevelConfiguration;
	}   
    /** Get's default sort configuration for table. */
    public SortConfiguration getDefaultSort(){
        return this.defaultSort;
    }
    
    /**
     * Sets default sort configuration.
     * 
     * @param sortConfig
     */
    public void setDefaultSort(SortConfiguration sortConfig){
        this.defaultSort = sortConfig;
    }
    
    /** 
     * Gets sort timeout. 
     * 
     * @return timeout in milliseconds between subsequent sortings.
     */
    public long getSortTimeout(){
        return this.sortTimeout;
    }
    
    /**
     * Sets sort timeout.
     * 
     * @param timeout in milliseconds between subsequent sortings.
     */
    public void setSortTimeout(long timeout){
        this.sortTimeout = timeout;
    }
    
    /** Sets default global filter for table. */
    public void setDefaultFilter(FilterConfiguration defaultFilter){
        this.defaultFilter = defaultFilter;
    }
    
    public FilterConfiguration getDefaultFilter(){
        return this.defaultFilter;
    }
    
    /** Add column to Configuration Vector 
    	@return the added TableConfigObjectStruct
    */
    public TableConfigObjectStruct addColumn(int modelIndex, String columnNameNLSKey, int columnWidth, 
    				String columnToolTip, boolean defaultVisible, boolean visible, 
    				boolean configurable, int modelIndexOfLeftNeightbour
    		){
    	// Appended without checking for an entry with the same model index. Lookups by model index
    	// return the first match.
    	TableConfigObjectStruct c = new TableConfigObjectStruct(columnNameNLSKey, columnWidth, 
				modelIndex, columnToolTip, defaultVisible, visible, configurable,
				modelIndexOfLeftNeightbour);
    	addElement(c);
    	return c;
    }
    
    /**
     * Matches by column name key, not by model index, and a null key never matches, so such a
     * column is always added as new. A matched entry is removed and appended again, so the order
     * of calls decides the final order. A matched entry keeps its name key, visibility flags and
     * left neighbour. A new one is visible, default visible and has UNDEFINED_NEIGHOUR.
     */
    protected void refreshColumn(int modelIndex, String columnNameKey, int columnWidth, String tooltip, boolean canBeConfigured){
        TableConfigObjectStruct struct = null;
        for(int i=0; i<size(); i++) {
            struct = elementAt(i);
            if(struct.getColumnNameKey() != null && struct.getColumnNameKey().equals(columnNameKey)) {
                remove(i);
                break;
            }
            // Reset so that a loop ending without a match leaves struct null.
            struct = null;
        }
    	
    	if(struct == null) {
    	    //column was not found e.g. because it was invisible previously
    	    addColumn(modelIndex, columnNameKey, columnWidth, tooltip, true, true, canBeConfigured, UNDEFINED_NEIGHOUR);
    	} else {
    	    //column is visible
            //set new column configuration
    	    struct.setColumnWidth(columnWidth);
            struct.setModelIndex(modelIndex);
            struct.setColumnToolTip(tooltip);
            struct.setCanBeConfigured(canBeConfigured);
            add(struct);
    	}
    } 
    
    /** Get's the TableConfigObjectStruct with the given model index */
    public TableConfigObjectStruct getElementByModelIndex(int modelIndexToFind) {
	    // Returns the first entry with this model index, or null when none has it.
	    Enumeration elements = elements();
	    while (elements.hasMoreElements()) {
		    TableConfigObjectStruct c = (TableConfigObjectStruct)elements.nextElement();
		    if (c.getModelIndex() == modelIndexToFind) {
		        return c;
		    }
	    }
	    return null;
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException. An unknown index
     * leaves the list unchanged.
     */
    protected void moveElementToEnd(int modelIndex2Move) {
        TableConfigObjectStruct move2End = null;
        ListIterator configList = listIterator();
        while (configList.hasNext()) {
            move2End = (TableConfigObjectStruct) configList.next();
            if (move2End.getModelIndex() == modelIndex2Move) {
                configList.remove();
                break;
            }
            move2End = null;
        }
        if (move2End != null) {
            add(move2End);  //append to end!
        }
    }

    /** Get's ColumnNames 
    	@return String with the columnName
    	@see #getElementByModelIndex(int)
    */
    public String getColumnNameByModelIndex(int modelIndex){
	    Enumeration elements = elements();
	    while (elements.hasMoreElements()) {
		    TableConfigObjectStruct c = (TableConfigObjectStruct)elements.nextElement();
		    if (c.getModelIndex() == modelIndex){
		        String columnName = c.getColumnName();
		        if(columnName.trim().length() == 0) {
		            columnName = c.getColumnToolTip();
		        }
		        return columnName;
		    }
	    }
	    return "";
    }
    
    /** Shows the name of the configuration in store */
    public String toString() {
		// Returns null while no name is set.
		return name;
    }
    
    /** constrainToReference allows a config which may be loaded from outside to be constrained to a initial
     *  or default configuration. Removing unnecessary columns and sorting and filtering settings.
     */
    public void constrainToReference(TableConfigObject reference) {
        // A null reference leaves this configuration unchanged.
        if (reference != null) {
            // Entries are collected first and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            LinkedList removeList = new LinkedList();
            //remove irrelevant columns
            for (TableConfigObjectStruct struct:this) {
                if (!containsModelIndex(struct.getModelIndex(),reference)) {
                    removeList.add(struct);
                }
                else {
                    // Kept columns take canBeConfigured from the reference.
                    copyCanBeConfigured(struct, reference);
                }
            }
            this.removeAll(removeList);

            //remove ordering settings (sort configuration)            
            if (defaultSort != null) {
                // A sort column is kept only if it is default visible in this pruned
                // configuration, not in the reference. Example: a sort on 1 then 5, with 5 removed
                // or not default visible, becomes a sort on 1 alone with its own direction. ascent
                // is read by the same index, so it must be at least as long as columns.
                LinkedList newSortElements = new LinkedList();
                int[] columns = defaultSort.getColumns();
                boolean[] ascent = defaultSort.getAscent();
                for (int i = 0; i < columns.length; i++) {
                    if(isDefaultVisibleByModelIndex(columns[i], this)) {
                        newSortElements.add(new SortElement(columns[i], ascent[i]));
                    }
                }
                defaultSort = new SortConfiguration(newSortElements);
            }

            //remove filter columns not contained in reference
            if(defaultFilter != null) {
                // Same rule as for sorting. The filter object is changed in place, so a
                // configuration sharing it through getDeepCopy sees the change too.
                LinkedList newFilters = new LinkedList();
                
                Enumeration filterColumns = defaultFilter.getColumns();
                while (filterColumns.hasMoreElements()) {
                    int nextCol = ((Integer)filterColumns.nextElement()).intValue();
                    if(isDefaultVisibleByModelIndex(nextCol, this)) {
                        newFilters.add(new ColumnFilter(nextCol, defaultFilter.getFilter(nextCol)));
                    }
                }
                defaultFilter.setFilter(newFilters);
            }
        }
    }
    
    /**
     * True if any entry has the model index, whatever its visibility flags.
     */
    static boolean containsModelIndex(int modelIndex, TableConfigObject config) {
        for (TableConfigObjectStruct columnDescriptor : config) {
            if (columnDescriptor.getModelIndex() == modelIndex) {
                return true;
            }
        }
        return false;
    }

    static boolean isDefaultVisibleByModelIndex(int modelIndex, TableConfigObject config) {
        for (TableConfigObjectStruct columnDescriptor : config) {
            if (columnDescriptor.getModelIndex() == modelIndex && columnDescriptor.isDefaultVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * If several reference entries share the model index, the last one wins.
     */
    private void copyCanBeConfigured(TableConfigObjectStruct template, TableConfigObject reference) {
        if (reference != null) {
            for (TableConfigObjectStruct columnDescriptor:reference) {
                if (columnDescriptor.getModelIndex() == template.getModelIndex()) {
                    template.setCanBeConfigured(columnDescriptor.canBeConfigured());
                }
            }
        }
    }
    /** Exports TableConfigurationObject into XML format
    *  Example XML file:
* <pre>
*  	&lt;TABLE_CONFIGURATION NAME="Test Config1"&gt;
*  		&lt;Filter filtervalue="Test"&gt;
*  			&lt;FilterID&gt;1&lt;/FilterID&gt;
*  			&lt;FilterID&gt;5&lt;/FilterID&gt;
*  		&lt;/Filter&gt;
*  		&lt;Sorting&gt;
*  			&lt;SortElement&gt;
*  				&lt;Index&gt;1&lt;/Index&gt;
*  				&lt;Ascending&gt;true&lt;/Ascending&gt;
*  			&lt;/SortElement&gt;
*  			&lt;SortElement&gt;
*  				&lt;Index&gt;0&lt;/Index&gt;
*  				&lt;Ascending&gt;true&lt;/Ascending&gt;
*  			&lt;/SortElement&gt;
*  		&lt;/Sorting&gt;  		
*  		&lt;column index="2"&gt;
*  			&lt;width&gt;100&lt;/width&gt;
*  		&lt;/column&gt;
*  		&lt;column index="1"&gt;
*  			&lt;width&gt;100&lt;/width&gt;
*  		&lt;/column&gt;
*  	&lt;/TABLE_CONFIGURATION&gt;
* </pre>
*	@param doc the XML document
*	@return the TABLE_CONFIGURATION node
*/
    public Element toXMLNode(Document doc) {
    	// Writes no color attributes, since no color model is given.
    	return toXMLNode(doc, null);
    }

    /** same as {@link #toXMLNode(Document)}, additionally add color definitions for the table */
    public Element toXMLNode(Document doc, BaseTableColorColumnModel model) {
        // Table and selection colors are written only for a non-null, initialized model.
        Element xml_table = doc.createElement(TABLE_CONFIGURATION_TAG);
    	xml_table.setAttribute(NAME,name);

    	// don't save, if unset (exceptation handling in superordinated comp.)
    	if (model != null && model.isInit()) {
	    	xml_table.setAttribute("TABLE_BACKGROUND", model.toColorString(model.getTableColor(1, false)));
	    	xml_table.setAttribute("TABLE_FOREGROUND", model.toColorString(model.getTableColor(0, false)));
	    	xml_table.setAttribute("TABLE_CONFIG_TYPE", Integer.toString(model.getColumnColors(0).getColumnConfigType(false)));
	    	
	    	xml_table.setAttribute("TABLE_INC_BACKGROUND", model.toColorString(model.getTableColor(3, false)));
	    	xml_table.setAttribute("TABLE_INC_FOREGROUND", model.toColorString(model.getTableColor(2, false)));
	    	xml_table.setAttribute("TABLE_INC_CONFIG_TYPE", Integer.toString(model.getColumnColors(0).getIncConfigType(false)));
	    	
	    	xml_table.setAttribute("TABLE_DEC_BACKGROUND", model.toColorString(model.getTableColor(5, false)));
	    	xml_table.setAttribute("TABLE_DEC_FOREGROUND", model.toColorString(model.getTableColor(4, false)));
	    	xml_table.setAttribute("TABLE_DEC_CONFIG_TYPE", Integer.toString(model.getColumnColors(0).getDecConfigType(false)));
	    	
	    	xml_table.setAttribute("SELECTION_BACKGROUND", model.toColorString(model.getSelectionColor(1, false)));
	    	xml_table.setAttribute("SELECTION_FOREGROUND", model.toColorString(model.getSelectionColor(0, false)));
	    	xml_table.setAttribute("SELECTION_CONFIG_TYPE", Integer.toString(model.getColumnColors(1).getColumnConfigType(false)));
    	}
	    
    	// Always written, and TRUE when the value was never set.
    	xml_table.setAttribute(IS_TABLE_SELECTION, isTableSelectionVisible().toString());
    	//add auto sorting
    	xml_table.setAttribute("AutosortTimeout", String.valueOf(this.sortTimeout));
        
		if (fontConfiguration!=null) {
			xml_table.appendChild(fontConfiguration.exportXML(doc,"Fonts"));
		}
		if (stockExchangeConfiguration!=null) {
			xml_table.appendChild(stockExchangeConfiguration.exportXML(doc,STOCKEXCHANGES));
		}    
		if (secondLevelConfiguration!=null) {
			xml_table.appendChild(secondLevelConfiguration.exportXML(doc,SECOND_LEVEL));
		}        
    	//add filter configuration
    	if(this.defaultFilter != null){
    	    Element filter = defaultFilter.exportXML(doc);
    	    xml_table.appendChild(filter);
    	}
        //add sort configuration
    	if(this.defaultSort != null){
    	    Element sort = defaultSort.exportXML(doc);
    	    xml_table.appendChild(sort);
    	}
    	ColumnColors columnColors;
    	// Column nodes follow the order of this list.
    	for (TableConfigObjectStruct column : this) {
    		int modelIndex = column.getModelIndex();
			// Without a model columnColors is null, and a column is written only if it is visible
			// or has a known left neighbour.
			columnColors = model != null ? model.getColumnColorsByModelIndex(modelIndex) : null;
    		
    		// don't save, if meant to be invisible and no saved color is available (config type 2)
    		if (column.isVisible() || (column.getModelIndexOfLeftNeightbour()!=UNDEFINED_NEIGHOUR) || 
    				(columnColors!=null && columnColors.getColumnConfigType(false)!=2)) {
		        // add indizes of column model; not nessecerily identical to monitor view
    			Element columnNode = doc.createElement(COLUMN);
    			// store model column
    			columnNode.setAttribute(INDEX,String.valueOf(modelIndex));

    			// Omitted when undefined, so an absent attribute stands for UNDEFINED_NEIGHOUR.
    			if (column.getModelIndexOfLeftNeightbour() != UNDEFINED_NEIGHOUR) {
    				columnNode.setAttribute(LEFT_NEIGHBOUR,String.valueOf(column.getModelIndexOfLeftNeightbour()));
    			}
    			columnNode.setAttribute(IS_VISIBLE, String.valueOf(column.isVisible()));
	        	
	        	// add width
    			BaseConfImpl.addElement(doc,columnNode,WIDTH, String.valueOf(column.getColumnWidth()));            
	        				
				// currently saved and set values (normal colors)
    			if (columnColors!=null && columnColors.getColumnConfigType(false)!=2) {
    	        	BaseConfImpl.addElement(doc,columnNode,CONFIG_TYPE,Integer.toString(columnColors.getColumnConfigType(false)));
        			BaseConfImpl.addElement(doc, columnNode, BACKGROUND, model.toColorString(columnColors.getBackColor(false,false)));
        			BaseConfImpl.addElement(doc, columnNode, FOREGROUND, model.toColorString(columnColors.getFrontColor(false,false)));
    			}
    			if (columnColors!=null && columnColors.isPushSupported()) {
    				// Only a false value is written, so absence stands for true.
    				if (!columnColors.shouldPushBeDisplayed(false))
    					BaseConfImpl.addElement(doc,columnNode,SHOULD_PUSH_BE_DISPLAYED,Boolean.toString(columnColors.shouldPushBeDisplayed(false)));

    				// Config type 2 writes no increment colors; the decrement colors below follow
    				// the same rule.
    				if (columnColors.getIncConfigType(false)!=2) {
    					BaseConfImpl.addElement(doc, columnNode, CONFIG_TYPE_INC, Integer.toString(columnColors.getIncConfigType(false)));
    					BaseConfImpl.addElement(doc, columnNode, PUSH_INC_FOREGROUND, model.toColorString(columnColors.getIncFrontColor(false)));
    					BaseConfImpl.addElement(doc, columnNode, PUSH_INC_BACKGROUND, model.toColorString(columnColors.getIncBackColor(false)));
    				}
    				if (columnColors.getDecConfigType(false)!=2) {
    					BaseConfImpl.addElement(doc,columnNode, CONFIG_TYPE_DEC, Integer.toString(columnColors.getDecConfigType(false)));
						BaseConfImpl.addElement(doc, columnNode, PUSH_DEC_FOREGROUND, model.toColorString(columnColors.getDecFrontColor(false)));
						BaseConfImpl.addElement(doc, columnNode, PUSH_DEC_BACKGROUND, model.toColorString(columnColors.getDecBackColor(false)));
    				}
				}
			    xml_table.appendChild(columnNode);
    		}
    	}
    
    	return xml_table;
    }
    
    /**
     * True if any entry has this model index; the entry's visible flag is not checked.
     */
    public boolean isVisible(int index) {
        for (TableConfigObjectStruct column : this) {
            if (column.getModelIndex() == index) {
                return true;
            }
        }
    	return false;
    }
    
    /** Updates this configuration from the given table.
     * 
     * Gathers information of changed filter and sorting configuration.
     * Also populates the columns (index, width).
     */
    public void update(BaseTable table) {
    	// A null table or a null inner table leaves this configuration unchanged.
    	if( table == null) {
    		return;
    	}
    	
    	JTable jTable = table.getTable();
    	if (jTable == null) {
    		return;
    	}

    	// The inner table must be a StartraderTable, or this cast throws ClassCastException before
    	// any field has been changed.
    	tableSelectionVisible = new Boolean(((StartraderTable)jTable).isTableSelectionVisible());
    	if (jTable instanceof FontConfigurable) {
    	    // Only font configuration 0 is taken over, as a copy: the panel hands out its one keeper.
    	    this.fontConfiguration = ((FontConfigurable)jTable).getConfiguration(0).getDeepCopy();
    	}
    	
    	//update the filter
    	TableModel model = jTable.getModel();
    	if (model instanceof FilterModel) {
    	    FilterModel filterModel = (FilterModel)model;
    	    if(filterModel != null) {
    	        defaultFilter = filterModel.getFilterConfiguration();
    	    }
    	}
    	
    	//update the sort configuration
    	if (model instanceof SortModel) {
    	    SortModel sortingModel = (SortModel)model;
    	    if(sortingModel != null){
    	        defaultSort = sortingModel.getSortConfiguration();
    	        sortTimeout = sortingModel.getSortTimeout();
    	    }
    	}
    	
    	//for each elements in the jtable
        Enumeration e = jTable.getColumnModel().getColumns();
        while (e.hasMoreElements()) {
            TableColumn tableColumn = (TableColumn) e.nextElement();
            
            // Columns are visited in view order, and refreshColumn appends each one. Afterwards
            // the shown columns sit at the end of the list in view order, after any entries the
            // table does not show.
            int modelIndex = tableColumn.getModelIndex();
            // The admin name and tooltip keys take precedence; the plain keys are used only when
            // those are null.
            String nlsKeyColumnName = table.getAdminColumnNameNLSKey(modelIndex);
            if (nlsKeyColumnName == null) {
                nlsKeyColumnName = table.getColumnNameNlsKey(modelIndex);                
            }
            String nlsKeyToolTip = table.getAdminColumnToolTipNlsKey(modelIndex);
            if (nlsKeyToolTip == null) {
                nlsKeyToolTip = table.getColumnToolTipNlsKey(modelIndex);
            }

            // Add the changes to this tableconfigobject
            refreshColumn(modelIndex, //model index
                    nlsKeyColumnName, //columnName
                    tableColumn.getWidth(), //columnWidth (the new one)
                    nlsKeyToolTip,  //columnToolTip
                    true);  //configurable
        }
    	    	
    }
    
    // ****** BEGIN Implementations of ConfigItem interface  *****
    public boolean canBeConfigured() {
        // Always true, whatever itemConfigured holds.
        return true;
    }
    
    public String getConfigItemName() {
        return name;
    }
    
    public boolean isItemConfigured() {
        return this.itemConfigured;
    }
    
    public void setIsConfigured(boolean isConfigured) {
        this.itemConfigured = isConfigured;
    }
    // ****** END Implementations of ConfigItem interface  *****
    
    public TableConfigObject getDeepCopy() {
        // The copy starts with tableSelectionVisible unset and itemConfigured true, since neither
        // is copied. The sort and filter objects are shared with the copy. Column entries and
        // configuration keepers are copied.
        TableConfigObject resultObject = new TableConfigObject();
        resultObject.name = name;
        resultObject.rowHeaderIndex = rowHeaderIndex;
        resultObject.autoResizeMode = autoResizeMode;

        if(fontConfiguration != null)
            resultObject.fontConfiguration = fontConfiguration.getDeepCopy();
        
        if(stockExchangeConfiguration != null)
            resultObject.stockExchangeConfiguration = stockExchangeConfiguration.getDeepCopy();        

        if(secondLevelConfiguration != null)
            resultObject.secondLevelConfiguration = secondLevelConfiguration.getDeepCopy();        
                
        if (defaultSort != null)
            resultObject.defaultSort = defaultSort;

        resultObject.sortTimeout = sortTimeout;
                
        if (defaultFilter != null) {
            resultObject.defaultFilter = defaultFilter;
        }
        
        for (TableConfigObjectStruct struct : this) {
            resultObject.add(struct.getDeepCopy());
        }
        
        return resultObject;
    }

    /** Retrieves whether the table selection is visible; <code>Boolean.TRUE</code> if unset. */
    public Boolean isTableSelectionVisible() {
        return tableSelectionVisible == null ? Boolean.TRUE : tableSelectionVisible;
    }
    
    /** Sets whether the table selection is visible. */
    public void setTableSelectionVisible(Boolean tableSelectionVisible) {
        this.tableSelectionVisible= tableSelectionVisible;
    }          
}
