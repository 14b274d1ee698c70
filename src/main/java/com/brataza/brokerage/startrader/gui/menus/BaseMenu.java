package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

/**
 * <code>BaseMenu</code> is the root of all popup menu
 * <p>
 * There are some factory methods implemented which create menu items with different actions.
 * <p>
 * You can create and add menu items with two different methods:
 * <ol>
 * <li>Firstly by name. In this case you must register all actions at the <code>ActionManager</code> before invoking these methods.</li>
 * <li>Secondly with a parameter of type <code>Action</code>. The method registers the action, sets the stabdard accelerator and
 *     the renderer for the component.</li>
 * </ol>
 */

public class BaseMenu extends AbstractBaseMenu {

  // ---------------------------------------------------------------------------
  // fields
  // ---------------------------------------------------------------------------
  
  protected IBasePanel source = null;
  
  // ---------------------------------------------------------------------------
  // construction area
  // ---------------------------------------------------------------------------

  /**
   * Constructor for a new base menu
   * @param source the base panel source
   */

  public BaseMenu(IBasePanel source) {
    // getSource() returns this panel. It scopes every action that is added or set as double click
    // action, and close removes those scopes again. A null source skips scoping.
    this.source = source;
  }

  /**
   * Get the source base panel of the menu
   * @return the source base panel
   */

  public IBasePanel getSource() { return source; }

  // ---------------------------------------------------------------------------
  // the end
  // ---------------------------------------------------------------------------

}
