package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IScopedAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * <code>StartraderMenu</code> resolves and registers the actions of a menu
 * and keeps its double click action.
 * <p>
 * Actions can be given in two different ways:
 * <ol>
 * <li>Firstly by name. In this case you must register all actions at the <code>ActionManager</code> before invoking these methods.</li>
 * <li>Secondly with a parameter of type <code>Action</code>. The method registers the action.</li>
 * </ol>
 */

public class StartraderMenu implements ActionRegistrationMode {
  
  // ---------------------------------------------------------------------------
  // fields
  // ---------------------------------------------------------------------------

  private static Logger logger = Logger.getLogger(StartraderMenu.class.getName());

  /**
   * Only stored here. Nothing in this class runs it.
   */
  protected IApplicationAction doubleClickAction = null;

  // ---------------------------------------------------------------------------
  // public logic
  // ---------------------------------------------------------------------------

  /**
   * Resolves the action to add depending on the registration mode
   * @param aa the action corresponding to the menu item
   * @param registrationMode No / on demand / global register mode
   * @param aKey the string key of the action
   * @param source the base panel the action is scoped to
   * @return the resulting action, or null if there is nothing to add
   */

  public IApplicationAction getRegisterAction(IApplicationAction aa, int registrationMode, String aKey, IBasePanel source) {

    // NO_REGISTER and unknown modes keep aa as given. Whatever the mode, a scoped result gets
    // source as its scope.
    IApplicationAction toAdd = aa;
    // create the resulting action depending on the registration mode
    switch (registrationMode) {
      case NO_REGISTER:
        break;
      case REGISTER_ON_DEMAND:
        // register the action
        if (aKey == null || aKey.length() == 0) {
          if (aa != null)
            toAdd = OSGiServices.get(IActionManager.class).registerActionOnDemand(aa);
          else {
            logger.log(4, "no action to add");
            return null;
          }
        } else if (aa == null) // key is not empty!
          toAdd = OSGiServices.get(IActionManager.class).registerActionOnDemand(aKey);
        else toAdd = OSGiServices.get(IActionManager.class).registerAction(aKey, aa);
        break;
      case GLOBAL:
        // GLOBAL ignores aa and uses only the action the manager holds under aKey.
        toAdd = OSGiServices.get(IActionManager.class).getActionByName(aKey);
        break;
    }

    // scoped actions get the source panel as scope
    if (toAdd instanceof IScopedAction)
      if (source != null)
        ((IScopedAction)toAdd).addActionScope(source);
    return toAdd;

  }

  // ---------------------------------------------------------------------------
  // some simple setter and getter methods
  // ---------------------------------------------------------------------------

  /**
   * Sets the double click action
   * @param oa the double click action
   */

  public void setDoubleClickAction(IApplicationAction oa) {
    doubleClickAction = oa;
  }

  /**
   * Gets the double click action
   * @return the doubleClickAction
   */

  public IApplicationAction getDoubleClickAction() {
    return doubleClickAction;
  }

  // ---------------------------------------------------------------------------
  // the end
  // ---------------------------------------------------------------------------

}
