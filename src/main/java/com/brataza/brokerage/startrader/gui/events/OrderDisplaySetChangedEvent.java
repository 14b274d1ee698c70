/*
 * An event for a change in an order display set, carrying the index of the changed component, the
 * new and old values as strings, and a change type. The value accessors convert the new value on
 * each call through the ICSValueFactory service looked up via OSGiServices.
 */
package com.brataza.brokerage.startrader.gui.events;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import javax.swing.event.ChangeEvent;

public class OrderDisplaySetChangedEvent extends ChangeEvent
{
	//**********************************************************************************************
	// Instance Data
	//**********************************************************************************************

	private int changedComponentIndex;
	private String newValue;
	private String oldValue;
	private int changeType;

	//**********************************************************************************************
	// Constructor
	//**********************************************************************************************

	public OrderDisplaySetChangedEvent(Object source, int changedComponentIndex, String newValue, String oldValue, int changeType)
	{
		super(source);
		this.changedComponentIndex = changedComponentIndex;
		this.newValue = newValue;
		this.oldValue = oldValue;
		this.changeType = changeType;
	}

	//**********************************************************************************************
	// Acessor Methods
	//**********************************************************************************************

	public int getChangedComponentIndex()
	{
		return changedComponentIndex;
	}

	public String getNewValue()
	{
		return newValue;
	}

	public String getOldValue()
	{
		return oldValue;
	}

	/**
	 * Builds a CSValue from the component index and the new string each time it is called; the old
	 * value plays no part.
	 */
	public CSValue getCSValue()
	{
		return OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(changedComponentIndex, newValue, true);
	}

	/**
	 * The system form of the value built by getCSValue, so each call repeats that conversion.
	 */
	public String getValue()
	{
		return getCSValue().getSystemValue();
	}

	/**
	 * @return Returns whether the changed value in this event is the new value.
	 */
	public boolean isValueChanged()
	{
		return true; // always value changed
	}

	public int getChangeType()
	{
		return changeType;
	}
}
