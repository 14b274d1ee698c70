/*
 * Setup-side counterpart of IBaseAccount, used to assign account roles.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSAccountRole;

import java.util.List;

public interface IBaseAccountInit {

  void setRoles( List<ICSAccountRole> roles );

}
