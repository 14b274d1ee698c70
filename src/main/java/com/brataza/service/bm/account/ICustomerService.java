package com.brataza.service.bm.account;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.List;

/**
 * The <code>ICustomerService</code> gives access to the customer's account data.
 * <p/>
 * A user is allocated to one or more contract groups (<code>IContractGroup</code>), which group
 * <code>IBaseAccount</code>s together.
 */
public interface ICustomerService {

  IContractGroup getDefaultContractGroup();

  /**
   * Ids are passed as ICSValue here, while IContractGroup reports an ICSContractId.
   */
  IContractGroup getContractGroup( final ICSValue contractGroupId );

  ICSValue getDefaultContractGroupId();

  void setDefaultContractGroupId( final ICSValue contractGroupIdFromBackend );

  IAccount getInitialClearingAccount();

  /**
   * Each filtered lookup uses its own filter type: contract groups take IContractGroupFilter,
   * accounts take IAccountFilter.
   */
  List<IContractGroup> getContractGroupsFor( final IContractGroupFilter contractGroupFilter );

  List<IBaseAccount> getAccountsFor( final IAccountFilter accountFilter );

  IBaseAccount getAccountFor( final IAccountFilter accountFilter, final ICSValue accountNumber );

}
