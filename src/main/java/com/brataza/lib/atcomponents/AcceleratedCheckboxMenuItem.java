/*
 * Turns a Swing menu item into a checkbox item that takes its checked state and state icons from
 * its Action. configurePropertiesFromAction reads the SELECTED, SMALL_SELECTED_ICON and
 * SMALL_UNSELECTED_ICON values and passes them to setSelected, which installs the shared cIcon and
 * then updates the button model. Later changes reach the item through a listener that the Action
 * holds and that reaches the item only weakly.
 */
package com.brataza.lib.atcomponents;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Checkbox-Menueeintrag auf Basis von AcceleratedMenuItem. Die Icons fuer den selektierten bzw. nicht selektierten
 * Zustand sowie der Selektionszustand werden aus der Action uebernommen.
 *
 */
public class AcceleratedCheckboxMenuItem extends AcceleratedMenuItem
{
   public static final String SMALL_SELECTED_ICON = "SmallSelectedIcon";
   public static final String SMALL_UNSELECTED_ICON = "SmallUnselectedIcon";
   public static final String SELECTED = "selected";
   public static final String SELECTED_SHORT_DESCRIPTION = "SelectedShortDescription";
   public static final String UNSELECTED_SHORT_DESCRIPTION = "UnSelectedShortDescription";
   /**
    * Shared by every checkbox item. CheckBoxIcon paints from whichever button it is drawn for, so
    * one 16-pixel instance serves all of them.
    */
   protected static Icon cIcon = new CheckBoxIcon(16);
   /**
    * Both stay null when the Action has no such values.
    */
   private Icon selectedIcon = null;
   private Icon unselectedIcon = null;


   public AcceleratedCheckboxMenuItem(final Action rAction)
   {
      super(rAction); // AcceleratedMenuItem

      // erneut aufrufen, da die Feldinitialisierung die im Super-Konstruktor gesetzten Icons zuruecksetzt
      configurePropertiesFromAction(rAction);
      // Covers Actions without a SELECTED value, for which configurePropertiesFromAction never
      // calls setSelected.
      setSelected(isSelected());
   }

   public void setSelected(final boolean selectedB)
   {
      if (selectedIcon != null)
      {
         setIcon(selectedB ? selectedIcon : unselectedIcon);
      }

      // cIcon is the icon left on the item, and it paints the checked or empty box from the model
      // state set on the next line.
      setIcon(cIcon);

      super.setSelected(selectedB);
   }

   /**
    * Ignores the number and hands back the item's current icon.
    */
   protected Icon getIcon(final int i)
   {
      return getIcon();
   }

   protected void configurePropertiesFromAction(final Action action)
   {
      super.configurePropertiesFromAction(action);
      setAccelerator((action != null) ? (KeyStroke) action.getValue(Action.ACCELERATOR_KEY) : null);

      // Each cast throws ClassCastException if the Action stores another type under that key, and
      // an absent key gives null.
      final Boolean selected = (action != null) ? (Boolean) action.getValue(SELECTED) : null;
      final ImageIcon selectedIcon = (action != null) ? (ImageIcon) action.getValue(SMALL_SELECTED_ICON) : null;
      final ImageIcon unselectedIcon = (action != null) ? (ImageIcon) action.getValue(SMALL_UNSELECTED_ICON) : null;
      this.selectedIcon = selectedIcon;
      this.unselectedIcon = unselectedIcon;

      if (selected != null)
      {
         setSelected(selected);
      }
   }

   protected PropertyChangeListener createActionPropertyChangeListener(final Action action)
   {
      // JMenuItem registers this listener on the Action, and the listener reaches the item only
      // through a weak reference.
      return createCheckboxListener(this, action);
   }

   // Static, so the listener holds the item only through its weak reference and the action does
   // not keep a discarded item alive.
   private static PropertyChangeListener createCheckboxListener(final AcceleratedCheckboxMenuItem item, final Action action)
   {
      return new AcceleratedMenuItem.ActionPropertyListener(item, action)
      {
         // Runs only while the item is still reachable, and property names not matched below are
         // ignored.
         public void handlePropertyChange(final PropertyChangeEvent e, final AcceleratedMenuItem iAcceleratedMenuItem)
         {
            // The listener was registered with a checkbox item, so the cast holds.
            final AcceleratedCheckboxMenuItem ACheckboxMenuItem = (AcceleratedCheckboxMenuItem) iAcceleratedMenuItem;
            final String propertyName = e.getPropertyName();

            // A null KeyStroke removes the accelerator.
            if (Action.ACCELERATOR_KEY.equals(e.getPropertyName()))
            {
               final KeyStroke newKeyStroke = (KeyStroke) e.getNewValue();

               ACheckboxMenuItem.setAccelerator(newKeyStroke);
            }
            else if (e.getPropertyName().equals(SELECTED))
            {
               // The new value must be a non-null Boolean, or unboxing throws.
               final Boolean selected = (Boolean) e.getNewValue();

               ACheckboxMenuItem.setSelected(selected.booleanValue());
               ACheckboxMenuItem.repaint();
            }
            else if (e.getPropertyName().equals(Action.NAME))
            {
               final String text = (String) e.getNewValue();

               ACheckboxMenuItem.setText(text);
               ACheckboxMenuItem.repaint();
            }
            else if (propertyName.equals("enabled"))
            {
               final Boolean enabledState = (Boolean) e.getNewValue();

               ACheckboxMenuItem.setEnabled(enabledState.booleanValue());
               ACheckboxMenuItem.repaint();
            }
            else if (e.getPropertyName().equals(Action.SMALL_ICON))
            {
               // Sets the Action's small icon directly until the next setSelected call installs
               // cIcon again. invalidate lets the layout pick up the new icon size.
               final Icon SmalIcon = (Icon) e.getNewValue();

               ACheckboxMenuItem.setIcon(SmalIcon);
               ACheckboxMenuItem.invalidate();
               ACheckboxMenuItem.repaint();
            }
            else if (e.getPropertyName().equals(Action.MNEMONIC_KEY))
            {
               ACheckboxMenuItem.setMnemonic(((Integer) e.getNewValue()).intValue());
               ACheckboxMenuItem.invalidate();
               ACheckboxMenuItem.repaint();
            }
         }
      };
   }


}
