/*
 * Turns the shared LinksArrayBungle list into menu content: createLinksMenu returns one
 * LinksMenuAction per top-level link and one LinksSubMenu per sub menu entry, filled with that
 * entry's links. Actions are created through ClassResolver with the link's name and url as
 * constructor arguments. Each LinksSubMenu refreshes its enabled state whenever its popup is shown
 * or hidden.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.LinksArrayBungle;
import com.brataza.brokerage.startrader.gui.actions.LinksMenuAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.util.ClassResolver;

import java.util.ArrayList;

public class LinksSubMenu extends SubMenu {
	public LinksSubMenu(String name, IBasePanel source) {
		super(name, source);
	}

	/**
	 * The no-argument setEnabled from SubMenu runs before every visibility change, so the state is
	 * current each time the menu opens.
	 */
	public void setPopupMenuVisible(boolean b) {
		setEnabled();
		super.setPopupMenuVisible(b);
	}

	/**
	 * The result mixes Action objects and LinksSubMenu components, so callers must check each
	 * element's type; link list elements of any other type are skipped.
	 */
	public static ArrayList createLinksMenu(IBasePanel source) {
		ArrayList ret = new ArrayList();
		// Any exception is swallowed and the entries built so far are returned, so a failure
		// yields a partial or empty list.
		try {
			LinksArrayBungle lab = LinksArrayBungle.getInstance();
			ArrayList as = lab.getLinks();

			for (Object element : as) {
				LinksArrayBungle.Link l;
				if ((element instanceof LinksArrayBungle.Link)) {
					l = (LinksArrayBungle.Link) element;
					LinksMenuAction lma = ClassResolver
							.getObject(LinksMenuAction.class, new Object[] {
									l.name, l.url }, new Class[] {
									String.class, String.class });
					ret.add(lma);
				} else if ((element instanceof LinksArrayBungle.SubMenu)) {
					LinksArrayBungle.SubMenu sm = (LinksArrayBungle.SubMenu) element;
					LinksSubMenu linksSubMenu = new LinksSubMenu(sm.name, source);
					Object[] sml = sm.links;
					for (int n = 0; n < sml.length; n++) {
						// Only the links of the sub menu are shown; a sub menu nested in it is ignored.
						if (!(sml[n] instanceof LinksArrayBungle.Link)) {
							continue;
						}
						l = (LinksArrayBungle.Link) sml[n];
						LinksMenuAction a = ClassResolver
								.getObject(LinksMenuAction.class, new Object[] {
										l.name, l.url }, new Class[] {
										String.class, String.class });
						linksSubMenu.add(a);
					}

					ret.add(linksSubMenu);
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
