package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.lib.gui.laf.core.ATIconFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * This is a checkbox menu item that knows how to display and reset the accelerator
 * based on the text and the accelerator set in an action
 */

public class AcceleratedCheckboxMenuItem extends AcceleratedMenuItem {

  // ---------------------------------------------------------------------------
  // fields
  // ---------------------------------------------------------------------------

  public static final String SMALL_SELECTED_ICON = "SmallSelectedIcon";
  /**
   * Action value keys. SMALL_SELECTED_ICON and SMALL_UNSELECTED_ICON are read when the item is
   * configured, and SELECTED also by the property listener. SELECTED carries a Boolean.
   */
  public static final String SMALL_UNSELECTED_ICON = "SmallUnselectedIcon";
  public static final String SELECTED = "selected";
  public static final String SELECTED_SHORT_DESCRIPTION = "SelectedShortDescription";
  public static final String UNSELECTED_SHORT_DESCRIPTION = "UnSelectedShortDescription";

  /**
   * Fallback icon for every item whose action supplies no selected icon. It is shared by all
   * instances.
   */
  protected static Icon cIcon = ATIconFactory.checkButtonIcon; // for JMenuItems
  private Icon selectedIcon = null;
  private Icon unSelectedIcon = null;

  // ---------------------------------------------------------------------------
  // construction area
  // ---------------------------------------------------------------------------

  /**
   * Constructor for a new menu item based on an action in toggle mode
   * @param a the action
   */

  public AcceleratedCheckboxMenuItem(Action a) {
    super(a);
    // super(a) already calls this override. Field initializers run afterwards, though, and reset
    // selectedIcon and unSelectedIcon to null, so it is repeated here.
    configurePropertiesFromAction(a);
    // Applies the icon for the current state. This always replaces any icon set by the superclass
    // constructor.
    setSelected(isSelected());
  }

  // ---------------------------------------------------------------------------
  // other public methods
  // ---------------------------------------------------------------------------
      
  /**
   * Overwrite the setSelected method to show the icon matching the selected state
   * @param b the selected state
   */

  public void setSelected(boolean b) {
    // Without action icons every state shows cIcon. With a selected icon but no unselected icon,
    // the unselected state shows no icon.
    if(selectedIcon != null) setIcon(b ? selectedIcon : unSelectedIcon);
    else setIcon(cIcon);
    super.setSelected(b);
  } 

  // ---------------------------------------------------------------------------
  // protected methods
  // ---------------------------------------------------------------------------
 
  /**
   * Sets the accelerator from the action
   * @param a the action that configures the menu item
   */

  protected void configurePropertiesFromAction(Action a) {
    super.configurePropertiesFromAction(a);
    setAccelerator((a != null) ? (KeyStroke) a.getValue(Action.ACCELERATOR_KEY) : null);
    Boolean selected = (a != null) ? (Boolean) a.getValue(SELECTED) : null;
    selectedIcon = (a != null) ? (ImageIcon) a.getValue(SMALL_SELECTED_ICON) : null;
    unSelectedIcon = (a != null) ? (ImageIcon) a.getValue(SMALL_UNSELECTED_ICON) : null;
    // Selection is only pushed when the action carries a SELECTED value. Otherwise the item keeps
    // its current state.
    if (selected != null) {
      setSelected(selected.booleanValue());
    }
  }
    
  /**
   * The item listens to property changes of the action and updates the status of the menu item
   * @param a the action that configures the menu item
   * @return the resulting property change listener class
   */

  protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
    return createCheckboxListener(this, a);
  }

  // Static, so the listener holds no reference to the item besides its weak one.
  private static PropertyChangeListener createCheckboxListener(AcceleratedCheckboxMenuItem c, Action a) {
    return new AcceleratedMenuItem.AcceleratedActionPropertyChangeListener(c, a) {
      public void configMenuItem(PropertyChangeEvent e, AcceleratedMenuItem amitem) {
        AcceleratedCheckboxMenuItem item = (AcceleratedCheckboxMenuItem) amitem;
        String propertyName = e.getPropertyName();
        if (Action.ACCELERATOR_KEY.equals(e.getPropertyName()))
          item.setAccelerator((KeyStroke)e.getNewValue());
        else if (e.getPropertyName().equals(SELECTED)) {
          // SELECTED must carry a non-null Boolean. setSelected also swaps the icon to match the
          // new state.
          Boolean selectedState = (Boolean) e.getNewValue();
          item.setSelected(selectedState.booleanValue());
          item.repaint();
        } else if (e.getPropertyName().equals(Action.NAME)) {
          String text = (String)e.getNewValue();
          item.setText(text);
          item.repaint();
        } else if (propertyName.equals("enabled")) {
          Boolean enabledState = (Boolean)e.getNewValue();
          item.setEnabled(enabledState.booleanValue());
          item.repaint();
        } else if (e.getPropertyName().equals(Action.SMALL_ICON)) {
          Icon icon = (Icon)e.getNewValue();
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

}
