/*
 * Binds a Stop action to at most one CancelTrigger. setTrigger detaches this listener from the
 * previous trigger, attaches it to the new one and copies the new trigger's enabled state, or
 * disables the action for null. cancelTriggerChanged then keeps that state in step. Performing the
 * action calls cancel, giving 1 on success and 2 otherwise.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CancelTriggerEvent;
import com.brataza.service.com.backend.requests.CancelTriggerListener;

import java.awt.event.ActionEvent;

public class StopAction extends NoScopedAction implements CancelTriggerListener
{
	CancelTrigger trigger;
	
    
	public StopAction()
	{
		super("Stop");
		this.setTrigger(null);
	}

	public boolean canPerform()
	{
		return trigger != null && trigger.isEnabled();
	}

	
	public int applicationActionPerformed(ActionEvent e)
	{
		if (this.trigger != null && this.trigger.cancel())
			return 1;
		else
			return 2;
	}


	public synchronized void setTrigger(CancelTrigger trigger)
	{
		if (this.trigger != null)
			this.trigger.removeTriggerListener(this);
		this.trigger = trigger;
		if (this.trigger != null)
		{
			trigger.addTriggerListener(this);
			this.setEnabled(trigger.isEnabled());
		}
		else
			this.setEnabled(false);
	}

	/**
	 * Detaches only when the given trigger is the one currently held, so a caller holding an older
	 * trigger cannot clear a newer one.
	 */
	public synchronized boolean removeTrigger(CancelTrigger trigger)
	{
		if (trigger != null && this.trigger == trigger)
		{
			this.setTrigger(null);
			return true;
		}
		return false;
	}
	
	public CancelTrigger getTrigger()
	{
		return this.trigger;
	}
	
	public void cancelTriggerChanged(CancelTriggerEvent event)
	{
		// Change codes other than 1 and 2 leave the enabled state as it is.
		switch(event.getChange())
		{
			case 1:
				this.setEnabled(true);
				break;
			case 2:
				this.setEnabled(false);
				break;
		}
	}

}
