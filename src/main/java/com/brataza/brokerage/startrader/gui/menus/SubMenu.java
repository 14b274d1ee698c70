package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.GlobalXmlParameter;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * SubMenu
 */
public class SubMenu extends JMenu implements ActionRegistrationMode {

	StartraderMenu menu = null;
	
	IBasePanel source = null;
	
	public final static String EXTENSION_LABEL = NLS.getNLS("largemenu.extension.label");

	/**
	 * -1 means not computed yet; the first SubMenu constructed computes the limit once for all
	 * instances.
	 */
	static int DEFAULT_MAX_ENTRIES = -1;

	private boolean separatorPending = false;

	public SubMenu() {
		this("", null);
	}
	
	public SubMenu(String text) {
		this(text, null);
	}

	public SubMenu(String text, IBasePanel source) {
		super(GlobalXmlParameter.getValue(text));
		this.source = source;
		menu = new StartraderMenu();
		if (DEFAULT_MAX_ENTRIES == -1)
			computeMaxEntries();
	}

	/**
	 * Alternates between adding the separator to the deepest menu and
	 * adding it directly to this menu.
	 */
	public void addSeparator() {

		// The second call uses JMenu.addSeparator, which goes past addExpandable, so that
		// separator skips overflow handling.
		if (! separatorPending) {

			separatorPending = true;

			JMenu deepest = findDeepestMenu();
			if (! isFull(deepest)) {
				// Just add the separator to this particular menu.
				deepest.addSeparator();
			}
			// We need a sub menu.
			else {
				// The new overflow submenu starts with the separator.
				JMenu extensionMenu = new OverflowSubMenu();
				extensionMenu.addSeparator();
				deepest.add(extensionMenu);
			}
		}

		else {
			super.addSeparator();
			separatorPending = false;
		}

	}

	/**
	 * The action is resolved through the StartraderMenu with this menu's source panel before being
	 * added with overflow handling.
	 */
	public void add(IApplicationAction action, int level, String locator) {
		IApplicationAction appAction =
			menu.getRegisterAction(action, level, locator, source);
		addExpandable(new AcceleratedMenuItem(appAction));
	}

	public JMenuItem add(Action action) {

		JMenuItem menuItem = createActionComponent(action);
		menuItem.setAction(action);
		add(menuItem);
		return (menuItem);

	}

	public Component add(Component c) {

		// The component is added through JMenu to get its return value, then the last item, if it
		// is a menu item, is taken out and re-added through addExpandable so the entry limit applies.
		Component result = super.add(c);
		JMenuItem subMenuItem = this.getItem(this.getItemCount() - 1);
		if (subMenuItem != null) {
			this.remove(subMenuItem);
			addExpandable(subMenuItem);
		}

		return (result);

	}

	public JMenuItem add(JMenuItem item) {

		addExpandable(item);
		return (item);

	}

	public JMenuItem add(String text) {

		JMenuItem menuItem =
			new JMenuItem(text);
		add(menuItem);
		return (menuItem);

	}

	private void computeMaxEntries() {
		JMenuItem testItem =
			new JMenuItem("TEST");

		// Limits each level to two thirds of the screen height; e.g. a 1080 px screen and a 20 px
		// item give 2160 / 60 = 36 entries.
		DEFAULT_MAX_ENTRIES =
			((int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 2)
				/
				((int) testItem.getPreferredSize().getHeight() * 3);
	}

	/**
	 * Bypasses the overridden add methods, which would route back into addExpandable.
	 */
	private void addItemRaw(JMenuItem item) {
		super.add(item);
	}

	/**
	 * When the deepest level is full, a new overflow submenu holding the item is appended there
	 * and becomes the new deepest level. With a limit of 36, a level holds 36 items plus that
	 * submenu.
	 */
	public void addExpandable(JMenuItem item) {

		JMenu deepest = findDeepestMenu();
		if (! isFull(deepest)) {
			// Just add the action to this particular menu.
			if (deepest instanceof SubMenu)
				((SubMenu) deepest).addItemRaw(item);
			else
				deepest.add(item);
		}
		// We need a sub menu.
		else {
			JMenu extensionMenu =
				new OverflowSubMenu();
			extensionMenu.add(item);
			// This cast works because JMenu extends JMenuItem.
			if (deepest instanceof SubMenu)
				((SubMenu) deepest).addItemRaw((JMenuItem) extensionMenu);
			else
				deepest.add(extensionMenu);

		}
	}

	private boolean isFull(JMenu menu) {
		// getItemCount includes separators, so they count toward the limit.
		return (menu.getItemCount() >= DEFAULT_MAX_ENTRIES);
	}

	private JMenu findDeepestMenu() {
		// The walk continues only while the last item is an overflow submenu.
		JMenu deepestMenu = this;
		boolean shouldContinue = true;
		while (shouldContinue) {
			int lastIndex = deepestMenu.getItemCount() - 1;
			if (lastIndex < 0)
				shouldContinue = false;
			else {
				JMenuItem lastItem =
					deepestMenu.getItem(lastIndex);
				if (lastItem instanceof OverflowSubMenu)
					deepestMenu = (JMenu) lastItem;
				else
					shouldContinue = false;
			}
		}
		return (deepestMenu);
	}

	/**
	 * This class is only used to distinguish which menu was created when a menu gets too big (thus
	 * the class of the new menu isn't relevant)
	 */
	private class OverflowSubMenu extends JMenu {

		OverflowSubMenu() {
			super(EXTENSION_LABEL);
		}
	}

	/********************** public methods ***************************************/

	public void add(int level, String locator) {
		add(null, level, locator);
	}

	public void add(IApplicationAction action, int level) {
		add(action, level, null);
	}

	public void add(IApplicationAction action) {
		add(action, 0, null);
	}

	public void setDoubleClickAction(int level, String locator) {
		setDoubleClickAction(null, level, locator);
	}

	public void setDoubleClickAction(IApplicationAction action, int level) {
		setDoubleClickAction(action, level, null);
	}

	public IApplicationAction setDoubleClickAction(IApplicationAction action, int level, String locator) {
		IApplicationAction appAction =
			menu.getRegisterAction(action, level, locator, source);
		menu.setDoubleClickAction(appAction);
		return appAction;
	}

	public void addDoubleClickAction(int level, String locator) {
		addDoubleClickAction(null, level, locator);
	}

	public void addDoubleClickAction(IApplicationAction action, int level) {
		addDoubleClickAction(action, level, null);
	}

	public void addDoubleClickAction(IApplicationAction action, int level, String locator) {
		IApplicationAction appAction = setDoubleClickAction(action, level, locator);
		// Actions that can toggle get a checkbox item.
		if (appAction.canToggle()) {
			add(new AcceleratedCheckboxMenuItem(appAction));
		} else {
			add(new AcceleratedMenuItem(appAction));
		}
	}

	public IApplicationAction getDoubleClickAction() {
		return menu.getDoubleClickAction();
	}

	public Vector getActions() {

		Component[] components = this.getPopupMenu().getComponents();
		Vector actions =  new Vector(components.length);
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof JMenuItem) {
				actions.add(((JMenuItem)components[i]).getAction());
			}

		}			
		return actions;
	}

	/**
	 * Iterates over all components in this menu and calls
	 * setEnabled on them.
	 */
	public void setEnabled() {
		// Only entries at this level are visited; items inside overflow submenus are not.
		Component[] components = this.getPopupMenu().getComponents();
		Action action = null;
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof JMenuItem) {
				action = ((JMenuItem)components[i]).getAction();
				if (action instanceof ApplicationAction) {
					((ApplicationAction)action).setEnabled();
				}	 
			}
		} 
	}
	
	/**
	 * Sets the font for all elements in the Menu
	 * 
	 * @param _fnt
	 * @param _menuComponents
	 */
	protected void setFont(Font _fnt, Component[] _menuComponents) {
		for (int i=0; i<_menuComponents.length; i++) {
			_menuComponents[i].setFont(_fnt);
		}
	}
	
	/**
	 * This method takes two Strings, looks for the JMenuItem in this Menu whose action
	 * contains beforeEntry and inserts it at the position of the item whose action
	 * contains afterAnker.
	 * 
	 * @param beforeEntry text of the entry to move
	 * @param afterAnker text of the anchor entry
	 * 
	 * @return returns true is successful otherwise false.
	 */
	
	public boolean moveEntry(String beforeEntry, String afterAnker) {
		
		JMenuItem tmpItem = null;
		int pos = -1;
		
		// If several items match, the last match is used both for the item and for the anchor.
		for (int i = 0; i < this.getItemCount(); i++) {
			
			if (this.getItem(i) == null || this.getItem(i).getAction() == null) {
				continue;
			}
			
			if (this.getItem(i).getAction().toString().contains(beforeEntry)) {
				tmpItem = this.getItem(i);
			}
			
			if (this.getItem(i).getAction().toString().contains(afterAnker)) {
				pos = i;
			}
		}
		
		if (tmpItem == null || pos == -1) {
			return false;
		}
		
		this.add(tmpItem, pos);
		
		return true;
	}
}
