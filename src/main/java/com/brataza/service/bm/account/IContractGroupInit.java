/*
 * Setup-side view of a contract group, used to add accounts to it.
 */
package com.brataza.service.bm.account;

public interface IContractGroupInit {

  void addAccount( final IBaseAccount account );

}
