/*
 * Full account view that can be refreshed. It adds currency, balance and credit limit to the base
 * account data, keeps accounting entries that can be added, cleared and observed as a list, and
 * links the account to its depot.
 */
package com.brataza.service.bm.account;

import com.brataza.brokerage.startrader.businessmodel.IRefreshable;
import com.brataza.brokerage.startrader.businessmodel.ObservableList;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;

public interface IAccount extends IRefreshable, IBaseAccount {

  ICSAccountCurrency getCurrency();

  ICSAccountBalance getBalance();

  ICSCreditLimit getCreditLimit();

  void addAccountingEntry(IAccountingEntry accountingEntry);

  void clear();

  ObservableList getAccountingEntriesList();

  boolean equals( Object other );

  boolean hasDefaultAccountType();

  IDepot getDepot();

}
