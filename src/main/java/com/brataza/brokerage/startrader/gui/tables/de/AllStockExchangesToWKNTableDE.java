package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityResult;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkListenerIcon;
import com.brataza.brokerage.startrader.gui.controls.de.SecurityCodeEditorDE;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.menus.AllStockExchangesToWKNTablePopup;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableConfigObject;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is the special implementation for the table that displays the data for all  stock exchanges for a specified WKN.
 * <p>
 */
public class AllStockExchangesToWKNTableDE
		extends WatchlistTable
		implements IQuoteKeyLinkListener {
	/* --- Variables --- {{{ */
	private static Logger logger = Logger
			.getLogger(AllStockExchangesToWKNTableDE.class.getName());

	/**
	 * Code search edit field
	 */
	private SecurityCodeEditorDE secCodeEditor;

	/**
	 * icon indication the input edit field will do a link
	 */
	QuoteKeyLinkListenerIcon quoteKeyLinkIcon;

	//}}}

	/* --- Constructors --- {{{ */

	/**
	 * Constructor of the table.
	 * @param id
	 */
	public AllStockExchangesToWKNTableDE(String id) {
		this(id, null, null);
	}

	/**
	 * Constructor of the table providing an alias.
	 * @param id
	 * @param alias
	 */
	public AllStockExchangesToWKNTableDE(String id, String alias) {
		this(id, null, alias);
	}

	/**
	 * Constructor of the table providing an id, locale and an alias.
	 * @param id
	 * @param locale
	 */
	public AllStockExchangesToWKNTableDE(String id, String locale, String alias) {
		super(id, locale, alias);
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.WatchlistTable#getPopupMenu()
	 */
	public BaseMenu getPopupMenu() {
		if (popupMenu == null) {
			// Created once, on first request; ClassResolver chooses the implementation and passes
			// this table as its BaseTable argument.
			popupMenu = (AllStockExchangesToWKNTablePopup)ClassResolver.getObject(AllStockExchangesToWKNTablePopup.class, new Object[] {this}, new Class[] {BaseTable.class});
		}
		return popupMenu;
	}

	//}}}

	/* --- Methods --- {{{ */

	protected StartraderTable createTable(TableModel model,
			TableColumnModel columnModel) {
		// no table is created for demo panels
		if(!isDemoPanel) {
			return new AllStocksMutableTable(model, columnModel);
		} else {
			// Demo panels get no table, so callers must cope with null.
			return null;
		}
	}

	/**
	 * configure the table header
	 */
	public void configureHeader(Tile header) {
		super.configureHeader(header);

		// Demo panels get neither the code search field nor the link icon.
		if(!isDemoPanel) {

			// code search edit field
			if (secCodeEditor == null) {
				secCodeEditor = new SecurityCodeEditorDE();
				secCodeEditor.setCodeSearchCallback(new SecurityCodeFoundCallback(secCodeEditor));
				Dimension dim = secCodeEditor.getPreferredSize();
				// Only the width is forced to 100; the editor keeps its own preferred height.
				dim.width = 100;
				secCodeEditor.setPreferredSize(dim);
			}
			addToRightHeader(secCodeEditor);

			// quote key link icon
			if (quoteKeyLinkIcon == null) {
				quoteKeyLinkIcon = new QuoteKeyLinkListenerIcon(this, this);
			}
			addToRightHeader(quoteKeyLinkIcon);

			// Now that the icon exists, its visibility must match the current link sources.
			linkedStateChanged();
		}

	}

	/**
	 * call this to update the quote keys for the specified security code
	 */
	private void refreshQuoteKeys(String securityCode) {
		try {
			if (wtm != null) {
				Collection keys = wtm.getAllQuoteKeys();
				// Existing rows keep their exchanges and only switch to the new security code; an
				// empty table loads the configured exchanges instead.
				if (keys.size() > 0) {
					ConfigurationKeeper config = getCurrentConfigObject().getSecondLevelConfiguration();
					String secondLevelState = config.getStringValue("SecondLevelState");
					boolean hasSLD = "On".equals(secondLevelState);
					Collection entries = new Vector();
					Iterator it = keys.iterator();
					while (it.hasNext()) {
						try {
							// Only the exchange id of the old key is kept; the security code comes
							// from the argument.
							String qkKey = ((IQuoteKey)it.next()).getStockExchangeId();
							IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode, null, qkKey);
							quoteKey.verify();
							entries.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(quoteKey, hasSLD && quoteKey.has2ndLevel(null)));
						} catch (Exception e) {
    						logger.log(4, e);
						}
					}
					// Old rows stay until the new list is complete; if the configuration lookup
					// throws, the table is left unchanged.
					wtm.removeAllRows();
					wtm.insertFirstLevelDescriptors(entries, 0);
				} else {
					loadQuoteKeys(securityCode);
				}
			}
		} catch (Exception e) {
			logger.log(4, e);
		}
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.WatchlistTable#load(String)
	 */
	public void load(String tableName)
	{
		super.load(tableName);
		if (wtm!=null && wtm.getAllQuoteKeys().size() > 0) {
			// The title follows the security code of the first row.
			setTitle(wtm.getKeyAt(0).getSecurityCodeObject().getSecurityCode());
		}
	}

/**
	 * tries to load quote keys for the specified wkn
	 */
	public void loadQuoteKeys(String securityCode) {
		loadStockExchangeDescriptors(securityCode, getCurrentConfigObject());
	}

	/**
	 * tries to load quote keys for the specified wkn
	 */
	private void loadStockExchangeDescriptors(String securityCode, TableConfigObject config) {
		Collection newEntries = new Vector();
		String currKey = null;
		try {
			if (wtm != null) {
				ConfigurationKeeper secondLevelConfig = config.getSecondLevelConfiguration();

				// apply the configured second level depth
				String depth = secondLevelConfig.getStringValue("SecondLevelDepth");
				// The depth setting is optional; a non-numeric value is logged and the current
				// depth is kept.
				if (depth != null) {
					try {
						int intDepth = Integer.parseInt(depth);
						wtm.setSecondLevelDepth(intDepth);
					} catch (Exception e) {
					    logger.log(4, e);
					}
				}

				String secondLevelState = secondLevelConfig.getStringValue("SecondLevelState");
				// Second level data is requested only for exactly "On"; a null state counts as
				// off.
				boolean hasSLD = "On".equals(secondLevelState);

				ConfigurationKeeper choosenStock = config.getStockExchangeConfiguration();
				Object[] keys = choosenStock.getKeysCollection().toArray();
				// Sorting puts the rows in key order no matter how the configuration stores them;
				// all keys must be Strings, as the cast below expects.
				Arrays.sort(keys);
				for (int i=0; i<keys.length; i++) {
					currKey = (String)keys[i];
						String value = choosenStock.getStringValue(currKey);
						try
						{
							// Only exchanges marked "Visible" get a row; any other value, or none,
							// skips the key.
							if ("Visible".equals(value)) {
								IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode, null, currKey);
								quoteKey.verify();
								newEntries.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(quoteKey, hasSLD && quoteKey.has2ndLevel(null)));
							}
						} catch (Exception e) {
							// A failing exchange is logged and skipped, and the remaining ones
							// still load.
							logger.log(4, e);
						}
				}
				wtm.removeAllRows();
				wtm.insertFirstLevelDescriptors(newEntries, 0);
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * load the configuration objects from a provided XML tree.
	 *
	 * @param domElement
	 * @param b
	 * @return
	 */
	protected TableConfigObject getTableConfigObjectFromXml(org.w3c.dom.Element domElement,
			                                                boolean b) {
		TableConfigObject co = super.getTableConfigObjectFromXml(domElement, b);
		try {
			ConfigurationKeeper stockExchanges = new ConfigurationKeeper();
			org.w3c.dom.Element elem = DomHelper.getElementByTagName(domElement, "StockExchanges");
			// Without a StockExchanges element, the stock exchange setting from the base
			// configuration is left as it is.
			if (elem != null) {
				stockExchanges.importXML(elem, "StockExchanges");
				co.setStockExchangeConfiguration(stockExchanges);
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
		return co;
	}

	/**
	 * React on changes of the current configuration in the second level
	 * configuration dialog or on selection of a configuration via the
	 * popup menu.
	 *
	 * @param changes The changes of the configuration
	 * @param column  The columnIndex of the current second level configuration
	 */
	public void configurationChanged(java.util.Collection changes, int column) {
		super.configurationChanged(changes, column);
		try
		{
			if (wtm!=null)
			{
				// The first row supplies the security code, so the table keeps its security and
				// only the exchange set and depth follow the new configuration.
				IQuoteKey qtk = wtm.getKeyAt(0);
				String securityCode = qtk.getSecurityCode();
				loadStockExchangeDescriptors(securityCode, getCurrentConfigObject());
			}
		} catch (Exception e) {
			logger.log(4, e);
		}
	}

	/**
	 * Assign the keys of the separate configuration elements to the
	 * base configuration and headers where necessary.
	 * @param configurationKeeper
	 * @param index
	 */
	public void assignConfiguration(ConfigurationKeeper configurationKeeper,
	                              int index) {
		super.assignConfiguration(configurationKeeper, index);
		switch (index) {
			// Only index 1 is handled here: its SecondLevelState opens or closes all second level
			// rows, and a missing state leaves them as they are.
			case 1:
			{
				// open all second level, if state of second level is on
				if (wtm != null && configurationKeeper != null) {
					String secondLevelState = configurationKeeper
							.getStringValue("SecondLevelState");
					if (secondLevelState != null) {
						boolean isOn = "On".equals(secondLevelState);
						wtm.expandAllSecondLevelEntries(isOn);
					}
				}
				break;
			}
			default:
		}
	}

	/**
	 * Check if the table is editable by the user. By default the tables are
	 * editable. Due to any reason the table content will not be editable
	 * the table should overwrite this method to return <code>false</code>.
	 * @return true if the table is editable, false otherwise
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * Build the title for this table panel based on the security code.
	 * <p>
	 * The title string will be build from the given security, the i18n key
	 * and validated to avoid duplicates in the panel manager.
	 * </p>
	 * @param vwkn
	 */
	public void setTitle(ICSValue vwkn) {
		try
		{
			// Titles are rewritten only while isDefaultTitle holds.
			if (isDefaultTitle()) {
				String vName = NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.AllStockExchangesToWKNTable");
				if (vwkn != null) {
					String vWKN = "";
					if (!vwkn.isNull()) {
						vWKN = vwkn.getSystemValue();
					}
					// Example: system value "ABC" gives "ABC - " plus the NLS text; a null-valued
					// code gives " - " plus the text.
					vName = vWKN + " - " + vName;
				}
				// make table names unique
				String validNewName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(vName, this);
				// The title is set only when the unique name actually differs.
				if (!getTitle().equals(validNewName)){
					this.setTitle(validNewName, null);
				}
			}
		} catch (Exception e) {
			logger.log(4, e);
		}
	}

	/**
	 * add a source id this link notifier is listening to
	 * @param sourceId the id of the source
	 */
	public void addQuoteKeyLinkSourceId(String sourceId) {
		quoteKeyLinkSourceImpl.addQuoteKeyLinkSourceId(sourceId);
	}

	/**
	 * delete a source id to which this link notifier is listening to
	 * @param sourceId the id of the source
	 */
	public void removeQuoteKeyLinkSourceId(String sourceId) {
		quoteKeyLinkSourceImpl.removeQuoteKeyLinkSourceId(sourceId);
	}

	/**
	 * called to notify the listener to react on quotekeys changed
	 * @param quoteKey the quotekey to reac on
	 */
	public void quoteKeyChanged(IQuoteKey quoteKey) {
		try {
			ICSValue wkn = quoteKey.getSecurityCodeObject().getSecurityCode();
			// Linked keys without a security code are ignored.
			if(!CSValueHelper.checkForNull(wkn)) {
				refreshQuoteKeys(wkn.getSystemValue());
				setTitle(wkn);
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * return all services ids this notifier is listening to
	 * @return a list of all linked ids
	 */
	public List linkedSources() {
		return quoteKeyLinkSourceImpl.linkedSources();
	}

	/**
	 * notification of a changed linked state
	 */
	public void linkedStateChanged() {
		if (quoteKeyLinkIcon != null) {
			// The icon is visible only while at least one link source is registered.
			quoteKeyLinkIcon.setVisible(linkedSources().size() > 0);
		}
		super.linkedStateChanged();
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.tables.StartraderTable#getExportData(int, int)
	 * always return empty string for the last row
	 */
	public String getExportData(int row, int col) {
		// Example: with 5 rows, rows 0 to 3 export their data and row 4 exports an empty string.
		int rows = getTableModel().getRowCount();
		// only rows before the last one are exported
		if (row < rows - 1) return super.getExportData(row, col);
		return "";
	}

	//}}}

	/* --- Inner Classes --- {{{ */

	/**
	 * Subclass that disables editing of the first two model columns.
	 */
	protected class AllStocksMutableTable extends WatchlistTable.MutableTable {
		public AllStocksMutableTable(TableModel model,
				TableColumnModel columnModel) {
			super(model, columnModel);
		}

		/**
		 * Start editing at the given cell position.
		 * <p>
		 * Cells of the first two model columns are not editable; a running
		 * editor is stopped instead.
		 * </p>
		 * @param row the row number of the cell to edit
		 * @param column the column number of the cell to edit
		 * @param e the object that is passed to the cell editor
		 * @return if editing starts with this method the return value
		 *         <code>true</code> otherwise <code>false</code>
		 */
		public boolean editCellAt(int row, int column,
				EventObject e) {
			// The check uses model columns, so it still holds after the user reorders the view
			// columns.
			switch (this.convertColumnIndexToModel(column)) {
			case 0:
			case 1:
			{
				// stop the currently running editor
				if (getCellEditor() != null) {
					// Stopping the editor commits any edit in progress before the new edit is
					// refused.
					getCellEditor().stopCellEditing();
				}
				return false;
			}
			default:
				return super.editCellAt(row, column, e);
			}
		}
 	}
	//}}}

	/* --- Callback Classes --- {{{ */

	protected class SecurityCodeFoundCallback implements CodeSearchCallback {
		AbstractSecurityCodeEditor editor;
	    protected SecurityCodeFoundCallback(AbstractSecurityCodeEditor editor) {
	        this.editor = editor;
	    }
		public void codeSearchCompleted(FindSecurityResult results) {
	        if (results != null) {
	            // Assumes every search result is a FindSecurityResultDE; any other type throws
	            // ClassCastException.
	            FindSecurityResultDE res = (FindSecurityResultDE)results;
                ICSSecurityCode securityCode = res.getSecurityCode();
		        if(!CSValueHelper.checkForNull(securityCode)) {
                    refreshQuoteKeys(securityCode.getSystemValue());
	                setTitle(securityCode);
	                // Linked listeners are notified only after the rows and the title show the new
	                // code.
	                fireLinkableListeners();
		        }
	        }
		}
		/**
		 * A canceled or failed search leaves the table unchanged.
		 */
		public void codeSearchCanceled(Exception ex) {
		}

		public void codeSearchStarted() {
		}
	}

	//}}}

}
