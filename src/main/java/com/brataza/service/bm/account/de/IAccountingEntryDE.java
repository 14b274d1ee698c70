/*
 * Market-specific accounting entry that exposes a value date, an amount, the opposite party and a
 * booking message as typed client values.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccountingEntry;
import com.brataza.service.clientcore.csvalues.ICSAccountingAmount;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingMessageDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingOpponentDE;
import com.brataza.service.clientcore.csvalues.de.ICSValueDateDE;

public interface IAccountingEntryDE extends IAccountingEntry {

	  ICSValueDateDE getValueDate();

	  ICSAccountingAmount getAccountingAmount();

	  ICSAccountingOpponentDE getAccountingOpponent();

	  ICSAccountingMessageDE getAccountingMessage();

}
