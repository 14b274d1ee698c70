/*
 * Holds a user's configuration on top of IBaseConfiguration. It adds setters that match most
 * readers, DOM element creation and lookup, change listeners, file save, backup, import and
 * export, and many named preferences for the desktop, order confirmation, colours, warnings, proxy
 * and logging. Some inherited methods are declared again with identical signatures
 * (getRectangle(String), getDocument, getElement, getSubKeys), so one implementation satisfies
 * both interfaces. Stored values are reached through dotted key constants and element names.
 */
package com.brataza.service.core;

import com.brataza.service.core.events.ConfigurationChangedListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extends IBaseConfiguration, so all its typed readers and the GUI constant are also available
 * here.
 */
public interface IUserConfiguration extends IBaseConfiguration {

	public final static String PROGRAM = "program";

	public final static String VERSION = "version";

	public final static String COMPANY = "company";

	/**
	 * The panel keys are dotted paths under configuration.panels.
	 */
	public final static String INVISIBLE_PANELS = "configuration.panels.invisible";

	public final static String PANEL_CONFIGURATION = "configuration.panels.TILESTRUCT";

	public final static String IS_ORDER_ENTRY_VERTICAL = "configuration.panels.entrypanelvertical";

	/**
	 * Has the same value as the inherited GUI constant.
	 */
	public final static String GUI_ENTRY = "gui";

	/**
	 * Sets the account whose configuration this object represents.
	 */
	void setAccount(String userAccount);

	/**
	 * Listener registration mirrors ListenableConfiguration, but the interface does not extend it.
	 */
	void removeConfigurationChangedListener(ConfigurationChangedListener listener);

	boolean isEntryPanelVertical();

	void addConfigurationChangedListener(ConfigurationChangedListener listener);

	boolean isDesktopSnapToBorder();

	boolean isDesktopSnapToGrid();

	boolean isDesktopSnapToFrames();

	public int getDesktopHorizontalGridSize();

	/**
	 * The key names the stored rectangle, and the same string is passed to getRectangle to read it
	 * back.
	 */
	void setRectangle(String string, Rectangle bounds);

	/**
	 * The first argument is a key, used in the same way as by isFullscreenMode.
	 */
	void setFullscreenMode(String string, boolean b);

	public Rectangle getRectangle(String string);

	public boolean isFullscreenMode(String string);

	public void setShowCloseStandardWarning(boolean b);

	public void setShowDebugLoggingWarning(boolean selected);

	public boolean isShowCloseStandardWarning();

	public boolean isShowDebugLoggingWarning();

	public boolean isShowCloseVolatileWarning();

	public void setShowCloseVolatileWarning(boolean b);

	/**
	 * Finds an element by tag name where the named attribute has the given value.
	 */
	public Element getElementWithAttribute(String name, String attrName, String attrValue);

	public Document getDocument();
	
	/**
	 * generateName and its variants create named elements, while the get methods look them up.
	 */
	public Element generateNameWithAttribute(String tagname, String attrName, String value);

	public Color getBuyColor();

	public Color getSellColor();

	public Color getShortSellColor();

	public Color getShortCoverColor();

	public Element getElement(String element);

	public boolean isGTDialogOrderEntry();

	public boolean isGTDialogOrderChangeCancel();

	public Element generateName(String tagname);

	Element generateName(String key, String subKey);
	
	/**
	 * The extra subKey parameter extends the three-argument form.
	 */
	public Element generateNameWithAttribute(String tagname, String attr, String value, String subKey);

	Element getStrictPathElementWithAttribute(String name, String attrName, String attrValue);

	/**
	 * Takes the element whose contents are to be cleared.
	 */
	void clearContent(Element e);

	public Element createElement(String name);

	/**
	 * Takes a raw Hashtable together with root and parent element names. getSubKeys returns a raw
	 * HashMap instead.
	 */
	public void setSubKeys(Hashtable hashtable, String rootName, String parentName);

	public HashMap getSubKeys(String key);

	/**
	 * The Base setters mirror the inherited getBase readers: a section and a key, then the value.
	 */
	public void setBaseString(String section, String key, String value);

	public void setBaseBoolean(String section, String key, boolean value);

	public void setBaseInt(String section, String key, int value);

	/**
	 * The key-only setters mirror the inherited key-only readers.
	 */
	public void setString(String key, String value);

	public void setBoolean(String key, boolean value);

	public void setInt(String key, int value);

	/**
	 * Overloads the inherited three-argument getBaseBoolean with an extra String parameter in
	 * front, the prefix.
	 */
	boolean getBaseBoolean(String prefix, String section, String key, boolean defaultValue);

	/**
	 * updateAll takes no arguments.
	 */
	void updateAll();

	/**
	 * append is a flag that chooses whether to append.
	 */
	void savePart(String key, String path, String date, boolean append);

	public boolean isShowCloseWatchlistWarning();

	/**
	 * Alert limit types are plain Strings, each with a matching setter further down.
	 */
	public String getAlertLowLimitType();

	public String getAlertHighLimitType();

	public boolean isShowCloseChartWarning();

	public boolean isShowUserXmlDeleteWarning();

	public void setShowCloseWatchlistWarning(boolean selected);

	public void setShowCloseChartWarning(boolean selected);

	public void setGTDialogOrderEntry(boolean selected);

	public void setAlertLowLimitType(String type);

	public void setAlertHighLimitType(String type);

	public void setShowUserXmlDeleteWarning(boolean b);

	/**
	 * Both logging flags have setters with a matching boolean argument.
	 */
	public boolean isLogging();

	void setLogging(boolean b);

	public boolean isStatisticLogging();

	void setStatisticLogging(boolean statisticLogging);

	/**
	 * The matching setter is setUserPath.
	 */
	public String getUserPath();

	/**
	 * The two selector colours have setters setSelectorTopColor and setSelectorBottomColor.
	 */
	public Color getSelectorTopColor();

	public Color getSelectorBottomColor();

	/**
	 * The confirmation flags each pair with a setConfirm setter that takes a boolean.
	 */
	boolean isConfirmSortTable();

	public boolean isConfirmShowOwnActiveOrders();

	boolean isConfirmShowOwnInactiveOrders();

	/**
	 * The order colour getters pair with setActiveOrdersColor, setInactiveOrdersColor and
	 * setActiveAndInactiveColor.
	 */
	Color getActiveOrdersColor();

	Color getInactiveOrdersColor();

	public Color getActiveAndInactiveOrdersColor();

	/**
	 * The default increase and decrease colours each have a foreground and a background, and each
	 * has its own getter and setter.
	 */
	public void setDefaultDecreaseBackground(Color color);

	public void setDefaultDecreaseForeground(Color color);

	public void setDefaultIncreaseBackground(Color color);

	public void setDefaultIncreaseForeground(Color color);

	public Color getDefaultIncreaseForeground();

	public Color getDefaultIncreaseBackground();

	public Color getDefaultDecreaseBackground();

	public Color getDefaultDecreaseForeground();

	/**
	 * saveBackup and saveContent both take no arguments and return nothing.
	 */
	public void saveBackup();

	public void saveContent();

	/**
	 * filter comes before the tag name; the lookup also matches on the given attribute value.
	 */
	public Element getBaseElementWithAttribute(String filter, String tagname, String attrName, String attrValue);

	/**
	 * Reading takes a String type, while setQuoteTrafic takes an int position.
	 */
	public int getQuoteTrafic(String type);

	public void setActiveOrdersColor(Color c);

	public void setInactiveOrdersColor(Color c);

	public void setActiveAndInactiveColor(Color c);

	public void setConfirmBuySellPredefinedOrder(boolean selected);

	public void setConfirmMultiOrderActivateDeactivate(boolean selected);

	public void setConfirmShowOwnActiveOrders(boolean selected);

	public void setConfirmShowOwnInactiveOrders(boolean selected);

	public void setSellColor(Color foregroundColor);

	public void setBuyColor(Color foregroundColor);

	void setSellPressureBarColor(Color color);

	public void setBuyPressureBarColor(Color color);

	public void setDesktopSnapToGrid(boolean selected);

	public void setDesktopSnapToBorder(boolean selected);

	public void setDesktopSnapToFrames(boolean selected);

	/**
	 * Horizontal and vertical grid sizes are set separately, as ints.
	 */
	public void setDesktopHorizontalGridSize(int value);

	void setDesktopVerticalGridSize(int value);

	public int getDesktopVerticalGridSize();

	/**
	 * Returns whether the predefined order button is visible or not.
	 */
	public boolean isPredefinedOrderButtonVisible();


	/**
	 * Returns whether the inactive order button is visible or not.
	 */
	public boolean isInactiveOrderButtonVisible();


	/**
	 * Whether a confirm dialog is shown before sending a buy/sell order for a predefined order.
	 */
	public boolean isConfirmBuySellPredefinedOrder();

	/**
	 * Whether a confirm dialog is shown before activating/deactivating all of a predefined order.
	 */
	public boolean isConfirmMultiOrderActivateDeactivate();

	public void setPredefinedOrderButtonVisible(boolean b);

	public void setInactiveOrderButtonVisible(boolean b);

	public void setSelectorTopColor(Color backgroundColor);

	public void setSelectorBottomColor(Color backgroundColor);
	/**
	 * setLoginWithSessionTan pairs with isLoginWithSessionTan below.
	 */
	void setLoginWithSessionTan(boolean b);
	/**
	 * Switches to a different user's XML by ID and may throw any checked Exception.
	 */
	void changeUserXml(String userID) throws Exception;
	/**
	 * The proxy port is stored as a String, the same as the host.
	 */
	void setUseProxy(boolean selected);
	void setProxyHost(String text);
	void setProxyPort(String text);
	void setSocksProxy(boolean selected);
	String getProxyHost();
	String getProxyPort();
	boolean isSocksProxy();
	boolean isLoginWithSessionTan();
	public void setQuoteTrafic(int position);
	/**
	 * Takes an IXmlBaseConfiguration, the same type that the inherited setXmlBaseConfig takes.
	 */
	public void setConfig(IXmlBaseConfiguration config);
	public boolean isPullKursPanelVisible();
	public boolean isBillingAccountVisible();
	public void setShowGetMTanWarningDialog(boolean b);
	/**
	 * This getter has no "is" prefix; its setter is setShowGetMTanWarningDialog.
	 */
	public boolean showGetMTanWarningDialog();
	public boolean isConfirmBuySell();
	public boolean isConfirmOrderCancel();
	Color getIpoColor();
	public boolean isPredefinedEditable();
	void setPredefinedEditable(boolean b);
	Color getSellPressureBarColor();
	Color getBuyPressureBarColor();
	void setEntryPanelVertical(boolean selected);
	void setPullKursPanelVisible(boolean selected);
	void setUserPath(String selected);
	/**
	 * These two return the elements stored under the INVISIBLE_PANELS and PANEL_CONFIGURATION
	 * keys.
	 */
	public Element getInvisiblePanels();
	public Element getPanelConfiguration();
	/**
	 * The last-focused panel is stored as a String name.
	 */
	public String getPanelLastFocus();
	public void setPanelLastFocus(String panel);

	void setConfirmBuySell(boolean b);
	void setConfirmOrderCancel(boolean b);
	void setShortCoverColor(Color selected);
	void setShortSellColor(Color selected);
	void setIpoColor(Color selected);
	void setBillingAccountVisible(boolean b);
	void setConfirmSortTable(boolean selected);
	void setGTDialogOrderChangeCancel(boolean selected);
	/**
	 * deleteUserProfile takes no arguments and returns nothing.
	 */
	void deleteUserProfile();
	/**
	 * Export writes to a path and returns nothing. Import returns a boolean and may throw any
	 * checked Exception.
	 */
	public void exportCurrentUserConfiguration(String exportFilePath);
	public boolean importUserConfiguration(String importFileXMLPath) throws Exception;
	
	
}
