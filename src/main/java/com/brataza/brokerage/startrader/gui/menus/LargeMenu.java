/*
 * Keeps long menus usable by spilling items into chained extension submenus labelled with the
 * localized extension text. A LargeMenu keeps menuChain, itself followed by each extension submenu
 * it created; add fills the last menu of the chain up to 10 items and then appends a new extension
 * submenu to it. remove deletes an item from every menu in the chain and marks it for rebuild,
 * which gathers the remaining extension items and adds them again. The static addExpandable
 * helpers work on any JMenu, descending through trailing extension submenus, with a limit derived
 * from the screen height.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.util.nls.NLS;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LargeMenu extends JMenu {
    public final static String EXTENSION_LABEL = NLS.getNLS("largemenu.extension.label");

    /**
     * This menu followed by each nested extension submenu in order; the last element is where add
     * puts new items.
     */
    private LinkedList menuChain = new LinkedList();
    /**
     * Set by remove once extension submenus exist; rebuild clears it whether or not it did any
     * work.
     */
    private boolean needsRebuild = false;
    /**
     * Shared item limit for the static addExpandable helpers; -1 means it has not been computed
     * yet.
     */
    static int maxItemsPerMenu = -1;

    public LargeMenu(String desc) {
        super(desc);
        menuChain.add(this);
    }

    /**
     * With only this menu in the chain it is a plain removal; otherwise the item is removed from
     * every menu, since it could sit in any of them, leaving gaps that rebuild repacks.
     */
    @Override
    public void remove(JMenuItem menuItem) {
        if (menuChain.size() > 1) {
            needsRebuild = true;
            Iterator i = menuChain.iterator();
            while (i.hasNext()) {
                JMenu menu = (JMenu) i.next();
                // super.remove is needed for this menu itself because the overridden remove would
                // walk the chain again.
                if (menu == this)
                    super.remove(menuItem);
                else
                    menu.remove(menuItem);
            }
        } else {
            super.remove(menuItem);
        }
    }

    /**
     * Example: items 1 to 10 go into this menu; item 11 creates an extension submenu, added as
     * this menu's eleventh entry, and goes into it; item 21 opens a second extension inside the
     * first.
     */
    @Override
    public JMenuItem add(JMenuItem menuItem) {
        JMenu m = (JMenu) menuChain.getLast();
        if (!hasRoom(m, menuItem)) {
            ExpandableSubMenu submenu = new ExpandableSubMenu();
            addItem(m, submenu);
            menuChain.addLast(submenu);
            m = submenu;
        }
        return addItem(m, menuItem);
    }

    /**
     * super.add is used for this menu so the call does not re-enter the overridden add, which
     * would redirect to the chain's last menu.
     */
    private JMenuItem addItem(JMenu parent, JMenuItem child) {
        if (parent == this) {
            return super.add(child);
        } else {
            return parent.add(child);
        }
    }

    /**
     * Fixed limit of 10 entries, with a submenu counting as an entry; the item argument is not
     * used.
     */
    private boolean hasRoom(JMenu m, JMenuItem menuItem) {
        return m.getItemCount() < 10;
    }

    /**
     * Only items inside extension submenus are collected, and this menu's own items stay in place.
     * The trailing extension submenu is removed, the chain reset to this menu alone, and the
     * collected items added again through add so they repack into menus of 10.
     */
    public void rebuild() {
        if (needsRebuild) {
            LinkedList all = new LinkedList();
            Iterator i = menuChain.iterator();
            while (i.hasNext()) {
                JMenu menu = (JMenu) i.next();
                if (menu != this) {
                    int ct = menu.getItemCount();
                    for (int j = 0; j < ct; j++) {
                        JMenuItem item = menu.getItem(j);
                        if (!(item instanceof ExpandableSubMenu)) {
                            all.add(item);
                        }
                    }
                }
            }
            menuChain.clear();
            // Only the last entry is checked, since add places the extension submenu after this
            // menu's ten items.
            int k = this.getItemCount() - 1;
            if (k >= 0 && (this.getItem(k) instanceof ExpandableSubMenu)) {
                super.remove(k);
            }
            menuChain.add(this);

            i = all.iterator();
            while (i.hasNext()) {
                add((JMenuItem) i.next());
            }
        }
        needsRebuild = false;
    }

    private static void computeMaxItemsPerMenu() {
        JMenuItem mi = new JMenuItem("TEST");
        // The limit is two thirds of the screen height divided by one item's preferred height: a
        // 1080-pixel screen with 20-pixel items gives 1080 * 2 / (20 * 3) = 36.
        maxItemsPerMenu = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 2 / ((int)mi.getPreferredSize().getHeight() * 3);
    }

    /**
     * Wraps the action in a menu item and adds it to the last menu
     * item which is a submenu (may recursively descend through items).
     */
    public static void addExpandable(JMenu menu, Action item) {
        addExpandable(menu, new AcceleratedMenuItem(item));
    }

    /**
     * Adds the new menu item to the last menu item which is a submenu
     * (may recursively descend through items). The item limit per menu
     * is derived from the screen height.
     */
    public static void addExpandable(JMenu menu, JMenuItem mi) {
        // The limit is computed on first use and then reused for every menu.
        if (maxItemsPerMenu == -1)
            computeMaxItemsPerMenu();
        addExpandable(menu, mi, maxItemsPerMenu);
    }

    /**
     * Adds the new menu item to the last menu item which is a submenu
     * (may recursively descend through items). A new submenu is added
     * if that menu already holds <code>maxLength</code> items.
     */
    public static void addExpandable(JMenu menu, JMenuItem mi, int maxLength) {
        // Descends while the last entry is an ExpandableSubMenu, so the item lands in the deepest
        // extension; an empty menu stops the descent at once.
        JMenu lastMenu = menu;
        boolean choose = true;
        while (choose) {
            int ct = lastMenu.getItemCount() - 1;
            if (ct < 0) {
                choose = false;
            } else {
                JMenuItem mi2 = lastMenu.getItem(ct);
                if (mi2 instanceof ExpandableSubMenu) {
                    lastMenu = (JMenu) mi2;
                } else {
                    choose = false;
                }
            }
        }
        // A full menu gets the new extension appended after its maxLength items, so it ends with
        // maxLength + 1 entries.
        if (lastMenu.getItemCount() < maxLength) {
            lastMenu.add(mi);
        } else {
            ExpandableSubMenu newMenu = new ExpandableSubMenu();
            newMenu.add(mi);
            lastMenu.add(newMenu);
        }
    }

    /**
     * Marker type: both the chain logic and addExpandable recognise extension submenus by this
     * class, not by their label.
     */
    private static class ExpandableSubMenu extends JMenu {
        ExpandableSubMenu() {
            super(EXTENSION_LABEL);
        }
    }
}
