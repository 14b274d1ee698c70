/*
 * Account lookups, by account number or by account type, plus registration of accounts, the
 * allowed accounts, and creation of accounts and account sources. The three update methods refresh
 * a given account, its depot or its accounting entries from the backend. Each takes a
 * CancelTrigger and reports failure as a ClassifiedException.
 */
package com.brataza.service.bm.account;

import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassifiedException;

import java.util.Vector;

/**
 * Der <code>IAccountService</code> kapselt Funktionalität, die das Laden von AccountInformationen via BackEnd erledigt.
 */
public interface IAccountService {

  @Deprecated
  IDepot getDepot( IAccount ownerAccount );

  IAccount getAccount( ICSValue accountNumber );

  IAccount getAccountByType( ICSValue accountType );

  void register( final IAccount accountToRegister );

  Vector<IAccount> getAllowedAccounts();

  void updateAccount( IAccount account, CancelTrigger triggerCancel ) throws ClassifiedException;

  void updateDepot( IAccount account, CancelTrigger triggerCancel ) throws ClassifiedException;

  /**
   * entryCount is passed along with the account and the trigger, so callers choose how many
   * accounting entries to request.
   */
  void updateAccountEntries( IAccount account, int entryCount, CancelTrigger triggerCancel )
      throws ClassifiedException;

  IAccount createAccount();

  <A extends IAccount> IAccountSource<A> createAccountSource();

  IAccount getInitialAccountValue();

}
