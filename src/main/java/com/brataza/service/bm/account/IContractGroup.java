/*
 * Group of base accounts under one contract id, with a default account, a size, and lookup through
 * an IAccountFilter.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSContractId;

import java.util.List;

public interface IContractGroup {

  IAccount getDefaultAccount();

  int getAccountsSize();

  Iterable<IBaseAccount> getAccounts();

  ICSContractId getContractGroupId();

  List<IBaseAccount> getAccountsFor( final IAccountFilter accountFilter );

}
