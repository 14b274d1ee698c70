package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This is a menu item that knows how to display and reset the accelerator based on
 * the text and the accelerator set in an action.
 * <p>The menu item listens to the <code>AbstractAction</code> and 
 * if the action event occurs the menu item will set key accelerators
 */

public class AcceleratedMenuItem extends JMenuItem {

  // ---------------------------------------------------------------------------
  // fields
  // ---------------------------------------------------------------------------
  
  static Logger logger = Logger.getLogger(AcceleratedMenuItem.class.getName());

  /**
   * Shared by all listeners and created on first use in setTarget. It collects the weak references
   * of menu items that were garbage collected.
   */
  private static ReferenceQueue queue;

  // ---------------------------------------------------------------------------
  // public construction area
  // ---------------------------------------------------------------------------
  
  /**
   * Constructor for a new menu item based on an action
   * @param a the action
   */

  public AcceleratedMenuItem(Action a) {
    super(a);
    setIcon();
  }

  /**
   * Constructor for a new menu item with the given text
   * @param name the name of the menu item
   */

  public AcceleratedMenuItem(String name) {
    super(name);
    setIcon();
  }

  // ---------------------------------------------------------------------------
  // very protected methods
  // ---------------------------------------------------------------------------

  /**
   * Sets an icon looked up by the simple class name of the action,
   * unless the item already has one
   */

  protected void setIcon() {
    // An icon that is already set, e.g. from the action's SMALL_ICON, wins over the name lookup.
    if (getIcon() == null) {
      try {
        if (getAction() != null) {
          // For an action class a.b.FooAction, toString gives "class a.b.FooAction", and the text
          // after the last dot is "FooAction".
          String iconName = getAction().getClass().toString();
          iconName = iconName.substring(iconName.lastIndexOf('.') + 1);
          String modification = ClassResolver.getModification();
          // The modification suffix is stripped first, then the country suffix. E.g. FooAction
          // plus both suffixes yields the NLS key "icon.FooAction".
          if (modification != null && iconName.endsWith(modification))
            iconName = iconName.substring(0, iconName.length() - ClassResolver.getModification().length());
          if (iconName.endsWith(ClassResolver.getCountry()))
            iconName = iconName.substring(0, iconName.length() - ClassResolver.getCountry().length());
          iconName = NLS.getNLS("icon." + iconName);
          // An empty NLS value means no icon. A colon after the first character, as in "x:12",
          // selects resource icon 12. Any other value is an image name.
          if (iconName.length() > 0) {
            int index = iconName.indexOf(":");
            if (index > 0)
              setIcon(Resources.getIcon(Integer.parseInt(iconName.substring(index + 1))));
            else setIcon(ServiceConfiguration.getImageIcon(iconName));
          }
        }
      } catch (Exception e) {
        // Any lookup failure, including a non-numeric icon index, is logged and leaves the item
        // without an icon.
        logger.log(1, e);
      }
    }
  }

  /**
   * Sets the accelerator from the action
   * @param a the action that configures the menu item
   */

  protected void configurePropertiesFromAction(Action a) {
    super.configurePropertiesFromAction(a);
    // A null action, or an action without an accelerator, clears the accelerator.
    setAccelerator((a != null) ? (KeyStroke) a.getValue(Action.ACCELERATOR_KEY) : null);
  }
  
  /**
   * The item listens to property changes of the action and updates the status of the menu item
   * @param a the action that configures the menu item
   * @return the resulting property change listener class
   */

  protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
    return createListener(this, a);
  }

  // The listener holds the item only weakly, so an action that outlives its menu does not keep
  // the menu's items alive. Made in a static method, so it holds no reference to the item besides.
  private static PropertyChangeListener createListener(AcceleratedMenuItem c, Action a) {
    return new AcceleratedMenuItem.AcceleratedActionPropertyChangeListener(c, a) {
      public void configMenuItem(PropertyChangeEvent e, AcceleratedMenuItem item) {
        String propertyName = e.getPropertyName();
        // New values are cast directly: NAME must be a String, enabled a non-null Boolean and
        // MNEMONIC_KEY a non-null Integer.
        if (Action.ACCELERATOR_KEY.equals(e.getPropertyName()))
          item.setAccelerator((KeyStroke)e.getNewValue());
        else if (e.getPropertyName().equals(Action.NAME)) {
          String text = (String) e.getNewValue();
          item.setText(text);
          item.repaint();
        } else if (propertyName.equals("enabled")) {
          Boolean enabledState = (Boolean) e.getNewValue();
          item.setEnabled(enabledState.booleanValue());
          item.repaint();
        } else if (e.getPropertyName().equals(Action.SMALL_ICON)) {
          Icon icon = (Icon) e.getNewValue();
          item.setIcon(icon);
          item.invalidate();
          item.repaint();
        } else if (e.getPropertyName().equals(Action.MNEMONIC_KEY)) {
          Integer mn = (Integer) e.getNewValue();
          item.setMnemonic(mn.intValue());
          item.invalidate();
          item.repaint();
        }
      }
    };
  }

  // ---------------------------------------------------------------------------
  // classes
  // ---------------------------------------------------------------------------

  private static class OwnedWeakReference extends WeakReference {

    /**
     * Leads from a queued reference back to its listener, so the listener can be removed from its
     * action once the item is collected.
     */
    private Object owner;

    OwnedWeakReference(Object target, ReferenceQueue queue, Object owner) {
      super(target, queue);
      this.owner = owner;
    }

    public Object getOwner() {
      return owner;
    }

  }

  // ---------------------------------------------------------------------------
  // abstract classes
  // ---------------------------------------------------------------------------

  abstract static class AcceleratedActionPropertyChangeListener implements PropertyChangeListener {

    /**
     * Weak, so that a listener registered on a long-lived action does not keep the menu item
     * alive.
     */
    private WeakReference target;
    private Action action;
  
    AcceleratedActionPropertyChangeListener(AcceleratedMenuItem c, Action a) {
      setTarget(c);
      this.action = a;
    }

    public void setTarget(AcceleratedMenuItem c) {
      if (queue == null) {
        queue = new ReferenceQueue();
      }
      // Check to see whether any old menu items can be
      // cleaned up.
      // Find Action objects that have been reclaimed and cleanup
      // any references to them that have been accumulating.
      OwnedWeakReference r;
      // Every new listener first purges listeners whose items were collected, removing them from
      // their actions.
      while ((r = (OwnedWeakReference) queue.poll()) != null) {
        AcceleratedActionPropertyChangeListener oldPCL = (AcceleratedActionPropertyChangeListener) r.getOwner();
        Action oldAction = oldPCL.getAction();
        if (oldAction != null) {
          oldAction.removePropertyChangeListener(oldPCL);
        }
      }
      target = new OwnedWeakReference(c, queue, this);
    }

    public AcceleratedMenuItem getTarget() {
      // Null once the menu item has been garbage collected.
      return (AcceleratedMenuItem) target.get();
    }

    public Action getAction() {
      return action;
    }

    abstract void configMenuItem(PropertyChangeEvent e, AcceleratedMenuItem item);

    public void propertyChange(PropertyChangeEvent e) {
      Action localAction = (Action) e.getSource();
      AcceleratedMenuItem mi = getTarget();
      // A collected item removes the listener on its next event, even if no purge has run yet.
      if (mi == null)
        localAction.removePropertyChangeListener(this);
      else configMenuItem(e, mi);
    }

  }

}
