package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IScopedAction;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * <code>AbstractBaseMenu</code> is the root of all popup menu
 * <p>
 * There are some factory methods implemented which create menu items with different actions.
 * <p>
 * You can create and add menu items with two different methods:
 * <ol>
 * <li>Firstly by name. In this case you must register all actions at the <code>ActionManager</code> before invoking these methods.</li>
 * <li>Secondly with a parameter of type <code>Action</code>. The method registers the action, sets the stabdard accelerator and
 *     the renderer for the component.</li>
 * </ol>
 *  This class delegates the action registration to StartraderMenu.
 */

public abstract class AbstractBaseMenu extends JPopupMenu implements
    ActionRegistrationMode, FontConfigurable {

  // ---------------------------------------------------------------------------
  // fields
  // ---------------------------------------------------------------------------

  static Logger logger = Logger.getLogger(AbstractBaseMenu.class.getName());
  /**
   * Resolves and registers this menu's actions and keeps its double click action. Each menu gets
   * its own instance, created in the constructor.
   */
  StartraderMenu menu = null;

  // --------------------------------------------------------------------------
  // public construction area
  // --------------------------------------------------------------------------

  /**
   * Constructor for a new abstract base menu. At this time it adds
   * the global menu enaler as menu listener in order to enable/disable all
   * the menus actions and it adds itself as font configurable
   */

  public AbstractBaseMenu() {
    menu = new StartraderMenu();
    // The shared enabler refreshes the enabled state of every action each time this popup is about
    // to show. close removes it again.
    addPopupMenuListener(MenuEnabler.getInstance());
    // Registered so that global font changes reach this menu through assignConfiguration. close
    // removes it again.
    GlobalFontConfiguration.getInstance().addFontConfigurable(this);
  }

  // --------------------------------------------------------------------------
  // very private methods
  // --------------------------------------------------------------------------

  /**
   * add IApplicationAction as menu item
   * @param aa the action corresponding to the menu item
   * @param registrationMode No / on demand / global register mode
   * @param aKey the string key of the action
   * @return the resulting action added to the menu
   */

  private IApplicationAction add(IApplicationAction aa, int registrationMode, String aKey) {
    // The returned action, not aa, is what gets added. Under GLOBAL, or with a key, it may be
    // another instance taken from the action manager. Toggle actions get a checkbox item.
    IApplicationAction toAdd = menu.getRegisterAction(aa, registrationMode, aKey, getSource());
    if (toAdd.canToggle())
      add(new AcceleratedCheckboxMenuItem(toAdd));
    else
      add(new AcceleratedMenuItem(toAdd));
    return toAdd;
  }
  
  // --------------------------------------------------------------------------
  // public area --- Actions
  // --------------------------------------------------------------------------

  /**
   * add a GLOBAL or ON DEMAND action as menu item
   * @param registrationMode ON DEMAND or GLOBAL as registration mode
   * @param key the string key of the action
   * @return the resulting action added to the menu
   */
  
  public IApplicationAction add(int registrationMode, String key) { return add(null, registrationMode, key); }

  /**
   * add IApplicationAction as menu item
   * @param aa the action corresponding to the menu item
   * @param registrationMode No / on demand / global register mode
   * @return the resulting action added to the menu
   */
  
  public IApplicationAction add(IApplicationAction aa, int registrationMode) {
    // Without a key, REGISTER_ON_DEMAND registers aa itself on demand.
    return add(aa, registrationMode, null);
  }

  /**
   * add IApplicationAction as menu item
   * @param aa the action corresponding to the menu item
   */

  public IApplicationAction add(IApplicationAction aa) {
    // NO_REGISTER adds aa as given. It is only scoped to the source panel if it is a scoped
    // action.
    return add(aa, NO_REGISTER, null);
  }
  
  /**
   * Sets the double click action
   * @param registrationMode No / on demand / global register mode
   * @param key the string key of the action
   */

  public void setDoubleClickAction(int registrationMode, String key) {
    setDoubleClickAction(null, registrationMode, key);
  }

  /**
   * Sets the double click action
   * @param aa the action to use on double click
   * @param registrationMode No / on demand / global register mode
   */

  public void setDoubleClickAction(IApplicationAction aa, int registrationMode) {
    setDoubleClickAction(aa, registrationMode, null);
  }

  /**
   * Sets the double click action
   * @param aa the action to use on double click
   * @param registrationMode No / on demand / global register mode
   * @param key the string key of the action
   * @return the resulting double click action
   */

  public IApplicationAction setDoubleClickAction(IApplicationAction aa, int registrationMode, String key) {
    // The action is only stored, not shown as a menu item. addDoubleClickAction also adds it to
    // the menu.
    IApplicationAction dca = menu.getRegisterAction(aa, registrationMode, key, getSource());
    menu.setDoubleClickAction(dca);
    return dca;
  }

  /**
   * Sets the double click action and adds it as menu item
   * @param registrationMode No / on demand / global register mode
   * @param key the string key of the action
   */

  public void addDoubleClickAction(int registrationMode, String key) {
    addDoubleClickAction(null, registrationMode, key);
  }
  
  /**
   * Sets the double click action and adds it as menu item
   * @param aa the action to use on double click
   * @param registrationMode No / on demand / global register mode
   */

  public void addDoubleClickAction(IApplicationAction aa, int registrationMode) {
    addDoubleClickAction(aa, registrationMode, null);
  }
  
  /**
   * Sets the double click action and adds it as menu item
   * @param aa the action to use on double click
   * @param registrationMode No / on demand / global register mode
   * @param key the string key of the action
   */

  private void addDoubleClickAction(IApplicationAction aa, int registrationMode, String key) {
    // The same action instance serves both as the double click action and as the visible item.
    IApplicationAction toAdd = setDoubleClickAction(aa, registrationMode, key);
    add((toAdd.canToggle())
             ? new AcceleratedCheckboxMenuItem(toAdd)
             : new AcceleratedMenuItem(toAdd));
  }
  
  /**
   * Gets the double click action.
   * @return Returns the doubleClickAction.
   */

  public IApplicationAction getDoubleClickAction() {
    return menu.getDoubleClickAction();
  }

  /**
   * Gets a vector of representing the componets
   * @return the list of the IApplicationActions that are in this list
   */

  public Vector getActions() {
    // Only direct children are scanned, so items inside submenus are not listed. An entry is null
    // for an item built without an action, e.g. through AcceleratedMenuItem(String).
    Component[] children = getComponents();
    Vector actions = new Vector(children.length);
    for (int i = 0; i < children.length; ++i)
      if (children[i] instanceof JMenuItem)
        actions.add(((JMenuItem)children[i]).getAction());
    return actions;
  }

  // --------------------------------------------------------------------------
  // public area --- closing
  // --------------------------------------------------------------------------

  /**
   * Closes this popup menu and removes the listeners
   */

  public void close() {
    // Run this before the menu is dropped. It removes the scope that getRegisterAction added to
    // each scoped action for getSource().
    removePopupMenuListener(MenuEnabler.getInstance());
    GlobalFontConfiguration.getInstance().removeFontConfigurable(this);
    removeActions(getComponents());
  }

  /**
   * Removes the actions from the components and their children
   * <br>invoked by <code>close</code>
   * @param children the children to remove actions from
   */

  private void removeActions(Component[] children) {
    // Recurses into submenus so that their items lose the scope as well.
    for (int i = 0; i < children.length; ++i)
      if (children[i] instanceof JMenu)
        removeActions(((JMenu)children[i]).getMenuComponents());
      else if (children[i] instanceof JMenuItem) {
        Action action = ((JMenuItem) children[i]).getAction();
        if (action instanceof IScopedAction)
          ((IScopedAction) action).removeActionScope(getSource());
      }
  }

  // --------------------------------------------------------------------------
  // other public methods
  // --------------------------------------------------------------------------

  /**
   * Get the source base panel of the menu
   * <p>
   * This method must be overwritten from the derived classes
   * <br>The base panel must be registered at the global action manager
   * @return the source base panel
   */

  public abstract IBasePanel getSource();

  // ---------------------------------------------------------------------------
  // implement font configurable
  // ---------------------------------------------------------------------------

  /**
   * @return always null
   */
    
  public String[] getFontAttributes() { return null; }

  /**
   * Get the configuration for the desired configType
   * @param configType the configuration types
   * @return the configuration for the desired configType
   */
    
  public ConfigurationKeeper getConfiguration(int configType) {
    // Built fresh on each call, and configType is not used. Only the current menu font is
    // reported, under the MenuFont key that assignConfiguration reads.
    ConfigurationKeeper fontConfiguration = new ConfigurationKeeper();
    fontConfiguration.putObject("MenuFont", getFont());
    return fontConfiguration;
  }

  /**
   * Assign the configuration to this instance
   * @param configuration the font configuration object
   * @param configType the configuration types
   */

  public void assignConfiguration(ConfigurationKeeper configuration, int configType) {
    // A value of the wrong type under MenuFont throws before any font is set. The exception is
    // logged, not passed on.
    try {
      Font font = (Font) configuration.getObject("MenuFont");
      if (font != null) {
        // Children are set first, recursing through submenus, then the popup itself. Without a
        // MenuFont value nothing changes.
        setFont(font, getComponents());
        setFont(font);
      }
    } catch (Exception e) {
      logger.log(1, e);
    }
  }

  /**
   * Set the font
   * @param font the font
   * @param components the components
   */

  protected void setFont(Font font, Component[] components) {
    // For a JMenu, both the items of its popup and the menu entry itself get the font.
    for (int i = 0; i < components.length; ++i) {
      if (components[i] instanceof JMenu)
        setFont(font, ((JMenu) components[i]).getPopupMenu().getComponents());
      components[i].setFont(font);
    }
  }

  // ---------------------------------------------------------------------------
  // the end
  // ---------------------------------------------------------------------------

}
