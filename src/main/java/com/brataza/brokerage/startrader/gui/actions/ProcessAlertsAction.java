/*
 * Base for actions that run processAlertLimit on each alert limit selected in the active panel.
 * Both canPerform and applicationActionPerformed first check that the panel is an IAlertResource
 * and store it in resource. Subclasses supply processAlertLimit, which reports each limit's result
 * as a boolean.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;
import com.brataza.service.bm.marketdata.push.alerts.IAlertResource;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

abstract public class ProcessAlertsAction extends ScopedAction
{
	protected IAlertResource resource;
	
	public ProcessAlertsAction()
	{
		super(null);
	}
	
	public int applicationActionPerformed(ActionEvent e, IBasePanel basePanel)
	{	
		// A panel that is not an alert resource returns 2 without processing anything.
		if (!(basePanel instanceof IAlertResource))
		{			
			return 2;
		}
		
		resource = (IAlertResource) basePanel;	
		
		Collection alerts = resource.getSelectedAlertLimits();		
		boolean error = false;
		
		// A null collection processes nothing and returns 1.
		if (alerts != null)
		{
			for (Iterator it = alerts.iterator(); it.hasNext();)
			{
				IAlertLimit alertLimit = (IAlertLimit) it.next();					
				// Every limit is processed even after a failure; any false result makes the action
				// return 4.
				if (!processAlertLimit(alertLimit)) error = true;				
			}
		}
		
		if (error) return 4;
		
		return 1;
	}
	
	public boolean canPerform()
	{					
		if (!(getProcessedPanel() instanceof IAlertResource))
		{
			return false;
		}
		
		resource = (IAlertResource) getProcessedPanel();
		
		// At least one alert limit must be selected before the superclass is asked.
		if (resource == null || resource.getNumberOfSelectedAlertLimits() <= 0) return false;
		
		return super.canPerform();
	}

	abstract boolean processAlertLimit(IAlertLimit alertLimit);
}
