/*
 * Setup interface for the customer data. It creates a contract group for an id or reuses the
 * existing one, and it stores the login user, the parsed default contract group and product, the
 * initial clearing account and the roles.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSContractId;

import java.util.List;

public interface ICustomerServiceInit {

  IContractGroupInit getOrCreateContractGroup( ICSContractId contractGroupId );

  void setLoginUser( String loginUser );

  String getLoginUser();

  void setParsedDefaultContractGroup( final String parsedDefaultContractGroup );

  String getParsedDefaultContractGroup();

  void setParsedDefaultProduct( String productCategory );

  String getParsedDefaultProduct();

  void setInitialClearingAccount( final IAccount initialClearingAccount );

  void setRoles( List<String> roles );
}
