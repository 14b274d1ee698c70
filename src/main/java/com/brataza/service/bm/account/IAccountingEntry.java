/*
 * Single booking on an account, held as a data keeper, with its transaction date and order
 * counter.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.clientcore.csvalues.ICSTransactionDate;
import com.brataza.service.data.IDataKeeper;

public interface IAccountingEntry extends IDataKeeper {

  ICSTransactionDate getTransactionDate();

  ICSOrderCounter getOrderCounter();

}
