/*
 * Ties a check box to an Action so the action's selection state, text, tooltip, enabled flag and
 * command keep flowing into the button. Swing calls configurePropertiesFromAction once when the
 * action is set. The listener made below then handles each later property change.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

/**
 * This replacement CheckBox class will stay in sync with an Action object about
 * state or selection.
 */
public class ActionCheckBox extends JCheckBox
{
	public ActionCheckBox(Action a)
	{
		super(a);
	}

	@Override
	protected void configurePropertiesFromAction( Action a )
	{
      super.configurePropertiesFromAction(a);
      // Selection is copied only from an IApplicationAction; other Action types leave the check
      // box's own selected state unchanged.
      if(a instanceof IApplicationAction)
      {
	      setSelected(((IApplicationAction)a).isSelected());
      }
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener( Action a )
	{
		// This replaces Swing's default listener, so only the five properties tested below reach
		// the check box.
		return new PropertyChangeListener()
		{
         public void propertyChange(PropertyChangeEvent e)
         {
	         String propertyName = e.getPropertyName();
	         if (propertyName.equals("selected"))
	         {
	            // A "selected" event is taken to come from an IApplicationAction. The cast reads
	            // the current state from that action, not from the event's new value.
	            IApplicationAction a = (IApplicationAction)e.getSource();
	            ActionCheckBox.this.setSelected(a.isSelected());
	            ActionCheckBox.this.repaint();
	         }
	         else if (propertyName.equals(Action.NAME))
	         {
               String text = (String) e.getNewValue();
               ActionCheckBox.this.setText(text);
               ActionCheckBox.this.repaint();
	         }
	         else if (propertyName.equals(Action.SHORT_DESCRIPTION))
	         {
			    String text = (String) e.getNewValue();
		        ActionCheckBox.this.setToolTipText(text);
	         }
	         else if (propertyName.equals("enabled"))
	         {
	            Boolean enabledState = (Boolean) e.getNewValue();
	            ActionCheckBox.this.setEnabled(enabledState.booleanValue());
		        ActionCheckBox.this.repaint();
	         }
		     else if(propertyName.equals(Action.ACTION_COMMAND_KEY))
		     {
		        ActionCheckBox.this.setActionCommand((String)e.getNewValue());
		     }
		     }
	      };
   }
}
