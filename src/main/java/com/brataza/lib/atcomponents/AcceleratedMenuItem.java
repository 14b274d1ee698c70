package com.brataza.lib.atcomponents;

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
 * Erweiterung von JMenuItem. Bei der Erzeugung (setIcon) wird anhand des Klassennamens der Action ein Icon-Key aus
 * dem Bundle gelesen, um so das Icon des Menu- bzw. Toolitems zu bestimmen.
 *
 * Die Action-Listener werden ueber schwache Referenzen gehalten, damit nicht mehr benutzte Items wieder von ihren
 * Actions abgemeldet werden.
 *
 */
public abstract class AcceleratedMenuItem extends JMenuItem
{
   private static Logger LOG = Logger.getLogger(AcceleratedMenuItem.class.getName());
   /**
    * Shared by the listeners of all items of every subclass, and created on the first
    * registration.
    */
   private static ReferenceQueue referenceQueue;


   public AcceleratedMenuItem(final Action rAction)
   {
      super(rAction); // JMenuItem
      // Only fills in an icon when the action did not already supply one.
      setIcon(); // Icon ueber ActionName laden
   }

   public AcceleratedMenuItem(final String label)
   {
      super(label);
      setIcon(); // Icon ueber ActionName laden
   }

   protected void setIcon()
   {
      if (getIcon() == null)
      {
         try
         {
            if (getAction() != null)
            {
               // Action Class extrahieren, ohne Packages
               final String className = getAction().getClass().toString();
               String actionClass = className.substring(className.lastIndexOf('.') + 1);

               // Modification und Country entfernen
               String modification = ClassResolver.getModification();
               // Modification is removed before country, so a name ending in country followed by
               // modification loses both. In the opposite order only the country goes.
               if ((modification != null) && (actionClass.endsWith(modification)))
               {
                  actionClass = actionClass.substring(0, actionClass.length() - ClassResolver.getModification().length());
               }
               // A null country makes endsWith throw, which ends in the catch below with no icon.
               if (actionClass.endsWith(ClassResolver.getCountry()))
               {
                  actionClass = actionClass.substring(0, actionClass.length() - ClassResolver.getCountry().length());
               }

               // NLS mit Key "icon.<Klassenname>" lesen
               String iconName = NLS.getNLS("icon." + actionClass);

               // An empty bundle value means no icon is set.
               if (iconName.length() > 0)
               {
                  // A value such as "x:12" hands on the icon number after ':', here 12. A value
                  // without ':' after its first character sets no icon.
                  final int index = iconName.indexOf(":");
                  if (index > 0)
                  {
                     setIcon(getIcon(Integer.parseInt(iconName.substring(index + 1))));
                  }
               }
            }
         }
         catch (Exception e)
         {
            // Any failure is logged at level 1, and the item is built without an icon.
            LOG.log(1, e);
         }
      }
   }

   // delegate method
   protected abstract Icon getIcon(int i);


   // delegate methode -- von AbstractButton geerbt
   protected void configurePropertiesFromAction(final Action action)
   {
      super.configurePropertiesFromAction(action);
      // A null action clears the accelerator.
      setAccelerator((action != null) ? (KeyStroke) action.getValue(Action.ACCELERATOR_KEY) : null);
   }

   // delegate methode -- von AbstractButton geerbt
   protected PropertyChangeListener createActionPropertyChangeListener(final Action a)
   {
      return createListener(this, a);
   }

   // Static, so the listener holds the item only through its weak reference and the action does
   // not keep a discarded item alive.
   private static PropertyChangeListener createListener(final AcceleratedMenuItem c, final Action a)
   {
      return new ActionPropertyListener(c, a)
      {
         public void handlePropertyChange(final PropertyChangeEvent e, final AcceleratedMenuItem item)
         {
            final String propertyName = e.getPropertyName();

            // Constant first, so an event without a property name does not fail here.
            if (Action.ACCELERATOR_KEY.equals(e.getPropertyName()))
            {
               final KeyStroke newKeyStroke = (KeyStroke) e.getNewValue();

               item.setAccelerator(newKeyStroke);
            }
            else if (e.getPropertyName().equals(Action.NAME))
            {
               final String text = (String) e.getNewValue();

               item.setText(text);
               item.repaint();
            }
            else if (propertyName.equals("enabled"))
            {
               // A null new value throws on unboxing, as it does for the mnemonic.
               final Boolean enabledState = (Boolean) e.getNewValue();

               item.setEnabled(enabledState.booleanValue());
               item.repaint();
            }
            else if (e.getPropertyName().equals(Action.SMALL_ICON))
            {
               final Icon SmalIcon = (Icon) e.getNewValue();

               item.setIcon(SmalIcon);
               item.invalidate();
               item.repaint();
            }
            else if (e.getPropertyName().equals(Action.MNEMONIC_KEY))
            {
               item.setMnemonic(((Integer) e.getNewValue()).intValue());
               item.invalidate();
               item.repaint();
            }
         }
      };
   }


   // Inner Classes ----------------------------------------------------------------------------------------------------

   abstract static class ActionPropertyListener implements PropertyChangeListener
   {
      /**
       * The item is held through a weak reference and the action strongly, so the listener can
       * still remove itself once the item is gone.
       */
      private WeakReference reference;
      private Action action;

      ActionPropertyListener(final AcceleratedMenuItem iAcceleratedMenuItem, final Action a)
      {
         register(iAcceleratedMenuItem);
         action = a;
      }

      /**
       * Cleanup happens only here and in propertyChange. Listeners of collected items stay on
       * their actions until another item registers or the action fires.
       */
      public void register(final AcceleratedMenuItem iAcceleratedMenuItem)
      {
         if (referenceQueue == null)
         {
            referenceQueue = new ReferenceQueue();
         }
         ListenerReference ref;

         // Listener bereits eingesammelter Items von ihren Actions abmelden
         while ((ref = (ListenerReference) referenceQueue.poll()) != null)
         {
            // The listener comes from ListenerReference, because the item it pointed to is already
            // gone.
            final ActionPropertyListener l = (ActionPropertyListener) ref.getListener();
            final Action a = l.getAction();
            if (a != null)
            {
               a.removePropertyChangeListener(l);
            }
         }
         // The reference stays reachable through this listener and its action, which it must be to
         // get enqueued.
         reference = new ListenerReference(iAcceleratedMenuItem, referenceQueue, this);
      }

      public AcceleratedMenuItem getItem()
      {
         return (AcceleratedMenuItem) reference.get();
      }

      public Action getAction()
      {
         return action;
      }

      public void propertyChange(final PropertyChangeEvent e)
      {
         // Removes itself from the action that fired, not from the stored one.
         final Action action = (Action) e.getSource();
         final AcceleratedMenuItem item = getItem();

         if (item == null)
         {
            action.removePropertyChangeListener(this);
         }
         else
         {
            handlePropertyChange(e, item);
         }
      }

      abstract void handlePropertyChange(PropertyChangeEvent e, AcceleratedMenuItem iAcceleratedMenuItem);
   }

   /**
    * Weak to the item, strong to its listener.
    */
   private static class ListenerReference extends WeakReference
   {
      private Object listener;

      ListenerReference(final Object ref, final ReferenceQueue q, final Object l)
      {
         super(ref, q);
         listener = l;
      }

      public Object getListener()
      {
         return listener;
      }
   }


}
