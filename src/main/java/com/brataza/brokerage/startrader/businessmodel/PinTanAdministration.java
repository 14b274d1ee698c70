/*
 * Holds the PIN and TAN values collected from the user as one object, which RequestFactory hands
 * to the PIN change request. Each field is only stored and returned, with no check or copy.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/** Common class to administrate all Pin and Tan values from user interaction */
public class PinTanAdministration
{
	private CSValue pin;

	private CSValue newPin;

	/**
	 * Unlike the other four fields, tan is typed as the ICSValue interface rather than the
	 * concrete CSValue.
	 */
	private ICSValue tan;

	private CSValue activeTan;

	private CSValue newTan;

	public void setPin(CSValue pin)
	{
		this.pin = pin;
	}

	public CSValue getPin()
	{
		return pin;
	}

	public void setNewPin(CSValue newPin)
	{
		this.newPin = newPin;
	}

	public CSValue getNewPin()
	{
		return newPin;
	}

	public void setTan(ICSValue tan)
	{
		this.tan = tan;
	}

	public ICSValue getTan()
	{
		return tan;
	}

	public void setActiveTan(CSValue activeTan)
	{
		this.activeTan = activeTan;
	}

	public CSValue getActiveTan()
	{
		return activeTan;
	}

	public void setNewTan(CSValue newTan)
	{
		this.newTan = newTan;
	}

	public CSValue getNewTan()
	{
		return newTan;
	}

}
