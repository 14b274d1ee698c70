/*
 * Menu bar that builds JMenus from actions, action names, vectors or existing popup menus,
 * choosing a checkbox item for actions that can toggle and attaching the shared MenuEnabler
 * listener to the popups of the menus it creates. Named actions are looked up through the OSGi
 * action manager. Panel menus are remembered in panelMenus so reloadPanelMenus can remove the
 * previous ones before rebuilding them from the panel manager. The bar registers itself with the
 * global font configuration and stores or reapplies one menu font through ConfigurationKeeper.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class BaseMenuBar extends JMenuBar implements FontConfigurable {
	static Logger logger = Logger
			.getLogger(com.brataza.brokerage.startrader.gui.menus.BaseMenuBar.class
					.getName());
	/**
	 * One entry per panel, as returned by add(BasePanel); an entry is null when the panel offers
	 * no global menu, which is why reloadPanelMenus skips nulls.
	 */
	protected Vector panelMenus;

	public BaseMenuBar() {
		this.panelMenus = new Vector();
		GlobalFontConfiguration.getInstance().addFontConfigurable(this);
	}

	/**
	 * True only for ApplicationAction instances whose canToggle() is true; any other Action, and
	 * null, gives false.
	 */
	public static final boolean isCheckboxAction(Action act) {
		boolean b = (act instanceof ApplicationAction)
				&& (((ApplicationAction) act).canToggle());
		return b;
	}

	public static final JMenuItem getItemFor(Action act) {
		return isCheckboxAction(act) ? new AcceleratedCheckboxMenuItem(act)
				: new AcceleratedMenuItem(act);
	}

	/**
	 * A null element becomes a separator at that position, so {a, null, b} gives a, separator, b.
	 */
	public JMenu add(String text, Action[] items) {
		JMenu m = new JMenu(text);
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				m.add(getItemFor(items[i]));
			else
				m.addSeparator();
		add(m);
		m.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());

		return m;
	}

	/**
	 * Each inner array forms a group; separators go between groups but not after the last, so {{a,
	 * b}, {c}} gives a, b, separator, c.
	 */
	public JMenu add(String text, Action[][] items) {
		JMenu m = new JMenu(text);
		for (int i = 0; i < items.length; i++) {
			for (int k = 0; k < items[i].length; k++)
				m.add(getItemFor(items[i][k]));
			if (i < items.length - 1)
				m.addSeparator();
		}
		add(m);
		m.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());
		return m;
	}

	public JMenu add(String name) {
		JMenu m = new JMenu(name);
		add(m);
		m.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());
		return m;
	}

	/**
	 * Same as add(String) except the menu is not placed on the bar; the caller decides where it
	 * goes.
	 */
	public JMenu prepareMenu(String name) {
		JMenu m = new JMenu(name);
		m.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());
		return m;
	}

	/**
	 * Each name is resolved through the action manager and null names stay null, which the
	 * Action[] overload then turns into separators.
	 */
	public JMenu add(String text, String[] items) {
		Action[] acts = new Action[items.length];
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				acts[i] = OSGiServices.get(IActionManager.class)
						.getActionByName(items[i]);
			else
				acts[i] = null;
		}

		return add(text, acts);
	}

	/**
	 * Names are resolved group by group; the Action[][] overload then places separators between
	 * the groups.
	 */
	public JMenu add(String text, String[][] items) {
		Action[][] acts = new Action[items.length][];
		for (int i = 0; i < items.length; i++) {
			acts[i] = new Action[items[i].length];
			for (int k = 0; k < items[i].length; k++)
				acts[i][k] = OSGiServices.get(IActionManager.class)
						.getActionByName(items[i][k]);
		}
		return add(text, acts);
	}

	public JMenu add(String text, Vector items) {
		JMenu m = new JMenu(text);
		for (int i = 0; i < items.size(); i++) {
			m.add(getItemFor((Action) items.elementAt(i)));
		}
		add(m);
		m.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());

		return m;
	}

	/**
	 * Copies a component tree: nested JMenus are copied recursively, items are recreated from
	 * their Action, separators are kept, and any other component type is dropped.
	 */
	protected JMenu createMenu(String text, java.awt.Component[] items) {
		JMenu menu = new JMenu(text);
		for (int i = 0; i < items.length; i++) {
			if ((items[i] instanceof JMenu)) {
				JMenu old = (JMenu) items[i];
				menu.add(createMenu(old.getText(), old.getMenuComponents()));
			} else if ((items[i] instanceof JMenuItem)) {
				menu.add(getItemFor(((JMenuItem) items[i]).getAction()));
			} else if ((items[i] instanceof JSeparator))
				menu.addSeparator();
		}
		menu.getPopupMenu().addPopupMenuListener(MenuEnabler.getInstance());
		return menu;
	}

	/**
	 * A null popup returns null and leaves the bar unchanged.
	 */
	public JMenu add(String title, JPopupMenu popup) {
		if (popup == null)
			return null;
		JMenu m = createMenu(title, popup.getComponents());
		add(m);
		return m;
	}

	/**
	 * Returns null for panels that are not PopupContainers or report no global menu; otherwise the
	 * panel's popup is copied under the panel's title.
	 */
	public JMenu add(BasePanel base) {
		if ((base instanceof PopupContainer)) {
			if (((PopupContainer) base).hasGlobalMenu()) {
				return add(base.getTitle(),
						((PopupContainer) base).getPopupMenu());
			}
			return null;
		}
		return null;
	}

	/**
	 * Appends one entry per panel, nulls included, without removing earlier menus;
	 * reloadPanelMenus is the entry point that clears them first.
	 */
	protected void buildPanelMenus() {
		for (Enumeration e = OSGiServices
				.get(IPanelManager.class).getPanels(); e.hasMoreElements();) {
			BasePanel p = (BasePanel) e.nextElement();
			this.panelMenus.add(add(p));
		}
	}

	/**
	 * Removing the old panel menus and clearing the list before rebuilding keeps repeated calls
	 * from duplicating menus on the bar.
	 */
	public void reloadPanelMenus() {
		if (!this.panelMenus.isEmpty()) {
			Enumeration e = this.panelMenus.elements();
			while (e.hasMoreElements()) {
				java.awt.Component c = (java.awt.Component) e.nextElement();
				if (c != null)
					remove(c);
			}
			this.panelMenus.clear();
		}
		buildPanelMenus();
	}

	public String[] getFontAttributes() {
		return null;
	}

	/**
	 * Only the current bar font is stored, under the key MenuFont; the int argument is not used.
	 */
	public ConfigurationKeeper getConfiguration(int s) {
		ConfigurationKeeper cfg = new ConfigurationKeeper();
		cfg.putObject("MenuFont", getFont());
		return cfg;
	}

	/**
	 * A missing font leaves everything unchanged; any exception, such as a stored value that is
	 * not a Font, is logged and swallowed.
	 */
	public void assignConfiguration(ConfigurationKeeper cfg, int s) {
		try {
			Font menuFont = (Font) cfg.getObject("MenuFont");
			if (menuFont != null) {
				applyFontRecursively(menuFont, getComponents());
				setFont(menuFont);
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/**
	 * The popup contents of each JMenu are visited before the menu itself gets the font, so nested
	 * submenus at any depth are covered.
	 */
	private void applyFontRecursively(Font menuFont,
			java.awt.Component[] components) {
		for (int i = 0; i < components.length; i++) {
			if ((components[i] instanceof JMenu)) {
				applyFontRecursively(
						menuFont,
						((JMenu) components[i]).getPopupMenu().getComponents());
			}
			components[i].setFont(menuFont);
		}
	}
}
