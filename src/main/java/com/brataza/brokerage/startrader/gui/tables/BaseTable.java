/*
 * Wraps a StartraderTable in a scroll pane and stacks optional filter and sort mapper models over
 * the base model that a subclass supplies; the topmost layer is the one the JTable shows. Columns,
 * fonts, colors, filter and sort all come from TableConfigObject instances. Configuration comes in
 * through load, which parses XML in getTableConfigObjectFromXml and passes the result to setConfig
 * or the ConfigurationSelector, and goes out through writeConfiguration. Configuration dialogs
 * read and write columns through getConfigItems and configurationChanged. The inner
 * SortHeaderListener turns header clicks into sorts or filter popups, and the step methods move
 * through the popup menu or the table rows.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ColumnColors;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.Application;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.MenuAction;
import com.brataza.brokerage.startrader.gui.actions.MenuCloseAction;
import com.brataza.brokerage.startrader.gui.buttons.SortButton;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.Configurable;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.TraversionControler;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.PopupContainer;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.configuration.BaseTableConfiguration;
import com.brataza.brokerage.startrader.gui.tables.filter.EnumerationItemsFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterChangeEvent;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterConfiguration;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterListener;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterPopup;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterPopupDate;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterPopupEnumeration;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterPopupStockExchange;
import com.brataza.brokerage.startrader.gui.tables.filter.ItemsFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.TimePeriodFilter;
import com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel;
import com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.CustomerPushHighlightConfiguration;
import com.brataza.brokerage.startrader.gui.tables.renderer.SelectionHeaderRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.SortButtonRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.PushValueHighlight;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortElement;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.print.IPrintable;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply setSortFilterTableModel and the NLS key methods. isFilterTable and isSortTable
 * only become true once setFilterModel or setSortModel has stored a mapper, and the constructor
 * checks them while it lays out the table and builds the popups. Those calls therefore have to
 * happen inside setSortFilterTableModel.
 */
public abstract class BaseTable extends BasePanel
		implements
			PopupContainer,
			BaseTableContainer,
			TraversionControler,
			RowHeaderColumnTable,
			Colors,
			Configurable,
			IPrintable {
 
	private static Logger logger = Logger.getLogger(BaseTable.class.getName());

	protected static final String DEFAULT_VISIBLE = "DEFAULT_VISIBLE";
	protected static final String IS_CONFIGURABLE = "IS_CONFIGURABLE";
	/**
	 * CONFIG_COUNT and SELECTED_CONFIGURATION are attributes on the table's root element:
	 * writeConfiguration sets them and load reads them back. When the count is above 1,
	 * createDefaultConfigObject takes its default from the first BASE_CONFIGURATION child.
	 */
	protected static final String CONFIG_COUNT_TAG = "CONFIG_COUNT";
	protected static final String SELECTED_CONFIGURATION_TAG = "SELECTED_CONFIGURATION";
	protected static final String BASE_CONFIGURATION_TAG = "BASE_CONFIGURATION";
	public static final String DEFAULT_CONFIGURATION_NAME = "table.configuration.default.name";
	/**
	 * These three values are read once, when the class is initialised, and every BaseTable shares
	 * them. A later change to the service setting is not seen by this class.
	 */
	public static final boolean DEFAULT_MULTI_CONFIGURATION_SUPPORT = OSGiServices.get(IConfigurationService.class).getBoolean("configuration.tableMultiConfigSupport");
	public static final boolean DEFAULT_CONFIGURATION_EDIT_SUPPORT = OSGiServices.get(IConfigurationService.class).getBoolean("configuration.tableMultiConfigSetEditable");
	public static final int DEFAULT_CONFIGURATION_AUTO_RESIZE_MODE = OSGiServices.get(IConfigurationService.class).getInt("configuration.tableAutoResizeMode");

	protected TableDescriptor descriptor;

	protected StartraderTable table = null;
	/**
	 * Filled by getTableConfigObjectFromXml, which appends table and selection colors and one
	 * entry per parsed column. setConfig passes the list to loadColorConfig when it is non-empty
	 * and calls initColorConfig otherwise. Entries are appended on each parse and are not cleared
	 * anywhere in this class.
	 */
	protected List userColumnColors = null;
	protected JScrollPane scrollPane = new JScrollPane();
	/**
	 * The base data model from createTableModel. filterModel and sortModel wrap it in the order
	 * base, filter, sort, and the topmost existing layer is set on the JTable.
	 */
	private TableModel originalTableModel;
	private SortModel sortModel;
	private FilterModel filterModel;
	private BaseTableColumnModel columnModel;

	private SortButtonRenderer sortButtonRenderer = null;
	private SelectionHeaderRenderer selectionHeaderRenderer = null;
	private TableTooltipHeader header = null;

	/**
	 * defaultConfigObject is built lazily from the template XML and serves as the reference
	 * configuration. currentConfigObject is the one setConfig applied and the one written back.
	 * ensureCurrentConfig replaces it with a deep copy whenever it is null or is the default
	 * instance itself, so later edits through it do not reach the default.
	 */
	private TableConfigObject defaultConfigObject;
	private TableConfigObject currentConfigObject;
	protected FilterPopup filterPopup = null;
	protected FilterPopup dateFilterPopup = null;
	protected FilterPopup stockExchangeFilterPopup = null;
	protected FilterPopup filterPopupEnumeration = null;
	private JComponent tableControls = null;
	private boolean tableControlsVisible = true;
	protected SortButton sortButton = null;
	/**
	 * Model index of the column that setConfig places first as the row header; it starts at -1 and
	 * is replaced when a configuration is applied.
	 */
	private int rowHeaderColumnIndex = -1;
	private SortHeaderListener sortHeaderListener;
	private ConfigurationSelector configurationSelector = null;
	private Configurable tableConfigurable = null;
	/**
	 * Static map shared by all tables. Each key is a column index string that is also stored as
	 * its value; readIntelligentColumns fills it once, and the XML parser looks it up for order
	 * tables.
	 */
	private static HashMap intelligentColumns = new HashMap();

	public static final int SORT_ON_ANY_COUNT = -1;
	
	public static final String CLOSE_POPUP_ACTION_KEY = "closeTablePopup";
	/**
	 * Mutable and shared by all tables. With SORT_ON_ANY_COUNT a press with any click count marks
	 * the column; otherwise only a press whose click count equals this value does.
	 */
	public static int SORT_CLICK_COUNT = SORT_ON_ANY_COUNT;
	
	/**
	 * Returns false for every event in this class.
	 */
	public boolean processLayeredEvent(AWTEvent ev) {return false;};
	
	/**
	 * Creates a new table object with a given name.
	 *
	 * @param windowName
	 */
	public BaseTable(String windowName) {
		this(windowName, null);    
	}
	
	/**
	 * Order matters here. The descriptor, base model, column model and header must exist before
	 * createTable, and the table must exist before setSortFilterTableModel installs the mappers.
	 */
	public BaseTable(String windowName, String title){    	
		super(windowName, title);

		// Fetched first because the XML parsing that layout triggers asks the descriptor which
		// columns highlight pushed values.
		descriptor = provideTableDescriptor();
		
		// createTableModel and createTable are overridable hooks called from a constructor, so a
		// subclass override runs before that subclass's own field initialisers.
		originalTableModel    = createTableModel();
		columnModel           = new BaseTableColumnModel();

		// The adapter exists only with multi-configuration support; otherwise getTableConfigurable
		// returns null.
		if (isMultiConfigurationSupported()) {
			tableConfigurable = new ConfigurationSelectorAdapter();
		}
		
		header = new TableTooltipHeader(columnModel);
		table = createTable(originalTableModel, columnModel);
		
		if (table != null){
			
			// Implementations call setFilterModel and/or setSortModel, which read and replace
			// table.getModel(). This only runs when createTable returned a table.
			setSortFilterTableModel();
			
			// indicates that table will set the rowbackground, get called by renderer
			table.putClientProperty("Edit.over.grid", Boolean.TRUE);
			table.putClientProperty("Render.over.grid", Boolean.TRUE);
			
		}

		userColumnColors = new ArrayList();
		// Created before layout because layoutTable adds the controls to the NORTH region when
		// they are non-null.
		tableControls = createTableControls();
		if (table != null) {
			table.setBaseTable(this);
			table.setTableHeader(header);

			// Escape hides the popup menu while it is visible; other keys are left alone.
			table.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE
							&& popupMenu.isVisible()) {
						popupMenu.setVisible(false);
					}
				}
			});

			// Subclass hook that runs after the header, the back link and the Escape listener are
			// in place, but before layout and popup creation.
			modifyStartraderTable();

			// Demo panels skip this whole step, and with it layoutTable and initData, which are
			// only reached through initFilterPopups.
			if (!isDemoPanel) {
				initFilterPopups();
			}
		}
	}

	protected void modifyStartraderTable() {
		// to be overwritten by the implementations.
	}

	/**
	 * ClassResolver picks the concrete FilterPopup through a (Component, FilterModel) constructor,
	 * so the class is not fixed here.
	 */
	protected FilterPopup createFilterPopup() {
		Class[] clazzes = {Component.class, FilterModel.class};
		Object[] args = {this, getFilterTableModel()};
		return ClassResolver.getObject(FilterPopup.class, args, clazzes);
	}

	/**
	 * The four popups are only built for filter tables; for other tables they stay null.
	 * showFilterOrSortPopup only reaches them when isFilterTable is true. Layout follows, and
	 * initData runs only when tableShouldInitialize returns true.
	 */
	private void initFilterPopups() {
		filterPopup = null;

		if (isFilterTable()) {
			filterPopup = createFilterPopup();
			dateFilterPopup = new FilterPopupDate(this, getFilterTableModel());
			stockExchangeFilterPopup = (FilterPopup) ClassResolver.getObject(FilterPopupStockExchange.class, new Object[]{this, getFilterTableModel()}, new Class[]{Component.class, FilterModel.class});
			filterPopupEnumeration = new FilterPopupEnumeration(this, getFilterTableModel());

		}
		layoutTable();

		if (tableShouldInitialize()) {
			initData();
		}
	}

	protected StartraderTable createTable(TableModel tableModel, TableColumnModel columnModel) {
	    return new StartraderTable(tableModel, columnModel);
    }

	/**
	 * Returns the controls that are shown above the table or <code>null</code> if none are needed.
	 *  
	 * @return the controls that are shown above the table or <code>null</code> if none are needed. 
	 */
	protected JComponent createTableControls() {
		return null;
	}

	private void layoutTable() {

		setLayout(new BorderLayout());
        // The anonymous border paints nothing, so the scroll pane shows no border line.
        scrollPane.setBorder(new ATPixelBorder(){            
        	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            }	        
        });
		if (tableControls != null)
		    add(tableControls, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(table, null);
		
		if (table instanceof TableDragSupport){
		}

		table.setShowVerticalLines(true);
		table.setShowHorizontalLines(true);
		// getAutoResizeMode builds the default configuration object from XML. That parse therefore
		// runs during construction, and it sees whichever sort and filter mappers are installed by
		// then.
		table.setAutoResizeMode(getAutoResizeMode());
		table.setTableHeader(header);

		// One renderer is created for every table, with sorting on or off. getHeaderRenderer hands
		// it to every column except model index -1.
		sortButtonRenderer = new SortButtonRenderer(isSortTable());
		if (isSortTable()) {            	 
			// The listener gets header clicks, drags and, for filter tables, filter changes so it
			// can keep the filter markers in the header current.
			sortHeaderListener = createSortHeaderListener();

			header.addMouseListener(sortHeaderListener);
			header.addMouseMotionListener(sortHeaderListener);
			if (isFilterTable())
				getFilterTableModel().addFilterListener(sortHeaderListener);
		}
		setFirstFocus(table);
	}

	/**
	 * Exceptions from registration are printed and otherwise ignored, so a failed registration
	 * does not stop the caller.
	 */
	protected void registerConfiguration() {
		try {
			new BaseTableConfiguration(this).register();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check keeps a repeated call from adding a second sort button. The configuration
	 * selector, however, is added to each tile passed in.
	 */
	public void configureHeader(Tile tile) {
		super.configureHeader(tile);
		if (isSortTable() && sortButton == null) {
			sortButton = new SortButton(getSortTableModel());
			addToRightHeader(sortButton);
		}
		if (isMultiConfigurationSupported()) {
			tile.add(getConfigurationSelector());
		}
	}

	/**
	 * Created lazily; synchronized so concurrent first callers share one instance. Returns null
	 * when multi-configuration is off, which is why callers check isMultiConfigurationSupported
	 * before using the result.
	 */
	public synchronized ConfigurationSelector getConfigurationSelector() {
		if (configurationSelector == null && isMultiConfigurationSupported()) {
			configurationSelector = new ConfigurationSelector(this);
		}
		return configurationSelector;
	}

	protected SortHeaderListener createSortHeaderListener() {
		return new SortHeaderListener();
	}

	protected boolean tableShouldInitialize(){
		return false;
	}

	protected void initData(){
		// do nothing. reimplement to load startup data.
	}

	/**
	 * If the table shows a mapper, it is unwrapped once through getOriginalTableModel to reach the
	 * base model. Returns 0 when there is no table or the base model is not an ObserverTableModel.
	 */
	public int getRefreshSource() {
		if (getTable() != null) {
			TableModel model = getTable().getModel();
			if (model instanceof TableModelMapper) {
				model = ((TableModelMapper)model).getOriginalTableModel();
			}
			if (model instanceof ObserverTableModel) {
				return ((ObserverTableModel)model).getRefreshSource();
			}
		}
		return 0;
	}

	/**
	 * Returns the startrader table.
	 *
	 * @return  the table.
	 */
	public StartraderTable getTable(){
		return table;
	}

	public TableModel getOriginalTableModel() {
		return originalTableModel;
	}

	/**
	 * Returns the sort model
	 * @return  SortModel
	 */
	public SortModel getSortTableModel(){
		return sortModel;
	}

	/**
	 * Returns the filter model
	 * @return  FilterModel
	 */
	public FilterModel getFilterTableModel(){
		return filterModel;
	}

	/**
	 * The topmost model on the JTable: the sort mapper if there is one, else the filter mapper,
	 * else the base model.
	 */
	public TableModel getTableModel(){
	    return table.getModel();
    }

	/**
     * @return  TableModel
     */
    protected TableModel createTableModel() {
    	return new DefaultTableModel();
    }

    /**
     * Runs from the constructor once the table exists; this is where implementations install
     * mappers through setFilterModel and setSortModel.
     */
    protected abstract void setSortFilterTableModel();

	/**
	 * Inserts the filter directly above the base model. If a sort mapper already exists it is
	 * re-pointed at the filter, giving base, filter, sort; otherwise the filter becomes the table
	 * model. The filter runs once right away.
	 */
	public void setFilterModel(FilterModelMapper filterModel) {
		// fetch the original table's model or, if there is no filter table model
		// the current table model.

		Object firstSortModel = null;  

		// When the table already shows a mapper, its original model is used, so a filter added
		// after the sort still wraps the raw data and not the sorted view.
		TableModel model = table.getModel();
		TableModel originalTableModel;
		if (model instanceof TableModelMapper) {
			originalTableModel = ((TableModelMapper)model).getOriginalTableModel();
		} else {
			originalTableModel = model;
		}

		filterModel.setDelegateModel(originalTableModel);
		this.filterModel = filterModel;

		if (sortModel != null) {
			sortModel.setDelegateModel(filterModel);
			table.setModel(sortModel);
		} else {   		
			table.setModel(filterModel);
		}
		this.filterModel.filter();

	}

	/**
	 * Puts the sort mapper on top. A replacement sorter takes over its predecessor's delegate,
	 * which keeps any filter beneath it. With no earlier sorter, the current table model becomes
	 * the delegate. Example: filter installed first, then sort: the table model is the filter, so
	 * the chain is base, filter, sort.
	 */
	public void setSortModel(SortModelMapper sortModel) {
		TableModel model = table.getModel();
		if (this.sortModel != null) {
			model = this.sortModel.getDelegateModel();
		}

		sortModel.setDelegateModel(model);
		this.sortModel = sortModel;
		table.setModel(sortModel);
		this.sortModel.sort();
	}

	public BaseTableColumnModel getColumnModel() {
		return columnModel;
	}

	/**
	 * Applies a whole configuration to the live table in this order: fonts, second level,
	 * selection column, row header, columns, filter, sort, colors. Because of the identity check,
	 * passing the same instance again does nothing; load and the default path pass deep copies.
	 */
	public void setConfig(TableConfigObject config) {
		if (table == null || isDemoPanel) {
			return;
		}

		if (currentConfigObject == config) {
			return; // already set;
		}
		currentConfigObject = config;

		// Part type 0 is the font part and 1 the second level part, matching the switch in
		// assignConfiguration.
		assignConfiguration(config.getFontConfiguration(), 0);    	           	   	

		assignConfiguration(config.getSecondLevelConfiguration(), 1);

		loadGlobalFontConfig();

		Boolean tableSelectionVisible = config.isTableSelectionVisible();
		if (tableSelectionVisible != null) {
			table.setTableSelectionVisible(tableSelectionVisible.booleanValue());       
		}

		int rowHeaderIndex = config.getRowHeaderIndex();
		if (rowHeaderIndex == Integer.MIN_VALUE) {
			// when loading a default config rowHeaderIndex has no value yet.
			rowHeaderIndex = getDefaultConfigObject().getRowHeaderIndex();
		}
		setRowHeaderColumnIndex(rowHeaderIndex);       

		// All columns are dropped and rebuilt. Only visible structs get a TableColumn, in the
		// config's enumeration order, except the row header column, which is prepended.
		columnModel.clear();

		// the renderer is detached while the columns are rebuilt
		columnModel.removeColumnModelListener(sortButtonRenderer);
		// Example: visible structs with model indexes 3, 0 and 5 and row header index 5 give the
		// view order 5, 3, 0. The header value stored is the NLS key, which getExportData later
		// localises.
		for (Enumeration e = config.elements(); e.hasMoreElements();) {
			TableConfigObjectStruct struct = (TableConfigObjectStruct)e.nextElement();

			if (struct.isVisible()) {
				TableColumn column = new TableColumn();
				column.setHeaderValue(struct.getColumnNameKey());
				column.setResizable(true);
				column.setPreferredWidth(struct.getColumnWidth());
				column.setWidth(struct.getColumnWidth());
				int modelIndex = struct.getModelIndex();
				column.setModelIndex(modelIndex);
				column.setHeaderRenderer(getHeaderRenderer(modelIndex));

				header.setToolTipText(struct.getModelIndex(), struct.getColumnToolTip());
				if (rowHeaderIndex == modelIndex) {
					columnModel.prependColumn(column);
				} else {
					columnModel.addColumn(column);
				}
			}
		}
		// Has to come after the column rebuild, because model2View converts the filter's model
		// columns into the view positions of the new columns.
		if (isFilterTable()) {
			FilterConfiguration defaultFilter = config.getDefaultFilter();
			FilterModel filterModel = getFilterTableModel();
			if (filterModel != null) {
				filterModel.setFilterConfiguration(defaultFilter);
			}

			if (defaultFilter != null)
				sortButtonRenderer.setFiltering(model2View(defaultFilter.getColumns(), defaultFilter.countColumns()));
		}

		// Also after the rebuild, since changeModelSort converts each sorted model column into its
		// new view position.
		if (isSortTable()) {
			changeModelSort(config.getDefaultSort());
			sortModel.setSortTimeout(config.getSortTimeout());
		}
		// Reattached only now, so the renderer gets no column model events for the individual adds
		// above.
		columnModel.addColumnModelListener(sortButtonRenderer);

		// Colors parsed from XML win; initColorConfig only runs when no colors were collected.
		if (!userColumnColors.isEmpty()) {
			table.loadColorConfig(this, userColumnColors);
		} else {
			table.initColorConfig(this);
		}
	}

	public  TableConfigObject getDefaultConfigObject() {
		if (defaultConfigObject == null) {
			defaultConfigObject = createDefaultConfigObject();
		}
		return defaultConfigObject;
	}

	public TableConfigObject getCurrentConfigObject() {
		return currentConfigObject;
	}
	
	/**
	 * Stores the depth as its decimal string under the key SecondLevelDepth, for example 3 becomes
	 * "3".
	 */
	public void changeNewSecondLevelDepthInConfigurationKeeper(int iNewSecondLevelDepth) {
		// set new depth in configuration object
		getCurrentConfigObject().getSecondLevelConfiguration().putObject("SecondLevelDepth", Integer.toString(iNewSecondLevelDepth));
	}
			
	/**
	 * Looks for the default element in three steps: the template key with ID default, then the
	 * configuration key with ID default, then the configuration key with ID equal to
	 * getIdentifier, which logs a deprecation. The result can still be null.
	 */
	private Element loadDefaultConfigElement() {
		Element dom = OSGiServices.get(IConfigurationService.class).getElementWithAttribute(getTemplateConfigurationKey(), "ID", "default");

		if (dom == null) {
			String defaultTagName = getConfigurationKey();
			dom = OSGiServices.get(IConfigurationService.class).getElementWithAttribute(defaultTagName, "ID", "default");

			if (dom == null) {
				//fallback
				logger.log(4, "deprecated: loading default config by id instead of default id tag!");
				dom =  OSGiServices.get(IConfigurationService.class).getElementWithAttribute(getConfigurationKey(), "ID", getIdentifier());
			}
		}
		return dom;
	}

	/**
	 * Builds the reference configuration with loadConfigurable set to true, so the IS_CONFIGURABLE
	 * entries of the template are honoured.
	 */
	protected TableConfigObject createDefaultConfigObject() {
		Element dom = loadDefaultConfigElement();

		try {
			// Example: CONFIG_COUNT="3" switches to the first BASE_CONFIGURATION child. An absent
			// attribute reads as an empty string, parseInt throws, the catch swallows it, and the
			// element itself is used.
			String str = dom.getAttribute(CONFIG_COUNT_TAG);
			if (str != null && Integer.parseInt(str) > 1) {
				// several configurations: use the base configuration
				NodeList nodes = dom.getElementsByTagName(BASE_CONFIGURATION_TAG);
				try {
					dom = (Element)nodes.item(0);
				} catch (Exception ez) {
					logger.log(1, ez);
				}
			}
		} catch (Exception e) {
			// neither default nor custom
		}

		// read the table configure always
		return getTableConfigObjectFromXml(dom, true);
	}


	/**
	 * Hook that load calls with the saved element before any configuration is parsed.
	 */
	protected void loadAdditionalXML(Element dom) {
		// do nothing;
	}

	/**
	 * Hook called first in getTableConfigObjectFromXml, before any standard attribute is read into
	 * the object.
	 */
	protected void loadAdditionalConfigXML(Element dom, TableConfigObject configObject) {
		// do nothing;
	}

	/**
	 * Demo panels never use multiple configurations, whatever the global flag says.
	 */
	public boolean isMultiConfigurationSupported() {
		return DEFAULT_MULTI_CONFIGURATION_SUPPORT && !isDemoPanel;
	}

	public boolean isMultiConfigurationsSetEditable() {
		return DEFAULT_CONFIGURATION_EDIT_SUPPORT;
	}


	/**
	 * <ul>
	 *
	 * <li>if multi-configuration support is not supported,
	 * only the selected configuration is applied.
	 *
	 * <li>if multi-configuration support is supported,
	 * all configurations are loaded and the saved index
	 * becomes the selected index of the configuration selector.
	 * </ul>
	 */
	public void load(Element dom) {
		// A null element means nothing was saved. A deep copy of the default is applied; in multi
		// mode it is named with number 1, added to the selector and selected.
		if (dom == null) {
			// set it to default configuration
			if (isMultiConfigurationSupported()){

				TableConfigObject config = getDefaultConfigObject().getDeepCopy();
				config.setName(createConfigurationName(1));
				getConfigurationSelector().addConfiguration(config);
				getConfigurationSelector().setSelectedConfiguration(config);
			} else {
				setConfig(getDefaultConfigObject().getDeepCopy());
			}
			return;
		}
		loadAdditionalXML(dom);

		// build up the config object

		int selectedConfigIndex = 0;
		Vector configurations = null;
		int configCount = 0;


		// Reads the multi-configuration layout. Any exception, including an absent CONFIG_COUNT or
		// SELECTED_CONFIGURATION failing to parse, switches to the single-configuration path
		// through loadConfig.
		try {
			configCount = Integer.parseInt(dom.getAttribute(CONFIG_COUNT_TAG));
			selectedConfigIndex = Integer.parseInt(dom.getAttribute(SELECTED_CONFIGURATION_TAG));
			configurations = new Vector(configCount);

			// getElementsByTagName finds TABLE_CONFIGURATION at any depth, in document order. An
			// unnamed entry gets the default name plus its zero-based node index, and each entry
			// is constrained to the default configuration.
			NodeList nlist = dom.getElementsByTagName("TABLE_CONFIGURATION");
			for (int i = 0, max = nlist.getLength(); i < max; i++) {
				Node node = nlist.item(i);
				if (node instanceof Element) {
					TableConfigObject configObject = getTableConfigObjectFromXml((Element)node, false);
					String name = configObject.getName();
					if (name == null || name.length() == 0) {
						configObject.setName(createConfigurationName(i));
					}
					configObject.constrainToReference(getDefaultConfigObject());
					configurations.add(configObject);
				}
			}
		} catch (Exception e) {
			// fall back to a single configuration read from the element itself
			e.printStackTrace();
			selectedConfigIndex  = 0;
			configCount = 1;
			TableConfigObject config = loadConfig(dom);
			(configurations = new Vector(configCount)).add(config);
		}

		// Example: count 2 and selected 1 pick the second entry. An index out of range makes
		// Vector.get throw ArrayIndexOutOfBoundsException, and the first entry is used instead; an
		// empty list keeps the default configuration.
		TableConfigObject selectedConfig = getDefaultConfigObject();
		try {
			selectedConfig = (TableConfigObject)configurations.get(selectedConfigIndex);
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			try {
				selectedConfig = (TableConfigObject)configurations.firstElement();
			} catch (NoSuchElementException nsee) {
				// default config (already loaded).
			}
		}

		// In multi mode, setSelectedConfiguration on the selector is what applies the
		// configuration; setConfig is not called directly here.
		if (isMultiConfigurationSupported()) {
			ConfigurationSelector configSelector = getConfigurationSelector();
			configSelector.setConfigurations(configurations);
			configSelector.setSelectedConfiguration(selectedConfig);
		} else {
			setConfig(selectedConfig);
		}
	}

	/**
	 * The localised default name, a space and the number; for i = 2 the result is the name
	 * followed by " 2".
	 */
	private String createConfigurationName(int i) {
		return new StringBuffer(NLS.getNLS(DEFAULT_CONFIGURATION_NAME)).append(' ').append(i).toString();
	}

	/**
	 * This method loads a table configuration from an arbitrary Element.
	 */
	protected TableConfigObject loadConfig(Element dom) {
		// Single-configuration XML is always named with number 1, overwriting any NAME attribute,
		// after the object has been constrained to the default.
		TableConfigObject configObject = getTableConfigObjectFromXml(dom, false);

		configObject.constrainToReference(getDefaultConfigObject());
		configObject.setName(createConfigurationName(1));
		return configObject;
	}

	/**
	 * Converts each Integer model index into its current view index; a column not shown becomes
	 * -1. count only sizes the vector.
	 */
	Vector model2View(Enumeration e, int count) {
		Vector viewColumns = new Vector(count);
		while (e.hasMoreElements()) {
			viewColumns.addElement(new Integer(table.convertColumnIndexToView(((Integer)e.nextElement()).intValue())));
		}
		return viewColumns;
	}


	/**
	 * Takes two configurations because the renderer draws arrows by view column while the sort
	 * model sorts by model column. The selection is cleared first unless an AnchorSelectionModel
	 * is used, and a running edit is stopped so its value is committed before the rows move.
	 */
	protected void changeSort(SortConfiguration viewConfig, SortConfiguration modelConfig) {
		if (! (header.getTable().getSelectionModel() instanceof AnchorSelectionModel)) {
			// do not clear any anchored selections
			header.getTable().clearSelection();
		}

		sortButtonRenderer.setSorting(viewConfig);
		header.repaint();

		if (header.getTable().isEditing())
			header.getTable().getCellEditor().stopCellEditing();

		// The cast relies on the sort mapper being the table's top model, which setSortModel and
		// setFilterModel both arrange whenever a sort mapper exists.
		SortModel sm = (SortModel)header.getTable().getModel();

		sm.setSortConfiguration(modelConfig);
		sm.sort();
	}

	/**
	 * Toggles the direction the renderer currently shows for that column and sorts by that single
	 * column. Example: view column 2 shown ascending sorts the model column at view 2 descending.
	 */
	public void changeViewSort(int viewColumn) {
		int modelColumn = table.convertColumnIndexToModel(viewColumn);
		boolean newAscent = !sortButtonRenderer.getAscent(viewColumn);

		changeSort(new SortConfiguration(viewColumn, newAscent), new SortConfiguration(modelColumn, newAscent));

		repaint();
	}

	/**
	 * Maps each model column to its view position. A column not in the view gets -1, and that -1
	 * is also written back into the model configuration passed in. Example: model columns {4, 7}
	 * with 4 at view 2 and 7 hidden give view {2, -1} and model {4, -1}. A null configuration is
	 * ignored.
	 */
	public void changeModelSort(SortConfiguration modelSortConfig) {
		if (modelSortConfig != null) {
			int[] modelColumns = modelSortConfig.getColumns();
			boolean[] ascent = modelSortConfig.getAscent();
			int[] viewColumns = new int[modelColumns.length];

			for (int i = 0, max = modelColumns.length; i < max; i++) {
				int viewColumn = table.convertColumnIndexToView(modelColumns[i]);
				viewColumns[i] = viewColumn;
				if (viewColumn < 0) {
					modelSortConfig.setColumn(i, viewColumn);
				}
			}
			changeSort(new SortConfiguration(viewColumns, ascent), modelSortConfig);
			repaint();
		}
	}

	/**
	 * Whether the given column of the table can be filtered.
	 *
	 * Returns true for ordinary tables.
	 */
	protected boolean isFilterable(int viewColumn) {
		return true;
	}

	/**
	 * For printing supports
	 */
	public void print(String title) {
		getTable().print(title);
	}

	/**
	 * Removes the old activator from the table, the panel and the scroll pane before installing a
	 * new one, so repeated calls leave one listener on each. The new one is added to the table and
	 * the scroll pane.
	 */
	public void setPopupMenu(BaseMenu menu) {
		if (popupActivator != null) {
			if (table != null) {
				table.removeMouseListener(popupActivator);
			}
			removeMouseListener(popupActivator);
			scrollPane.removeMouseListener(popupActivator);
		}
		this.popupMenu = menu;
		// The menu fills slot 0 of the shared selection path, so the step methods only need to
		// replace slot 1.
		selectionPath[0] = this.popupMenu;
		popupActivator = new MenuAction(this);
		if (table != null) {
			table.addMouseListener(popupActivator);
			
			// the enter key does the same as a mouse click
			InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			// Enter reuses the action key the ancestor input map already binds to Enter, replacing
			// that key's action with the popup activator instead of adding a new binding.
			table.getActionMap().put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), popupActivator);
            
            // the numpad 0 key closes the popup menu
            KeyStroke closePopUpMenuKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, 0);
			Object closePopUpMenuInputMapActionKey = inputMap.get(closePopUpMenuKeyStroke);
			if (closePopUpMenuInputMapActionKey == null) {
				// otherwise the action won't be invoked, because only the actions within input map are considered for execution.
				closePopUpMenuInputMapActionKey = CLOSE_POPUP_ACTION_KEY;
				inputMap.put(closePopUpMenuKeyStroke, CLOSE_POPUP_ACTION_KEY);
			}
			table.getActionMap().put(closePopUpMenuInputMapActionKey, new MenuCloseAction(this));
		}
		scrollPane.addMouseListener(popupActivator);
	}

	/**
	 * Clears the stored configuration under this table's identifier.
	 */
	public void clearConfiguration() {
		String ID = getIdentifier();
		clearConfiguration(ID);
	}

	/**
	 * Hook for extra attributes on the root element; writeConfiguration calls it before any child
	 * nodes are added.
	 */
	protected void writeAdditionalXMLAttributes(Element root, Document doc) {
	}

	/**
	 * Returned nodes are appended to the root before the configuration nodes; null adds nothing.
	 */
	protected Node[] writeAdditionalXMLTags(Element root, Document doc) {
		return null;
	}

	/**
	 * Writes what load reads back: ID, TITLE (empty unless the title can be changed), CONFIG_COUNT
	 * and SELECTED_CONFIGURATION, subclass attributes and nodes, then one TABLE configuration node
	 * per configuration. Demo panels write nothing.
	 */
	public void writeConfiguration(Document doc, Element root, String templateID) {
		if (isDemoPanel) return;
		root.setAttribute("ID", templateID);
		root.setAttribute("TITLE", isPossibleChangeName() ? getInvisibleTitle() : "");           

		// Count and selection come from the selector only when it exists and holds a list;
		// otherwise one configuration at index 0 is recorded, which is the layout load's single
		// path expects.
		if (isMultiConfigurationSupported() && configurationSelector != null && configurationSelector.getConfigurations() != null) {
			root.setAttribute(CONFIG_COUNT_TAG, String.valueOf(configurationSelector.getConfigurations().size()));
			root.setAttribute(SELECTED_CONFIGURATION_TAG, String.valueOf(configurationSelector.getSelectedIndex())); // indexed element
		} else {
			// set it standard if never visited
			root.setAttribute(CONFIG_COUNT_TAG, "1");
			root.setAttribute(SELECTED_CONFIGURATION_TAG, "0"); // indexed element
		}

		writeAdditionalXMLAttributes(root, doc);
		Node[] additionalXMLNodes = writeAdditionalXMLTags(root, doc);

		if (additionalXMLNodes != null) {
			for (int i = 0; i < additionalXMLNodes.length; i++) {
				root.appendChild(additionalXMLNodes[i]);
			}
		}

		// ensureCurrentConfig provides a deep copy when nothing distinct was applied, so update is
		// never called on the default object itself.
		ensureCurrentConfig();
		currentConfigObject.update(this);

		// With a selector list, every configuration is written in list order, so positions match
		// SELECTED_CONFIGURATION on reload. The current configuration is written on its own only
		// when there is no list.
		if (isMultiConfigurationSupported()) {
			Vector configurations = getConfigurationSelector().getConfigurations();
			if (configurations == null) {
				root.appendChild(currentConfigObject.toXMLNode(doc, getTable().getColumnColorModel()));
			} else {
				TableConfigObject config;
				for (Iterator it = configurations.iterator(); it.hasNext();) {
					config = (TableConfigObject)it.next();
					root.appendChild(config.toXMLNode(doc, getTable().getColumnColorModel()));
				}
			}
		} else {
			root.appendChild(currentConfigObject.toXMLNode(doc, getTable().getColumnColorModel()));
		}
	}

	/**
	 * Logs at level 2 and substitutes a deep copy of the default when there is no distinct current
	 * configuration. Callers that then change currentConfigObject change only the copy.
	 */
	@Deprecated
	protected void ensureCurrentConfig() {
		if (currentConfigObject == defaultConfigObject || currentConfigObject == null) {
			logger.log(2, "currentConfig of " + this + " is not set, but requested ");
			currentConfigObject = getDefaultConfigObject().getDeepCopy();
		}
	}

	// helper methods for stepForward / stepBackward in menu
	private static MenuElement nextEnabledMenuElement(MenuElement[] elements, int startIndex) {
		Component c;

		// Returns the first non-null element at or after startIndex whose component exists and is
		// enabled, or null; a startIndex past the end gives null.
		for (int i = startIndex, max = elements.length; i < max; i++) {
			if (elements[i] != null) {
				c = elements[i].getComponent();

				if (c != null && c.isEnabled()) {
					return elements[i];
				}
			}
		}
		return null;
	}

	/**
	 * Steps forward in the popup menu
	 *
	 * @param ev the key event
	 */
	public void stepForwardInMenu(KeyEvent ev) {
		// Only acts when the popup menu is the root of the current selection path. Picks the next
		// enabled item after the one in path slot 1 and wraps to the first enabled item when none
		// follows or nothing is selected. Example: A, B (disabled), C with A selected goes to C;
		// with C selected it goes to A.
		MenuElement[] sel = MenuSelectionManager.defaultManager().getSelectedPath();
		if (sel.length == 0) return;

		if (sel[0] == popupMenu) {

			//New selection for the menu item
			MenuElement newSelection = null;
			MenuElement[] subElements = popupMenu.getSubElements();

			int j;
			int subElementsLength = subElements.length;

			if (sel.length > 1) {
				for (j = 0; j < subElementsLength; j++) {
					if (subElements[j] == sel[1]) {
						newSelection = nextEnabledMenuElement(subElements, j + 1);
						break;
					}
				}
			}

			/*
			 * This is the case for the cycle logic or if the select is at the
			 * last position and the user steps forward
			 */
			if (newSelection == null) {
				newSelection = nextEnabledMenuElement(subElements, 0);
			}

			if (newSelection != null) {
				// Only slot 1 of the shared path is replaced; slot 0 still holds the menu set in
				// setPopupMenu.
				selectionPath[1] = newSelection;
				MenuSelectionManager.defaultManager().setSelectedPath(selectionPath);
			}
		}
	}

	/**
	 * Scans down from startIndex to 0 and returns the first non-null enabled element, or null.
	 */
	private static MenuElement previousEnabledMenuElement(MenuElement[] elements, int startIndex) {
		Component c;
		for (int i = startIndex; i >= 0; i--) {
			if (elements[i] != null) {
				c = elements[i].getComponent();
				if (c != null && c.isEnabled()) {
					return elements[i];
				}
			}
		}
		return null;
	}

	/**
	 * Steps backward in the popup menu
	 * 
	 * @param ev the key event
	 */
	public void stepBackwardInMenu(KeyEvent ev) {
		// Mirror of stepForwardInMenu. The search for the current item starts at index 1, so a
		// selection on the first item is not matched and the wrap-around picks the last enabled
		// item. Example: A, B, C with B selected goes to A; with A selected it goes to C.
		MenuElement[] sel = MenuSelectionManager.defaultManager().getSelectedPath();
		if (sel.length == 0) return;

		if (sel[0] == popupMenu) {

			//New selection for the menu item
			MenuElement newSelection = null;
			MenuElement[] subElements = popupMenu.getSubElements();

			int j;
			int subElementsLength = subElements.length;

			if (sel.length > 1) {
				for (j = 1; j < subElementsLength; j++) {
					if (subElements[j] == sel[1]) {
						newSelection = previousEnabledMenuElement(subElements, j - 1);
						break;
					}
				}
			}

			/*
			 * This is the case for the cycle logic or if the select is at the
			 * first position and the user steps backward
			 */
			if (newSelection == null) {
				newSelection = previousEnabledMenuElement(subElements, subElementsLength - 1);
			}

			if (newSelection != null) {
				selectionPath[1] = newSelection;
				MenuSelectionManager.defaultManager().setSelectedPath(selectionPath);
			}
		}
	}

	/**
	 * Goes to the popup menu while it is visible and otherwise moves the row selection.
	 */
	public void stepForward(KeyEvent ev) {
		if (popupMenu != null && popupMenu.isVisible()) {
			stepForwardInMenu(ev);
		} else stepForwardInTable();
	}

	/**
	 * Moves to the row after the last selected row and wraps to row 0 after the last row or with
	 * no selection. Example: 10 rows with rows 3 to 5 selected go to row 6; row 9 goes to row 0.
	 * The selected column is kept, and changeSelection(false, false) replaces the selection.
	 */
	private void stepForwardInTable() {
		//get the selected rows
		int[] selectedRows = getTable().getSelectedRows();

		int nextItemIndex = 0;
		if (selectedRows.length > 0) {
			int lastSelectedRow = selectedRows[selectedRows.length - 1];

			if (lastSelectedRow < getTable().getRowCount() - 1) {
				/*
				 * these are the cases after the last selected item where the
				 * next item has to be chosen for the selection.
				 */
				nextItemIndex = lastSelectedRow + 1;
			}
		}

		getTable().changeSelection(nextItemIndex, getTable().getSelectedColumn(), false, false);
	}

	public void stepBackward(KeyEvent ev) {
		if (popupMenu != null && popupMenu.isVisible()) {
			stepBackwardInMenu(ev);
		} else stepBackwardInTable();
	}

	/**
	 * Moves to the row before the first selected row and wraps to the last row from row 0 or with
	 * no selection. Example: rows 3 to 5 selected go to row 2; nothing selected in 10 rows goes to
	 * row 9. An empty table gives index -1.
	 */
	public void stepBackwardInTable() {
		//get the selected rows
		int[] selectedRows = getTable().getSelectedRows();

		int nextItemIndex = getTable().getRowCount() - 1;
		if (selectedRows.length > 0) {
			int lastSelectedRow = selectedRows[0];
			if (lastSelectedRow > 0) {
				nextItemIndex = lastSelectedRow - 1;
			}
		}
		getTable().changeSelection(nextItemIndex, getTable().getSelectedColumn(), false, false);
	}

	/**
	 * Model index -1 is the selection column, which gets a SelectionHeaderRenderer built on first
	 * use; every other column shares the single sortButtonRenderer.
	 */
	public TableCellRenderer getHeaderRenderer(int modelColumn) {
		if (modelColumn == -1) {
			if (selectionHeaderRenderer == null) {
				selectionHeaderRenderer = new SelectionHeaderRenderer(table);
			}
			return selectionHeaderRenderer;
		} else {
			return sortButtonRenderer;
		}
	}

	public SortButtonRenderer getSortButtonRenderer() {
		return sortButtonRenderer;
	}

	public TableTooltipHeader getHeader() {
		return header;
	}

	/**
	 * Hook so a subclass can return its own configuration type; every XML parse starts from it.
	 */
	protected TableConfigObject createTableConfigObject() {
		return new TableConfigObject();
	}

	/**
	 * @return can be null.
	 */
	private Color parseColor(String colorStr) {
		// A null or empty string gives null without calling StrUtil.
		if (colorStr != null && colorStr.length() != 0) {
			return StrUtil.stringToColor(colorStr);
		} else {
			return null;
		}
	}

	/**
	 * Parses one configuration element: name, fonts, stock exchange and second level keepers, auto
	 * resize, global colors, selection visibility, sort, filter, and one column struct per COLUMN
	 * element. Colors go into the shared userColumnColors, not the returned object.
	 * createDefaultConfigObject passes true for loadConfigurable and load and loadConfig pass
	 * false; with false, every column is configurable.
	 */
	protected TableConfigObject getTableConfigObjectFromXml(Element dom, boolean loadConfigurable) {
		TableConfigObject configObject = createTableConfigObject();
		loadAdditionalConfigXML(dom, configObject);

		// 1st level config
		String name = dom.getAttribute("NAME");
		configObject.setName(name);

		ConfigurationKeeper cfgKeeper = new ConfigurationKeeper();
		// A Fonts child wins; the older FONT, FONTSIZE, ROWHEIGHT and grid attributes are only
		// read when it is missing.
		Element element = DomHelper.getElementByTagName(dom, "Fonts");
		if (element != null) {
			cfgKeeper.importXML(element, "Fonts");
		}
		else {
			String tableFontName = dom.getAttribute("FONT");                      
			if (tableFontName != null && tableFontName.length() > 0 && !isDemoPanel) {
				// FONTSIZE falls back to the table's current font size when it is absent or not a
				// number; demo panels skip the table font.
				int tableFontSize = table.getFont().getSize();
				try {
					tableFontSize = Integer.parseInt(dom.getAttribute("FONTSIZE"));
				} catch (NumberFormatException nfe) {
					// error
				}
				cfgKeeper.putObject("TableFont", new Font(tableFontName, Font.PLAIN, tableFontSize));
			}
			try {
				// ROWHEIGHT is stored as the raw attribute string, which is empty when the
				// attribute is absent.
				cfgKeeper.putObject("RowHeight", dom.getAttribute("ROWHEIGHT"));
			} catch (NumberFormatException nfe) {
				// error
			}
			// the HGRID attribute holds the vertical grid value and VGRID the horizontal one
			String vGrid = dom.getAttribute("HGRID");
			String hGrid = dom.getAttribute("VGRID");
			if (vGrid != null && vGrid.length() > 0) { cfgKeeper.putObject("vGrid", vGrid); }
			if (hGrid != null && hGrid.length() > 0) { cfgKeeper.putObject("hGrid", hGrid); }
		}
		configObject.setFontConfiguration(cfgKeeper);

		// the stock exchange and second level parts that TableConfigObject writes
		element = DomHelper.getElementByTagName(dom, TableConfigObject.STOCKEXCHANGES);
		if (element != null) {
			configObject.setStockExchangeConfiguration(new ConfigurationKeeper());
			configObject.getStockExchangeConfiguration().importXML(element, TableConfigObject.STOCKEXCHANGES);
		}
		element = DomHelper.getElementByTagName(dom, TableConfigObject.SECOND_LEVEL);
		if (element != null) {
			configObject.setSecondLevelConfiguration(new ConfigurationKeeper());
			configObject.getSecondLevelConfiguration().importXML(element, TableConfigObject.SECOND_LEVEL);
		}

		// autoresizemode
		try {
			// A missing Autoresize attribute reads as an empty string, parseInt throws, and no
			// mode is set here.
			configObject.setAutoResizeMode(Integer.parseInt(dom.getAttribute("Autoresize")));
		} catch (NumberFormatException nfe) {
			// error
		}

		// The whole global color block depends on TABLE_FOREGROUND. Empty color attributes inside
		// it become null colors through parseColor.
		String userForegroundColor = dom.getAttribute("TABLE_FOREGROUND");
		if (userForegroundColor != null && userForegroundColor.length() > 0) {
			String userBackgroundColor = dom.getAttribute("TABLE_BACKGROUND");
			String pushIncForegroundColor = dom.getAttribute("TABLE_INC_FOREGROUND");
			String pushIncBackgroundColor = dom.getAttribute("TABLE_INC_BACKGROUND");
			String pushDecForegroundColor = dom.getAttribute("TABLE_DEC_FOREGROUND");
			String pushDecBackgroundColor = dom.getAttribute("TABLE_DEC_BACKGROUND");

			Color fg = parseColor(userForegroundColor);

			Color bg = parseColor(userBackgroundColor);

			Color incFg = parseColor(pushIncForegroundColor);
			Color incBg = parseColor(pushIncBackgroundColor);
			Color decFg = parseColor(pushDecForegroundColor);
			Color decBg = parseColor(pushDecBackgroundColor);

			// TABLE_CONFIG_TYPE and SELECTION_CONFIG_TYPE are parsed outside any try, so each must
			// hold an integer whenever TABLE_FOREGROUND is present. An absent attribute reads as an
			// empty string, which does not parse, and the NumberFormatException leaves this method.
			// An absent TABLE_DEC_CONFIG_TYPE or TABLE_INC_CONFIG_TYPE is skipped.
			String configType = dom.getAttribute("TABLE_CONFIG_TYPE");
			// Table colors use 0 as the second constructor argument and selection colors use 1.
			// Both entries are appended ahead of the column entries this parse adds later.
			ColumnColors c = new ColumnColors("GlobalPrefsDlg.ColorColumn.Table",
			0, fg, bg, incFg, incBg, decFg, decBg,
			Integer.parseInt(configType), true);

			// An explicit decrease type is set twice, once with false and once with true; the
			// increase type below is handled the same way.
			String decConfigType = dom.getAttribute("TABLE_DEC_CONFIG_TYPE");
			if (decConfigType != null && decConfigType.length() > 0) {
				int decConfigTypeInt = Integer.parseInt(decConfigType);
				c.setDecConfigType(decConfigTypeInt, false);
				c.setDecConfigType(decConfigTypeInt, true);
			} 

			String incConfigType = dom.getAttribute("TABLE_INC_CONFIG_TYPE");
			if (incConfigType != null && incConfigType.length() > 0) {
				int incConfigTypeInt = Integer.parseInt(incConfigType);
				c.setIncConfigType(incConfigTypeInt, false);
				c.setIncConfigType(incConfigTypeInt, true);
			}
			userColumnColors.add(c);

			// Selection colors go straight to StrUtil.stringToColor, without the empty check that
			// parseColor performs.
			c = new ColumnColors("GlobalPrefsDlg.ColorColumn.Selection",
			1,
			StrUtil.stringToColor(dom.getAttribute(
			"SELECTION_FOREGROUND")),
			StrUtil.stringToColor(dom.getAttribute(
			"SELECTION_BACKGROUND")),
			Integer.parseInt(dom.getAttribute(
			"SELECTION_CONFIG_TYPE")),
			false);
			userColumnColors.add(c);
		}

		String isTableSelectionVisibleString = dom.getAttribute("IS_TABLE_SELECTION");
		// Absent or empty means TRUE; otherwise Boolean.valueOf is true only for "true", in any
		// case.
		Boolean isTableSelectionVisible = (isTableSelectionVisibleString != null && isTableSelectionVisibleString.length() > 0) ? Boolean.valueOf(isTableSelectionVisibleString): Boolean.TRUE;
		configObject.setTableSelectionVisible(isTableSelectionVisible);
		// "done" means the setting came from a dedicated element, so the per column values are not read
		boolean sortDone = false, filterDone = false;
		// The sort starts as UNSORTED. A Sorting child sets sortDone, and the per-column SORTING
		// values are then ignored.
		SortConfiguration sortConfig = new SortConfiguration(SortConfiguration.UNSORTED);
		if (isSortTable()) {
			element = DomHelper.getElementByTagName(dom, "Sorting");
			if (element != null) {
				sortConfig.importXML(element);
				sortDone = true;
			}

			try {
				// Only read for sort tables. A missing value makes Long.valueOf throw on the empty
				// string, and the timeout is left untouched.
				configObject.setSortTimeout(Long.valueOf(dom.getAttribute("AutosortTimeout")));
			} catch (Exception e) {
			}
		}

		FilterConfiguration filterConfig = new FilterConfiguration();
		// For tables without a filter, filterDone is set so per-column FILTER values are never
		// parsed.
		if (isFilterTable()) {
			element = DomHelper.getElementByTagName(dom, "Filter"); 
			if (element != null) {
				filterConfig.importXML(element, getFilterTableModel());
				filterDone = true;
			}
		} else {
			filterDone = true;
		}
		
		Vector vector = new Vector();  // container for SortElement's
		boolean sortOK = false;

		// load the intelligent column indices once
		if (!BusinessModel.getInstance().isIntelligentSystemActive()) {
			// Loaded once, and only while the intelligent system is inactive; with it active the
			// map stays empty unless an earlier load filled it, and no column is skipped.
			if (intelligentColumns.isEmpty()) {
				readIntelligentColumns();
			}
		}
		// An exception anywhere in the loop, such as a non-numeric WIDTH, ends parsing of the
		// remaining columns. Columns added before it stay in the object.
		try {
			NodeList columns = dom.getElementsByTagName("COLUMN");        	
			for (int i = 0; i < columns.getLength(); i++) {
				// getElementsByTagName returns COLUMN elements at any depth, in document order,
				// and that order sets the view order and sort priority.
				if (columns.item(i) instanceof Element) {
					Element column = (Element) columns.item(i);        	    
					
					// skip deleted columns
					String configAction = column.getAttribute("config_action");
					// Deleted columns and columns whose modification field is not visible are
					// dropped completely, colors included.
					if (configAction != null && configAction.equals("delete"))
						continue;
					
					// skip columns whose modification is not visible
					String modelAttr = column.getAttribute("modification");
					if (modelAttr != null && !modelAttr.equals("")) {
						boolean modelNeeded = BusinessModel.getInstance().isModificationDependentFieldVisible(modelAttr);
						if (!modelNeeded) {
							continue;
						}
					}
					
					String indexAttr = column.getAttribute("index");
					
					// order tables skip the intelligent columns
					boolean showIntelligentHistoryColumns =
							(this instanceof OrderInfoTable || this instanceof PredefinedOrdersTable);
					// When the flag is true, a column whose index string is a key in
					// intelligentColumns is skipped.
					if (showIntelligentHistoryColumns && intelligentColumns.containsKey(indexAttr)) {
						continue;
					}
		 
					int columnModelIndex = 0;
					// DOM getAttribute returns an empty string, not null, for a missing attribute,
					// so a COLUMN without index reaches parseInt and ends the loop through the
					// outer catch.
					if (indexAttr != null) {
						columnModelIndex = Integer.parseInt(indexAttr);
						
						// width might be missing, if column has a different visibility
						int width = 0;
						// WIDTH stays 0 when the child is missing.
						Element widthElement = DomHelper.getElementByTagName(column, "WIDTH");
						if (widthElement != null) {
							width = Integer.parseInt(widthElement.getFirstChild().getNodeValue());
						}
                        
                        // The descriptor decides whether this column carries increase and decrease
                        // colors; only such columns read SHOULD_PUSH_BE_DISPLAYED, the PUSH_*
                        // children and CONFIG_TYPE_INC/DEC.
                        boolean isPushColumn = descriptor.isHighlightPushColumn(columnModelIndex);
						ColumnColors colors = null;
						// config type might be missing, if column has a different visibility
						Element configType = DomHelper.getElementByTagName(column, "CONFIG_TYPE");
						if (configType != null) {
							String configTypeString = configType.getFirstChild().getNodeValue();
							colors = new ColumnColors(columnModelIndex, Integer.parseInt(configTypeString), isPushColumn);
						} else {
							// Without CONFIG_TYPE the column uses type 2; the increase and
							// decrease types below also default to 2.
							colors = new ColumnColors(columnModelIndex, 2, isPushColumn);
						}

						if (isPushColumn) {
						    Element shouldPushBeDisplayedElement = DomHelper.getElementByTagName(column, "SHOULD_PUSH_BE_DISPLAYED");
                            if (shouldPushBeDisplayedElement != null) {
                                String shouldPushBeDisplayed = shouldPushBeDisplayedElement.getFirstChild().getNodeValue();
    							// new Boolean(String) is true only for "true", ignoring case.
    							boolean showPush = new Boolean(shouldPushBeDisplayed).booleanValue();
    							colors.setShouldPushBeDisplayed(showPush, false);
                            }                            
							String configTypeString;
							
							int incConfigType = 2;
							Element incCellConfigType = DomHelper.getElementByTagName(column, "CONFIG_TYPE_INC");
							if (incCellConfigType != null) {
								configTypeString = incCellConfigType.getFirstChild().getNodeValue();
								incConfigType = Integer.parseInt(configTypeString);
							}
							colors.setIncConfigType(incConfigType, false);

							Element incCellForeground = DomHelper.getElementByTagName(column, "PUSH_INC_FOREGROUND");
							if (incCellForeground != null) {
								Color incForeground = StrUtil.stringToColor(incCellForeground.getFirstChild().getNodeValue());
								colors.setIncFrontColor(incForeground, false);
								colors.setIncFrontColor(incForeground, true);
							}

							Element incCellBackground = DomHelper.getElementByTagName(column, "PUSH_INC_BACKGROUND");
							if (incCellBackground != null) {
								Color incBackground = StrUtil.stringToColor(incCellBackground.getFirstChild().getNodeValue());
								colors.setIncBackColor(incBackground, false);
								colors.setIncBackColor(incBackground, true);
							}
							
							int decConfigType = 2;
							Element decCellConfigType = DomHelper.getElementByTagName(column, "CONFIG_TYPE_DEC");
							if (decCellConfigType != null) {
								configTypeString = decCellConfigType.getFirstChild().getNodeValue();
								decConfigType = Integer.parseInt(configTypeString);
							}
							colors.setDecConfigType(decConfigType, false);

							Element decCellForeground = DomHelper.getElementByTagName(column, "PUSH_DEC_FOREGROUND");
							if (decCellForeground != null) {
								Color decForeground = StrUtil.stringToColor(decCellForeground.getFirstChild().getNodeValue());
								colors.setDecFrontColor(decForeground, false);
								colors.setDecFrontColor(decForeground, true);
							}

							Element decCellBackground = DomHelper.getElementByTagName(column, "PUSH_DEC_BACKGROUND");
							if (decCellBackground != null) {
								Color decBackground = StrUtil.stringToColor(decCellBackground.getFirstChild().getNodeValue());
								colors.setDecBackColor(decBackground, false);
								colors.setDecBackColor(decBackground, true);
							}
						}

						// cell colors
						Element cellBackground = DomHelper.getElementByTagName(column, "BACKGROUND");
						if (cellBackground != null) {
							colors.setBackColor(StrUtil.stringToColor(cellBackground.getFirstChild().getNodeValue()), false);
						}
						
						Element cellForeground = DomHelper.getElementByTagName(column, "FOREGROUND");
						if (cellForeground != null) {
							colors.setFrontColor(StrUtil.stringToColor(cellForeground.getFirstChild().getNodeValue()), false);
						}

						// One ColumnColors entry is appended per column kept, after the two global
						// entries when TABLE_FOREGROUND was present.
						userColumnColors.add(colors);

						// Per-column FILTER text is only used when no Filter element was found. A
						// value that fails to parse is logged, and that column gets no filter.
						if (!filterDone) {
							Element filter = DomHelper.getElementByTagName(column, "FILTER");                    
							if (filter != null) {
								try {
									String filterState = filter.getFirstChild().getNodeValue();
									filterConfig.addFilter(columnModelIndex, FilterConfiguration.parseFilter(getFilterTableModel(), columnModelIndex, filterState));
								} catch (Exception exception) {
									logger.log(1, exception);
								}
							}
						}

						// Per-column SORTING builds SortElements in document order, so sort
						// priority follows the XML column order. sortOK is set once any SORTING
						// text has been read.
						if (!sortDone) {
							Element sort = DomHelper.getElementByTagName(column, "SORTING");
							if (sort != null) {
								try {
									String sort_nr = sort.getFirstChild().getNodeValue();
									sortOK = true;
									vector.add(new SortElement(columnModelIndex, SortConfiguration.isAscent(sort_nr)));
								} catch (Exception exception) {
									logger.log(1, exception);
								}
							}
						}

						boolean configurable, visible;                    
						boolean isDefautlVisible = true; // default.
						
						// read the left neighbour
						String leftNeightbour = column.getAttribute("LEFT_NEIGHTBOUR");
						// -2 means no LEFT_NEIGHTBOUR was saved. moveColumnAfterNeighbour leaves a
						// column alone on -2 and puts it first on -1.
						Integer neightbourModelIndex = new Integer(-2);
						if (leftNeightbour != null && leftNeightbour.length() > 0) {
							neightbourModelIndex = new Integer(Integer.parseInt(leftNeightbour));
						}
						
						// read the defaultVisible value
						Element defaultVisibleElement = DomHelper.getElementByTagName(column, DEFAULT_VISIBLE);
						configurable = true;

						if (defaultVisibleElement != null) {
							try {
								isDefautlVisible = Boolean.valueOf(defaultVisibleElement.getFirstChild().getNodeValue()).booleanValue();
							} catch (Exception exception) {
								logger.log(1, exception);
							}
						}

						// Visibility starts from DEFAULT_VISIBLE, which is true when absent and
						// case-insensitive. IS_VISIBLE overrides it when present, and then only
						// the exact string "true" counts.
						visible = isDefautlVisible;

						String visibleString = column.getAttribute("IS_VISIBLE");
						if (visibleString != null && visibleString.length() > 0) {
							visible = "true".equals(visibleString);
						}

						// read configurable value
						if (loadConfigurable) {
							Element element2 = DomHelper.getElementByTagName(column, IS_CONFIGURABLE);
							if (element2 != null) {
								try {
									configurable = Boolean.valueOf(element2.getFirstChild().getNodeValue()).booleanValue();
								} catch (Exception exception) {
									logger.log(1, exception);
								}
							}            
						}

						// Admin keys win. In this class they exist only for model index -1, the
						// selection column; other columns use the subclass keys.
						String columnName = getAdminColumnNameNLSKey(columnModelIndex);
						if (columnName == null){
							        	    
							columnName = getColumnNameNlsKey(columnModelIndex);
						}

						String columnToolTip = getAdminColumnToolTipNlsKey(columnModelIndex);
						if (columnToolTip == null){						
							
							columnToolTip = getColumnToolTipNlsKey(columnModelIndex);
						}
                        
						// Both the default and the effective visibility are stored, with the left
						// neighbour as a plain int.
						configObject.addColumn(columnModelIndex, columnName, width, columnToolTip, isDefautlVisible, visible, configurable, neightbourModelIndex.intValue());                        
					}
				}
			}            
		} catch (Exception e) {
			logger.log(1, e);
		}

		configObject.setDefaultFilter(filterConfig);
		// The per-column sort replaces UNSORTED only when there was no Sorting element and at
		// least one SORTING value was read.
		if (!sortDone && sortOK) {
			// the sort order is rebuilt from the per column values
			sortConfig = new SortConfiguration(vector);
		}
        
		configObject.setDefaultSort(sortConfig);

		return configObject;
	}


	/**
	 * Both flags only test whether the mapper was installed, so they are false until
	 * setSortFilterTableModel has run.
	 */
	public final boolean isFilterTable() {
		return filterModel != null;
	}

	public final boolean isSortTable() {
		return sortModel != null;
	}

	public boolean hasGlobalMenu() {
		return true;
	}

	/**
	 * @param column
	 * @return the key for the NLS which NLS for the
	 * columnName text will be in the admin
	 */
	protected String getAdminColumnNameNLSKey(int column) {
		if (column == -1) {
			return "table.selection";
		} else {
			return null;
		}
	}

	/**
	 * @param column
	 * @return the key for the NLS which NLS for the columnToolTip text will be visible in the admin
	 */
	protected String getAdminColumnToolTipNlsKey(int column) {
		if (column == -1) {
			return "table.selection.tooltip";
		} else {
			return null;
		}
	}

	/**
	 * When the panel is deactivated, a running cell edit is cancelled, not committed, before the
	 * superclass handles the change.
	 */
	public void showActivation(boolean isVisible) {
		if (!isVisible && table != null) {
			if (table.isEditing()) {
				table.editingCanceled(new ChangeEvent(this));
			}
		}
		super.showActivation(isVisible);
	}

	/**
		 * @param column
		 * @return the key for the Name in NLS
		 */
		public abstract String getColumnNameNlsKey(int column);

	/**
	 * @param column
	 * @return the key for the tooltip in NLS
	 */
	public abstract String getColumnToolTipNlsKey(int column);

	public BaseTable getBaseTable() {
		return this;
	}

	/**
	 * For printing supports
	 * need formater at renderer
	 */
	public String getCellData(int row, int column) {
		// Reads through the JTable, so row and column are in view coordinates. null becomes a
		// single space. A null CSValue gives empty text unless the table shows such values; an
		// error gives "(!)". Dates give the date and time joined by a space, big integers and
		// decimals give the localised input form, and other values the localised value.
		String strReturn = "";
		Object objVal = getTable().getValueAt(row, column);
		if (null == objVal) { objVal = new String(" "); }
		if (objVal instanceof CSValue) {
			if (((CSValue) objVal).isNull() && !getTable().showCSVNullValues()) {
				return strReturn;
			}
			if (((ICSValue) objVal).hasError()) {
                strReturn += "(!)";
			}
			else if (objVal instanceof IDateCSValue) { 
				// The delimiter is only set when a date part exists, so a value with only a time
				// has no leading space.
				String sDate="", sDelim="", sTime="";
				if (!((IDateCSValue)objVal).isNull()) { 
				    sDate = ((CSValue)objVal).getLocalizedValue();
				    sDelim=" ";
				}
				if (objVal instanceof ITimeCSValue) {
					if (!((ITimeCSValue)objVal).isTimeNull()) {
					    sTime = sDelim + ((ITimeCSValue)objVal).getLocalizedTimeValue();
					}
			    }
				strReturn+=sDate+sTime;
			}
			else if (objVal instanceof IBigIntCSValue || objVal instanceof IBigDecCSValue) {
				strReturn+=((CSValue)objVal).getLocalizedInputValue();
			}
			else {
				strReturn += ((CSValue)objVal).getLocalizedValue();
			}
		} else {
			strReturn += objVal.toString();
		}
		return strReturn;
	}

	/**
	 * Returns one semicolon-separated line; row -1 gives the localised header names with HTML
	 * removed. The column argument is the column count and is reused as the loop counter. Example:
	 * column 3 and row 5 join cells (5,0), (5,1) and (5,2) as "a;b;c".
	 */
	public String getExportData(int row, int column) {
		String result = "";
		if (row == -1) {
			/*
			 * row == -1 writes the column names
			 */
			TableColumnModel model = getTable().getColumnModel();
			int columnCount = column;
			for (column = 0; column < columnCount; column++) {

				// The header separator is added before every column but the first, like the
				// data rows.
				if (column > 0) {
					result += ";";
				}
				// Header values hold NLS keys, because setConfig stores the key, so they are
				// localised here before any HTML is removed.
				result += stripHtmlCode(NLS.getNLS(model.getColumn(column).getHeaderValue().toString()));
			}

		} else {
			int columnCount = column;
			for (column = 0; column < columnCount; column++) {
				result += getCellData(row, column);
				if (column != columnCount -1) {
					result += ";";
				}
			}
		}
		return result;
	}

	/**
	 * Only text that starts with <html> after trimming, in any case, is changed. Every tag is
	 * removed, and <br>, <p> and </p> become a single space. Scanning restarts at the first '<'
	 * after each removal and stops at a '<' with no later '>'. Example: "<html>Bid<br>Size</html>"
	 * becomes "Bid Size".
	 */
	public static String stripHtmlCode(String result) {
		if (result != null) {
			result = result.trim();
			/*
			 * only for HTML text, so that tags in ordinary text are kept.
			 */
			if (result.toUpperCase().startsWith("<HTML>")) {
				int start = result.indexOf("<");
				int end;
				while (start >= 0) {
					end = result.indexOf(">", 1 + start);
					if (end > 0) {
						String compare = result.substring(start, end + 1).toUpperCase();
						/*
						 * <br> and paragraph tags are replaced by a space
						 */
						if (compare.equals("<BR>") || compare.equals("<P>") || compare.equals("</P>")) {
							result = result.substring(0, start) + " " + result.substring(end + 1);
						} else {
							result = result.substring(0, start) + result.substring(end + 1);
						}

					} else {
						break;
					}
					start = result.indexOf("<");
				}
			}
		}
		return result;
	}

	public int getRowHeaderColumnIndex() {
		return rowHeaderColumnIndex;
	}

	/**
	 * Keeps the field and the column model's row header column in step.
	 */
	public void setRowHeaderColumnIndex(int modelIndex) {
		this.rowHeaderColumnIndex = modelIndex;
		columnModel.setRowHeaderColumn(modelIndex);
	}

	/**
	 * Undoes setPopupMenu: removes the activator from the table and the scroll pane, drops the
	 * Enter, numpad 0 and closeTablePopup actions, then closes the menu.
	 */
	public void close() {
		super.close();

		if (table != null) {
			table.removeMouseListener(popupActivator);            
			
			InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			table.getActionMap().remove(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)));
			table.getActionMap().remove(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD0, 0)));
			table.getActionMap().remove(CLOSE_POPUP_ACTION_KEY);
		}
		if (scrollPane != null) {
			scrollPane.removeMouseListener(popupActivator);
		}
		if (popupMenu != null) {
			popupMenu.close();
		}
	}

	public JComponent getTableControls() {
		return tableControls;
	}

	public boolean isTableControlsVisible() {
		return tableControlsVisible;
	}

	/**
	 * Sets the table controls visible or invisible.
	 * @param visible <code>true</code> when the table controls will be visible in the next layout, otherwise <code>false</code>.
	 */
	public void setTableControlsVisible(boolean visible) {
		// The component tree only changes when the state flips; showing the controls again adds
		// them back to NORTH.
		if (tableControlsVisible != visible) {
			tableControlsVisible = visible;
			if (visible) {
				add(tableControls, BorderLayout.NORTH);
			} else {
				remove(tableControls);
			}
		}
	}

	/**
	 * Linear search over the configuration's structs. When no struct matches, a RuntimeException
	 * naming the configuration is thrown.
	 */
	private TableConfigObjectStruct findStructByModelIndex(TableConfigObject configObject, int modelIndex) {
		for (Iterator it = configObject.iterator(); it.hasNext(); ) {
			TableConfigObjectStruct struct = (TableConfigObjectStruct)it.next();
			if (struct.getModelIndex() == modelIndex) {
				return struct;
			}
		}
		throw new RuntimeException("no struct found in " + configObject);
	}

	/**
	 * Tab 0 first lists every column in the view, in view order, each paired with its TableColumn.
	 * Then it adds every default column not yet listed, without a TableColumn; one the current
	 * configuration lacks appears as an invisible copy. Tab 1 lists stock exchange keys sorted by
	 * name, checked when their value is "Visible". Other tabs give null.
	 */
	public Collection getConfigItems(int configTabNr) {
		// Makes sure defaultConfigObject is built, since the code below reads the field directly.
		if (defaultConfigObject == null) {
			getDefaultConfigObject();
		}

		ensureCurrentConfig();

		List result = null;
		ColumnConfigItem columnConfigItem = null;
		TableConfigObjectStruct struct = null;
		TableConfigObjectStruct tmpAdminStruct = null;

		switch (configTabNr) {
			case 0 :
				result = new ArrayList(defaultConfigObject.size());
				if (table != null) {

					TableColumnModel model = table.getColumnModel();
					for (int i = 0, max = model.getColumnCount(); i < max; i++) {
						TableColumn column = model.getColumn(i);
						struct = findStructByModelIndex(currentConfigObject, column.getModelIndex());
						columnConfigItem = new ColumnConfigItem(column, struct);                    
						result.add(columnConfigItem);
					}                   
				} else {
					logger.log(5, "Komischer Mist!");
				}
                
				/**
				 * adds all columns of the default config that are not in the table,
				 * so each table can hide a column that the default config shows.
				 */
				for (Iterator it = defaultConfigObject.iterator(); it.hasNext();) {
					tmpAdminStruct = (TableConfigObjectStruct)it.next();
					if (!containsModelIndex(result, tmpAdminStruct.getModelIndex())) {

						struct = currentConfigObject.getElementByModelIndex(tmpAdminStruct.getModelIndex());
						if (struct == null) { // the current config has no such column
							struct = tmpAdminStruct.getDeepCopy();
							struct.setVisible(false);
						}
						columnConfigItem = new ColumnConfigItem(null, struct);
						result.add(columnConfigItem);
					}
				}
				return result;
			case 1 :
				try {
					ConfigurationKeeper cfg = currentConfigObject.getStockExchangeConfiguration();
					Object[] keys = cfg.getKeysCollection().toArray();                                        
 					// An exception before the list is built leaves result null, and tab 1 then
 					// returns null.
 					Arrays.sort(keys);
					result = new ArrayList(keys.length);
					for (int i = 0; i < keys.length; i++) {
						String key = (String)keys[i];
						String visible = cfg.getStringValue(key);
						result.add(new StockExchangeConfigItem(key, "Visible".equals(visible)));
					}
				} catch (Exception e) {
					// no field present yet.
				}
				return result;
			default:
				return null;
		}
	}

	private boolean containsModelIndex(List list, int modelIndex) {
		ConfigItem item;
		ColumnConfigItem columnConfigItem;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			item = (ConfigItem)iterator.next();
			if (item instanceof ColumnConfigItem) {
				columnConfigItem = (ColumnConfigItem)item;
				if (columnConfigItem.getTableConfigObjectStruct().getModelIndex() == modelIndex) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Falls back to the default configuration's struct when the current configuration has none for
	 * that index.
	 */
	public boolean isColumnConfiguredVisible(int columnIndex) {
		ensureCurrentConfig();
		TableConfigObjectStruct struct = currentConfigObject.getElementByModelIndex(columnIndex);
		if (struct == null) {
			struct = defaultConfigObject.getElementByModelIndex(columnIndex);
		}
		return struct.isVisible();
	}


	/**
	 * Tab 0 applies the dialog's column list to the current configuration and the live columns.
	 * Items are handled in the given order, so that order becomes the view order. After that the
	 * sort keeps only the columns that are still configured. Tab 1 stores "Visible" or
	 * "NotVisible" for each stock exchange.
	 */
	public void configurationChanged(Collection configItems, int configTabNr) {
		if (configItems == null)
			return;

		ensureCurrentConfig();

		TableColumn tableColumn;
		TableConfigObjectStruct tableConfigObjectStruct = null;
		TableConfigObjectStruct currentTableConfigObjectStruct = null;

		switch (configTabNr) {
			case 0 :

				// viewIndex only counts shown columns. Example: A shown, B hidden, C shown puts A
				// at view 0 and C at view 1, and B is removed.
				int viewIndex = 0;
				int modelIndex;
				for (Iterator iter = configItems.iterator(); iter.hasNext();) {
					ColumnConfigItem item = (ColumnConfigItem)iter.next();

					tableColumn = item.getTableColumn();
					tableConfigObjectStruct = item.getTableConfigObjectStruct();

					modelIndex = tableConfigObjectStruct.getModelIndex();

					currentTableConfigObjectStruct = currentConfigObject.getElementByModelIndex(modelIndex);
					// A column unknown to the current configuration is added as a deep copy of the
					// dialog's struct.
					if (currentTableConfigObjectStruct == null) {
						currentTableConfigObjectStruct = tableConfigObjectStruct.getDeepCopy();
						currentConfigObject.add(currentTableConfigObjectStruct);
					}
					currentTableConfigObjectStruct.setModelIndexOfLeftNeightbour(tableConfigObjectStruct.getModelIndexOfLeftNeightbour());
					currentTableConfigObjectStruct.setVisible(item.isItemConfigured());
					currentTableConfigObjectStruct.setTempVisible(tableConfigObjectStruct.isTempVisible());

					if (currentTableConfigObjectStruct.isVisible() || currentTableConfigObjectStruct.isTempVisible()) {
						if (tableColumn == null) {

							/**
							 * The column was not in the table yet, so it is created
							 * with its model index.
							 */
							tableColumn = new TableColumn();
							tableColumn.setHeaderValue(currentTableConfigObjectStruct.getColumnNameKey());
							tableColumn.setResizable(true);
							tableColumn.setPreferredWidth(currentTableConfigObjectStruct.getColumnWidth());

							tableColumn.setModelIndex(modelIndex);
							tableColumn.setHeaderRenderer(getHeaderRenderer(modelIndex));

							getHeader().setToolTipText(modelIndex, currentTableConfigObjectStruct.getColumnToolTip());

							table.addColumn(tableColumn);
						}
						// getColumnIndex matches on the identifier, and a new TableColumn's
						// identifier defaults to its header value, the NLS key.
						int currentCellIndex = columnModel.getColumnIndex(tableColumn.getIdentifier());
						if (currentCellIndex != viewIndex) {
							table.moveColumn(currentCellIndex, viewIndex);
						}
						viewIndex++;
					} else {
						hideColumn(tableColumn, currentTableConfigObjectStruct, modelIndex);
					}
				}

				// Sort columns not configured visible are dropped; the rest keep their order and
				// direction, and with none left the table becomes unsorted. isColumnItemConfigured
				// reads isItemConfigured, so a column that is only temporarily visible also leaves
				// the sort.
				if (isSortTable()) {
					Vector sortElements = new Vector();
					SortConfiguration sortConfiguration = getSortTableModel().getSortConfiguration();
					int[] columns = sortConfiguration.getColumns();
					boolean[] ascent = sortConfiguration.getAscent();
                    
					for (int i = 0; i < columns.length; i++) {
						int modelColumn = columns[i];
						if (isColumnItemConfigured(modelColumn, configItems)) {
							sortElements.add(new SortElement(modelColumn, ascent[i]));
						}
					}

					if (sortElements.isEmpty()) {
						changeModelSort(SortConfiguration.UNSORTED);
					} else {
						changeModelSort(new SortConfiguration(sortElements));
					}
				}

				break;
			case 1 :
				try {
					StockExchangeConfigItem item = null;
					ConfigurationKeeper cfg = currentConfigObject.getStockExchangeConfiguration();
					for (Iterator iter = configItems.iterator(); iter.hasNext();) {
						item = (StockExchangeConfigItem)iter.next();
						// These are the strings getConfigItems tests for "Visible" on tab 1.
						String value = item.isItemConfigured() ? "Visible" : "NotVisible";
						cfg.putObject(item.getConfigItemName(), value);
					}
				} catch (Exception e) {
					// no field present yet.
				}
				break;
			default:
				 break;
		}
	}

	/**
	 * Removes a column from the column model.
	 * @param currentTableColumn the column to remove, may be null.
	 * @param tableConfigObjectStruct the configuration of the column, receives its width when auto resize is off.
	 * @param modelindex the model index of the given column.
	 */
	protected void hideColumn(TableColumn currentTableColumn,	TableConfigObjectStruct tableConfigObjectStruct, int modelindex) {
		// A null column is ignored, for example one the dialog listed without a live column.
		if (currentTableColumn != null) {

			// The column's filter is removed too, so a hidden column stops restricting rows.
			if (isFilterTable()) {
				getFilterTableModel().removeFilter(currentTableColumn.getModelIndex());
			}
 			/**
			 * set the width before the column is removed from the model.
			 */
			if (getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
				// With AUTO_RESIZE_OFF the width is read from the column's cell rectangle before
				// removal and stored in the struct; in other modes the stored width stays as it
				// was.
				tableConfigObjectStruct.setColumnWidth((int)table.getCellRect(0, table.convertColumnIndexToView(modelindex), true).getWidth());
			}			
			columnModel.removeColumn(currentTableColumn);
		}
	}

	/**
	 * Returns the configured flag of the first item with that model index, or false when none has
	 * it.
	 */
	private boolean isColumnItemConfigured(int modelIndex, Collection configItems) {
		ColumnConfigItem item = null;
		for (Iterator iter = configItems.iterator(); iter.hasNext();) {
			item = (ColumnConfigItem)iter.next();
			if (item.getTableConfigObjectStruct().getModelIndex() == modelIndex) {
				return item.isItemConfigured();
			}
		}
		return false;
	}

	/**
	 * Rejects empty names and names already used by a configuration. The new object is passed this
	 * table through update, then added and selected. Without multi-configuration support nothing
	 * is created, yet true is returned. Example: adding the same name twice gives true, then
	 * false.
	 */
	public boolean addNewConfig(String configName) {
		if (configName == null || configName.length() == 0) {
			return false;
		}

		if (isMultiConfigurationSupported()) {
			ConfigurationSelector configurationSelector = getConfigurationSelector();
			Vector configurations = configurationSelector.getConfigurations();

			if (configurations != null) {
				for (Iterator it = configurations.iterator(); it.hasNext();) {
					if (configName.equals(((ConfigItem)it.next()).getConfigItemName())) {
						return false;
					}
				}
			}

			// ConfigurationSelector.setSelectedConfiguration(config)
			// checks the selection and loads it.
			TableConfigObject config = new TableConfigObject();
			config.setName(configName);
			config.update(this);
			configurationSelector.addConfiguration(config);
			configurationSelector.setSelectedConfiguration(config);


			return true;
		}
		return true;
	}

	public Configurable getTableConfigurable() {
		return tableConfigurable;
	}

	/**
	 * Stores each column element's index attribute as both key and value; a missing attribute
	 * stores the empty string.
	 */
	public void readIntelligentColumns() {

		IConfigurationService configService = OSGiServices.get(IConfigurationService.class);
		Element rootNode = configService.getElement("configuration.intelligentColumns");
		NodeList columnNodes = rootNode.getElementsByTagName("column");

		for (int i = 0; i < columnNodes.getLength(); i++) {
			Element currentColumn = (Element)columnNodes.item(i);
			String index = currentColumn.getAttribute("index");
			intelligentColumns.put(index, index);
		}
	}

	/**
	 * In this class the mode always comes from the default configuration, so the Autoresize value
	 * of the current configuration does not change the live table here.
	 */
	protected int getAutoResizeMode() {
		return getDefaultConfigObject().getAutoResizeMode();
	}

	/**
	 * Flips the column's temporary visibility without changing its configured visibility. All tab
	 * 0 items are then reapplied so the column appears or disappears, and a shown column is moved
	 * next to its saved left neighbour. Returns the resulting view index, which is -1 when the
	 * column is hidden.
	 */
	public int setModelIndexVisible(int modelIndex, boolean visible) {
		Collection items = getConfigItems(0);

		ColumnConfigItem configItem = null;
		for (Iterator it = items.iterator(); it.hasNext();) {
			configItem = (ColumnConfigItem)it.next();
			if (configItem.getTableConfigObjectStruct().getModelIndex() == modelIndex) {
				configItem.getTableConfigObjectStruct().setTempVisible(visible);
				break;
			}
			// Reset on each non-matching pass, so an unknown model index leaves it null and
			// nothing changes.
			configItem = null;
		}
		if (configItem != null) {
			configurationChanged(items, 0);

			if (visible) {
				moveColumnAfterNeighbour(modelIndex, configItem.getTableConfigObjectStruct().getModelIndexOfLeftNeightbour());
			}
		}    
		return table.convertColumnIndexToView(modelIndex);
	}  

	/**
	 * The descriptor returned here is what isHighlightPushColumn is asked while XML columns are
	 * parsed.
	 */
	protected TableDescriptor provideTableDescriptor(){
		return DefaultTableDescriptor.getInstance();
	}
    
	/**
	 * @param modelIndex
	 */
	private void moveColumnAfterNeighbour(int modelIndex, int neighbourModelIndex) {
		// A neighbour of -1 moves the column to the front and -2 leaves it where it is. A hidden
		// neighbour makes the method recurse with that neighbour's own left neighbour. Example:
		// with 5 columns and the neighbour at view 2, the column moves to view 3; with the
		// neighbour at view 4, it moves to view 4.
		if (neighbourModelIndex == -1) {
			table.moveColumn(table.convertColumnIndexToView(modelIndex), 0);
		} else if (neighbourModelIndex != -2) {
			// select the modelIndex of the neighbourModelIndex

			int neighbourViewIndex = table.convertColumnIndexToView(neighbourModelIndex);
			if (neighbourViewIndex == -1) {
				// the neighbourModelIndex is invisible will put in after the colum
				Collection items = getConfigItems(0);
				ColumnConfigItem configItem = null;
				for (Iterator it = items.iterator(); it.hasNext();) {
					configItem = (ColumnConfigItem)it.next();
					if (configItem.getTableConfigObjectStruct().getModelIndex() == neighbourModelIndex) {
						moveColumnAfterNeighbour(modelIndex, configItem.getTableConfigObjectStruct().getModelIndexOfLeftNeightbour());
						break;
					}
				}
			} else if (neighbourViewIndex + 1  < table.getColumnCount()) {
				table.moveColumn(table.convertColumnIndexToView(modelIndex), neighbourViewIndex + 1);
			} else if (neighbourViewIndex + 1 == table.getColumnCount()){
				table.moveColumn(table.convertColumnIndexToView(modelIndex), neighbourViewIndex);
			}
		} // else nothing we cannot know anymore
	}

	/**
	 * Part 1 returns the current second level keeper as it is. Part 0 starts from the superclass
	 * keeper, lets the table add its fonts, and stores the sort renderer's font as HeaderFont. An
	 * exception is logged and whatever keeper was reached is returned, possibly null; other parts
	 * give null.
	 */
	public ConfigurationKeeper getConfiguration(int iPartType) { 
		switch (iPartType) {
			case 1 : {
				return getCurrentConfigObject().getSecondLevelConfiguration();
			}
			case 0 : {
				ConfigurationKeeper cfgFonts = null;
				try {
					// grab the "Table" font stored in ConfigurationKeeper under "TableFont"
					cfgFonts = super.getConfiguration(iPartType);
					cfgFonts = getTable().getFontConfiguration(cfgFonts);
					// grab the "Header" font stored in ConfigurationKeeper under "HeaderFont"
					cfgFonts.putObject("HeaderFont", getSortButtonRenderer().getFont());                       					
				}
				catch (Exception exc) {
					logger.log(1, exc);
				}
				return cfgFonts; 
			}
		}  // switch
		return null; 
	}  // getConfiguration()
  
	/**
	 * Part 0 hands the keeper to the superclass and the table, and sets HeaderFont on the sort
	 * renderer when present, mirroring getConfiguration. Part 1 copies every key into the current
	 * second level keeper, creating it if needed, so keys missing from cfgKeeper keep their old
	 * values; errors are dropped silently.
	 */
	public void assignConfiguration(ConfigurationKeeper cfgKeeper, int iPartType) { 
		switch (iPartType) {
			case 0 : {
				try {
					super.assignConfiguration(cfgKeeper, iPartType);
					if (getTable() != null) {
					    // fonts
					    getTable().assignFontConfiguration(cfgKeeper);
					    
					    // set special "Header" font
					    Font fontHeader = (Font)cfgKeeper.getObject("HeaderFont"); // isolate header font
					    if (fontHeader != null) {					        
					        getSortButtonRenderer().setFont(fontHeader);
					    }
					    
					    repaint();
					}
				}
				catch (Exception exc) {
					logger.log(1, exc);
				}
				return; 
			}
			case 1 : {				
				if (cfgKeeper == null)
				    return;
				try {
				    ConfigurationKeeper cfgKeeperExisting = getCurrentConfigObject().getSecondLevelConfiguration();
				    if (cfgKeeperExisting == null) {
				        cfgKeeperExisting = new ConfigurationKeeper();
				        getCurrentConfigObject().setSecondLevelConfiguration(cfgKeeperExisting);
				    }
				    Collection collKeys = cfgKeeper.getKeysCollection(); // get coll of Strings
    				for (Iterator itEach=collKeys.iterator(); itEach.hasNext(); ) {
    				    String sKey = (String)itEach.next();
    				    cfgKeeperExisting.putObject(sKey, cfgKeeper.getObject(sKey));
    				}
				}
                catch (Exception exc) {}
				return;
			}
		}  // switch
		return; 
	} // assignConfiguration()

	
	/**
	 * Sets the customer push highlight at the table's highlight renderer.
	 */
	protected void addCustomizedPushHighlights() {
		// Installs a PushValueHighlight, built from the table's column color model, at highlight
		// slot 5 of the table's highlight renderer.
		CustomerPushHighlightConfiguration custPushHighlightConfig = new CustomerPushHighlightConfiguration(table.getColumnColorModel());
		getTable().getHighlightRenderer().setHighlight(5, new PushValueHighlight(custPushHighlightConfig));
	}
	
	public TableDescriptor getDescriptor() {
		return descriptor;
	}
	
	/** 
	 * @return the pathCode this table is used for, defaults to "00".
	 */
	public String getOrderActionPathCode(){
		return new String("00");
	}	
	
	/**
	 * A press only marks the column, or opens a popup on a popup trigger. The sort itself happens
	 * on release unless the press already handled it, the header was dragged, or the user declined
	 * the confirmation. releaseHandled carries that state from press to release and is reset after
	 * every release.
	 */
	protected class SortHeaderListener
	extends SelectionFilterHeaderListener
	implements FilterListener {

    /**
     * Remembers the sort that a popup trigger cleared, so the next trigger on a column without a
     * filter popup restores it.
     */
    SortConfiguration pressedSortConfiguration = null;
	boolean releaseHandled = false;

	/**
	 * Marks or unmarks the filtered column in the renderer by view index, or clears every marker
	 * for ALL_COLUMNS. The filter model's current configuration is then copied into the current
	 * configuration's default filter.
	 */
	public void filterChanged(FilterChangeEvent ev) {
		if (ev.getModification() == FilterChangeEvent.ADDED) {
			sortButtonRenderer.setFiltering(table.convertColumnIndexToView(ev.getColumn()), true);
			header.repaint();
		} else if (ev.getModification() == FilterChangeEvent.REMOVED) {
			if (ev.getColumn() == FilterChangeEvent.ALL_COLUMNS) {
				sortButtonRenderer.removeFiltering();
			} else {
				sortButtonRenderer.setFiltering(table.convertColumnIndexToView(ev.getColumn()), false);
			}
			header.repaint();
		}

		currentConfigObject.getDefaultFilter().setFilter(filterModel.getFilterConfig());
	}

    /**
     * The click count only gates the pressed marker and the popup at press time; columnReleased
     * does not check it. Example: with SORT_CLICK_COUNT 2, a single press marks nothing.
     */
    public void columnPressed(int viewColumn, MouseEvent evt){       
        // execute sort only in case of the right amount of clicks or no care of the click quantity
        if ((SORT_CLICK_COUNT == SORT_ON_ANY_COUNT) || (evt.getClickCount() == SORT_CLICK_COUNT)){
			sortButtonRenderer.setPressedColumn(viewColumn);
			header.repaint();

			if (evt.isPopupTrigger()) {
				// don't change sort if right click is done
				releaseHandled = true;
				showFilterOrSortPopup(viewColumn, evt);
			}
        }
	}

	/**
	 * Show filter or the sort popup for this column.
	 */
	private void showFilterOrSortPopup(int viewColumn, MouseEvent evt) {
		// For a filterable column of a filter table, the popup is chosen by the mapped column type
		// (date, stock exchange, enumeration, otherwise the general one) and shown under the
		// header cell. In any other case, on sort tables, the first trigger saves and clears the
		// current sort and the next trigger restores the saved sort.
		releaseHandled = true;
		// a filter popup is shown for filterable columns
		if (viewColumn > -1 && isFilterTable() && isFilterable(viewColumn)) {
			String columnName = NLS.getNLS(header.getTable().getColumnModel().getColumn(viewColumn).getHeaderValue().toString());

			int modelColumn = header.getTable().convertColumnIndexToModel(viewColumn);            
			// The general popup is used unless the table model maps columns to indexes and reports
			// a special type.
			FilterPopup filterPopupToUse = filterPopup;
        
			// a FilterModelMapper might be in use, which has a getColumnIndexMapperInterface which
			// knows about the column types. If present use it for deciding which popup is needed.
			if (getTableModel() instanceof ColumnToIndexMapperInterface) {
				int mappedColumn = ((ColumnToIndexMapperInterface)getTableModel()).mapColumnToIndex(modelColumn);
				if (TimePeriodFilter.isDateFilter(mappedColumn)) {
					filterPopupToUse = dateFilterPopup;
				} else if (ItemsFilter.isStockExchangeItemsFilter(mappedColumn)) {
					filterPopupToUse = stockExchangeFilterPopup;
				} else if ( EnumerationItemsFilter.isEnumerationItemsFilter(mappedColumn)) {
                    filterPopupToUse = filterPopupEnumeration;
                }
			}

			// set column and attach the view column
			filterPopupToUse.setColumn(modelColumn, columnName);
			// Example: a header cell at x 300 in a view scrolled by 120 shows the popup at x 180
			// in the viewport.
			Rectangle headerRect = header.getHeaderRect(viewColumn);
			filterPopupToUse.setWidth(headerRect.width);
			// the position of the horizontal scroll bar has to be added
			filterPopupToUse.show(scrollPane.getViewport(), headerRect.x - scrollPane.getHorizontalScrollBar().getModel().getValue(), headerRect.y);
		} else { 
			// toggle between unsorted and the previous sort
			if (isSortTable()) {
				SortConfiguration config = ((SortModel)getTableModel()).getSortConfiguration();
				if (config != null && !config.isUnsorted()) {
					pressedSortConfiguration = config;
					changeSort(SortConfiguration.UNSORTED, SortConfiguration.UNSORTED);
					releaseHandled = true;
					if (viewColumn > -1 && isFilterTable() && isFilterable(viewColumn)) {
						String columnName = NLS.getNLS(header.getTable().getColumnModel().getColumn(viewColumn).getHeaderValue().toString());
						filterPopup.setColumn(header.getTable().convertColumnIndexToModel(viewColumn), columnName);
						Rectangle headerRect = header.getHeaderRect(viewColumn);
						filterPopup.setWidth(headerRect.width);
						// the position of the horizontal scroll bar has to be added
						filterPopup.show(scrollPane.getViewport(), headerRect.x - scrollPane.getHorizontalScrollBar().getModel().getValue(), headerRect.y);
					}
				} else if (pressedSortConfiguration != null) {
					changeModelSort(pressedSortConfiguration);
				}
			}
		}
	}

	/**
	 * Changes the sort of the column or shows the popup, depending on the click.
	 */
	public void columnReleased(int viewColumn, MouseEvent evt, boolean wasDragged) {
		// A drag only resets the pressed state. A popup trigger on release opens the popup.
		// Otherwise a sort table that has not handled the press yet sorts the column through
		// changeViewSort, after an optional yes/no confirmation.
		if (wasDragged) {
			// reset the pressedColumn field in renderer
			sortButtonRenderer.setPressedColumn(-1);
			releaseHandled = false;
			header.repaint();
			return;
		}
		if (evt.isPopupTrigger()) {
			// don't change sort if right click is done
			releaseHandled = true;
			showFilterOrSortPopup(viewColumn, evt);
		}
		else if (!releaseHandled) {
			if (isSortTable()) {
				// When the user setting asks for confirmation, anything but Yes resets the pressed
				// state and keeps the current sort. On a Mac the dialog is parented on the
				// application frame.
				boolean confirmed = OSGiServices.get(IUserConfiguration.class).isConfirmSortTable();                                
				if (confirmed) {
				     Container dlgComp = sortButtonRenderer;
				     if (ATHomeDirHandler.isMac()) dlgComp = Application.getApplicationFrame();		// use the application frame as parent on mac
				    
					int result = CsJOptionPane.showConfirmDialog(dlgComp, NLS.getNLS("sorttable.confirm.question"), NLS.getNLS("question.title"), JOptionPane.YES_NO_OPTION);
					if(result != JOptionPane.YES_OPTION){
						// reset the pressedColumn field in renderer
						sortButtonRenderer.setPressedColumn(-1);
						releaseHandled = false;
						header.repaint();
						return;
					}
				}
				changeViewSort(viewColumn);
			}
		}
		// reset the pressedColumn field in renderer
		sortButtonRenderer.setPressedColumn(-1);
		releaseHandled = false;
		header.repaint();
		}
	}

	/**
	 * One stock exchange key; configured starts as whether its stored value was "Visible", and
	 * every item can be configured.
	 */
	public class StockExchangeConfigItem implements ConfigItem {

		String configItemName = null;
		boolean configured = false;

		StockExchangeConfigItem(String name, boolean isConfigured) {
			configured = isConfigured;
			configItemName = name;
		}

		public String getConfigItemName() {
			return configItemName;
		}

		public boolean isItemConfigured() {
			return configured;
		}

		public void setIsConfigured(boolean bool) {
			configured = bool;
		}

		public boolean canBeConfigured() {
			return true;
		}
	}

	/**
	 * Pairs a column's struct with its live TableColumn, which is null when the column is not
	 * shown. The configured state starts as the struct's visibility. The display name falls back
	 * to the tooltip when the column name is blank and has any HTML removed.
	 */
	public class ColumnConfigItem implements ConfigItem {

		String configItemName = null;
		boolean configured = false;
		TableConfigObjectStruct tableConfigObjectStruct;
		TableColumn tableColumn;

		ColumnConfigItem(TableColumn tableColumn, TableConfigObjectStruct tableConfigObjectStruct) {
			this.tableConfigObjectStruct = tableConfigObjectStruct;
			this.tableColumn = tableColumn;  
			configured = tableConfigObjectStruct.isVisible();  
			configItemName = tableConfigObjectStruct.getColumnName();            
			if (configItemName == null || configItemName.trim().length() == 0){
				configItemName = tableConfigObjectStruct.getColumnToolTip();
			}
			configItemName = BaseTable.stripHtmlCode(configItemName);
		}

		public String getConfigItemName() {
			return this.configItemName;            
		}
         
		public String getConfigItemHeaderValue() {
			return tableConfigObjectStruct.getColumnNameKey();            
		}

		public boolean isItemConfigured() {
			return configured;
		}

		public void setIsConfigured(boolean bool) {
			this.configured = bool;            
		}

		public boolean canBeConfigured() {
			return tableConfigObjectStruct.canBeConfigured();
		}

		public void setTableColumn(TableColumn tableColumn) {
			this.tableColumn = tableColumn;
		}

		public TableColumn getTableColumn() {
			return tableColumn;
		}

		public TableConfigObjectStruct getTableConfigObjectStruct() {
			return tableConfigObjectStruct;
		}
	}

	/**
	 * Offers the selector's configurations as items for any tab number, and a change replaces the
	 * selector's list. configurationChanged reads the configurationSelector field, which
	 * getConfigurationSelector fills on first use.
	 */
	private class ConfigurationSelectorAdapter implements Configurable {	

		public Collection getConfigItems(int configTabNr) {
			return getConfigurationSelector().getConfigurations();
		}

		public void configurationChanged(Collection configItems, int configTabNr) {
			configurationSelector.setConfigurations(configItems);
		}     
	}
}
