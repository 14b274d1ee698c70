package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The <code>MenuEnabler</code> is a global menu listener for all menu items, which are created
 * through <code>ActionFactories</code>.
 * <p>Its main function is to enable and/or disable an application action when a pop up menu 
 * becomes visible so the user get the exakt enabled/disabled actions at runtime.
 * <p>That ensures that the user always gets feedback, if an action can be performed.
 */

public class MenuEnabler implements PopupMenuListener {

  // ---------------------------------------------------------------------------
  // private fields
  // ---------------------------------------------------------------------------

  private static final MenuEnabler instance = new MenuEnabler();
 
  // ---------------------------------------------------------------------------
  // private construction area
  // ---------------------------------------------------------------------------

  /**
   * Constructor for a new pop up menu enabler
   */ 

  private MenuEnabler() {
  }

  // ---------------------------------------------------------------------------
  // other public methods
  // ---------------------------------------------------------------------------

  /**
   * Get the one and only globally instanciated menu enabler object
   * @return the menu enabler object
   */

  public static MenuEnabler getInstance() { return instance; }

  /**
   * This method prepares all visible menus and popups right in time,
   * before they are actually shown on the screen!
   * <p>This method is invoked by the EventHandler on incoming <code>PopupMenuEvent</code>
   * @param event the incoming pop up menu event
   */

  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    Object o = event.getSource();
    // Events from any other source are ignored.
    if (o instanceof JPopupMenu)
      preparePopup((JPopupMenu)o);
  }

  /**
   * Prepares and enables the application actions of all menu items
   * in the container and its sub menus
   * @param container the menu or popup menu to prepare
   */

  public void preparePopup(Container container) {
    // A JMenu keeps its items in its popup, so its menu components are read rather than its own
    // children.
    boolean isJMenu = (container instanceof JMenu);
    for (int i = 0, n = (isJMenu) ? ((JMenu)container).getMenuComponentCount()
                                  : container.getComponentCount(); i < n; ++i) {
      Component c = (isJMenu) ? ((JMenu)container).getMenuComponent(i) 
                              : container.getComponent(i);
      // JMenu extends JMenuItem, so this test has to come before the JMenuItem branch. Submenus
      // are prepared in the same pass as the top-level popup.
      if (c instanceof JMenu || c instanceof JPopupMenu)
        preparePopup((Container)c);
      else if (c instanceof JMenuItem) {
        Action a = ((JMenuItem)c).getAction();
        if (a instanceof IApplicationAction) {
          IApplicationAction aa = (IApplicationAction) a;
          // Runs every time the popup shows. Plain Swing actions are left untouched.
          aa.prepareAnonymous();
          aa.setEnabled();
        }
      }
    }
  }

  /**
   * This method was not needed but must be here because of implementing the <code>PopupMenuListener</code> interface
   * @param event this is the incoming popup menu event object
   */
   
  public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {}
   
  /**
   * This method was not needed but must be here because of implementing the <code>PopupMenuListener</code> interface
   * @param e this is the incoming popup menu event object
   */

  public void popupMenuCanceled(PopupMenuEvent e) {}
 
  // ---------------------------------------------------------------------------
  // the end
  // ---------------------------------------------------------------------------

}
