/*
 * Wraps an OrderPanel built from a given order and display-group mask, with focus traversal
 * restricted to that panel's display set. The constructor calls createOrderDisplaySet, so
 * subclasses can supply their own display set. stepForward and stepBackward move focus relative to
 * the component that received the key event.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.TraversionControler;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.FocusManager;

/**
 * Base class for order change panels built around an OrderPanel
 * that is created from a predefined order.
 */
public abstract class PredefinedOrderChangePanel implements TraversionControler 
{
	/**
	 * One static table shared by every instance and passed to every panel created here; a change
	 * made through getModifier affects all of them.
	 */
	protected static final Hashtable<Integer,Integer> modifier = new Hashtable<Integer,Integer>();
	
  	/** Order Panel for this Editor */
 	protected OrderPanel orderPanel;		
  	
  	/**
  	 * Leaves orderPanel null.
  	 */
  	public PredefinedOrderChangePanel()
  	{
  	}
  	
  	public PredefinedOrderChangePanel(BaseOrder order, int orderPanelDefinition)
  	{
		// createOrderDisplaySet runs inside this constructor, before any subclass field
		// initializers.
		orderPanel = OrderPanel.createPanel(
				order, 
				orderPanelDefinition,
				modifier,
				true, 
				createOrderDisplaySet());
		getOrderPanel().setFocusCycleRoot(true);
		// Being a focus cycle root with the display set's focus chain keeps Tab traversal inside
		// the order panel.
		getOrderPanel().setFocusTraversalPolicy(getOrderPanel().getDisplaySet().getFocusChain());    	  		
  	}
  	

  	protected OrderDisplaySet createOrderDisplaySet() {
  		return new OrderDisplaySet();
  	}
  	
	public OrderPanel getOrderPanel() { return orderPanel; }
	
	public Hashtable<Integer,Integer> getModifier() {
	 	return modifier;
	}
	
	public void stepForward(KeyEvent keyEvent)
	{
		// The key event's source must be a Component, or the cast throws ClassCastException.
		FocusManager.getCurrentManager()
		.focusNextComponent((Component) keyEvent.getSource()); 			
	}  
	
	public void stepBackward(KeyEvent keyEvent)
	{
		FocusManager.getCurrentManager()
		.focusPreviousComponent ((Component) keyEvent.getSource());
	}	
}
