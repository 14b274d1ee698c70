package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.service.core.events.ConfigurationChangedListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * Central registry of BasePanels. It covers creation, registration, activation, visibility, and
 * saving and loading of panel configuration as DOM Elements.
 */
public interface IPanelManager {

	/**
	 * Wildcard value type. Callers can read panels from the map but cannot put panels into it
	 * without a cast.
	 */
	public abstract HashMap<String, ? extends IBasePanel> getPanelsTemplatesConfiguration();

	public abstract void loadPanelsTemplates();

	public abstract Element getTemplateConfig(IBasePanel bp);

	public abstract void selectPanel(IBasePanel bp, boolean selected);

	public abstract void selectPanel(IBasePanel bp);

	public abstract Window getActiveDialog();

	public abstract Window setActiveDialog(Window w);

	public abstract void addPanelStateListener(IPanelStateListener pt);

	public abstract void activatePanel(IBasePanel bp);

	/**
	 * Useful method for creating new BasePanels. If a panel exists in the AENS an unused
	 * panelcaption string is generated and the color of the panel is changed. As well all
	 * AENS Panels will be shown (if they have not been activated). Panel caption strings
	 * are asumed to be unique to identify a Panel, and therefore the panel creator must check
	 * if the generated panel caption is available.
	 * @param htmlCat BasePanel cateogry
	 * @param pName the BasePanel caption
	 * @param panelClass the BasePanel class
	 * @return the new panel object
	 */
	public abstract IBasePanel createBasePanelWithExistingTitle(String htmlCat, String pName, String panelClass);

	public abstract String createId();

	public abstract boolean doesIdExist(String id);

	public abstract String getUniqueID(IBasePanel bp);

	public abstract boolean isPanelActive(IBasePanel ctPanel);

	/**
	 * Useful method for creating new BasePanels. If a panel exists in mp an unused
	 * panelcaption string is generated and the color of the panel is changed. As well all
	 * AENS Panels will be shown (if they have not been activated). Panel caption strings
	 * are asumed to be unique to identify a Panel, and therefore the panel creator must check
	 * if the generated panel caption is available.
	 * @param pName the BasePanel caption
	 * @param htmlCat the BasePanel category
	 * @return the new panel object
	 */
	public abstract IBasePanel createBasePanel(String pName, String htmlCat,
			String panelId);

	/**
	 * Need to check panelcaption for existance.
	 *
	 * @param panelCaption
	 * @return true when panel exists else false
	 */
	public abstract boolean doesPanelNameExist(String panelCaption);

	/**
	 * Takes the same arguments as importConfiguration: a root Element, a panel configuration
	 * Element and the id for the new panel.
	 */
	public abstract void restore(Element root, Element pconf, String newId);

	public abstract void addConfigurationChangedListener(
			ConfigurationChangedListener panelCfgCPC);

	/**
	 * Listeners added with addPanelMgrListener implement panelRegistered and panelUnregistered.
	 */
	public abstract void registerPanel(IBasePanel bp);

	public abstract JPanel getMainPanel();

	public abstract void showSubFrames();

	public abstract void updateTiles();

	public String getValidNameFromBase(String id, IBasePanel panel);

	/** Returns the panel for a panel class name.
	 * @param panelClassName class name of the panel
	 * @return BasePanel object
	 */
	public abstract IBasePanel getPanelByClassName(String panelClassName);

	public abstract boolean activateWindow(Window w);

	/**
	 * Shows or hides a panel.
	 * @param bp
	 * @param show
	 */
	public abstract void setPanelVisibility(IBasePanel bp, boolean show);

	/** Panel unregistration method.
	 * @param bp the panel to unregister
	 */
	public abstract void unregisterPanel(IBasePanel bp);

	/**
	 * @return returns OrdeRentryPanel instance
	 */
	public abstract IBasePanel getOrderEntryPanel();

	/**
	 * @return returns TradingLinePanel instance
	 */
	public abstract IBasePanel getTradingLinePanel();

	public abstract IBasePanel getActivePanel();

	/**
	 * Takes a Class object, whereas getPanelByClassName takes the class name as a string.
	 */
	public abstract IBasePanel getPanelByClass(Class<?> panelClass);

	public abstract String getPanelType(String panelClass);

	public abstract String getPanelClass(String panelType);

	/**
	 * The getPanel lookups differ by key: name plus class here, a unique id in getPanelByUniqueId,
	 * and a panel id in getPanel(String).
	 */
	public abstract IBasePanel getPanel(String pname, String pclass);

	public abstract IBasePanel getPanelByUniqueId(String uniqueID);

	public abstract IBasePanel getPanel(String pid);

	public abstract void toFront(Component comp);

	public abstract void createAndShowPanel(Element config);

	public abstract void importConfiguration(Element elem, Element pconf,
			String newPanelId);

	public abstract int countPanels();

	public abstract boolean isNoTileStructAvailable();

	public abstract void addPanelMgrListener(IPanelManagerListener l);

	public abstract void removePanelMgrListener(IPanelManagerListener l);

	public abstract void setRestore(boolean b);

	public abstract void save();

	public abstract void load();

	/**
	 * Wildcard Enumeration, so elements can be read only as IBasePanel.
	 */
	public abstract Enumeration<? extends IBasePanel> getPanels();

	public abstract String createHotId(String id);

	public abstract void setAllCursor(Cursor cursor);
}
