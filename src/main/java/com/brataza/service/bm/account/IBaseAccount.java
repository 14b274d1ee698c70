/*
 * Read-only account data that both accounts and depots share: title, type, number, currency and
 * roles. The contract group is available both as its id and as the group object.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.List;

public interface IBaseAccount {

  ICSValue getTitle();

  ICSValue getType();

  ICSValue getNumber();

  ICSContractId getContractGroupId();

  IContractGroup getContractGroup();

  List<ICSAccountRole> getRoles();

  ICSValue getCurrency();

}
