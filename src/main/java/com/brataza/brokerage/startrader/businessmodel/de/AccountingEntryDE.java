/*
 * Holds an accounting entry in the DE model, with four typed getters that read the value date,
 * amount, opponent and message from the generic field store through get(Class). The AllowedFields
 * annotation lists exactly these four value classes, so the fields the entry may carry and the
 * getters that expose them stay in step.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.AccountingEntry;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.service.bm.account.de.IAccountingEntryDE;
import com.brataza.service.clientcore.csvalues.ICSAccountingAmount;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingMessageDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingOpponentDE;
import com.brataza.service.clientcore.csvalues.de.ICSValueDateDE;

@AllowedFields ({
	ICSValueDateDE.class,
	ICSAccountingAmount.class,
	ICSAccountingOpponentDE.class,
	ICSAccountingMessageDE.class
})
/**
 * IAccountingEntryDE implementation for de.
 * @see com.brataza.brokerage.startrader.businessmodel.AccountingEntry AccountingEntry
 */
public class AccountingEntryDE extends AccountingEntry implements IAccountingEntryDE 
{

	@Override /**@see com.brataza.service.bm.account.de.IAccountingEntryDE#getValueDate()*/
	public ICSValueDateDE getValueDate() 
	{
		// No default is supplied here; each getter returns whatever get yields for its value
		// class.
		return get(ICSValueDateDE.class);
	}

	@Override /**@see com.brataza.service.bm.account.de.IAccountingEntryDE#getAccountingAmount()*/
	public ICSAccountingAmount getAccountingAmount() 
	{
		return get(ICSAccountingAmount.class);
	}

	/**@see com.brataza.service.bm.account.de.IAccountingEntryDE#getAccountingOpponent()*/
	public ICSAccountingOpponentDE getAccountingOpponent()
	{
		return get(ICSAccountingOpponentDE.class);
	}

	/**@see com.brataza.service.bm.account.de.IAccountingEntryDE#getAccountingMessage()*/
	public ICSAccountingMessageDE getAccountingMessage() 
	{
		return get(ICSAccountingMessageDE.class);
	}

	
}
