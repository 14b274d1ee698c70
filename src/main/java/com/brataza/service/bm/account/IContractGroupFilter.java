/*
 * Predicate that picks contract groups, as ICustomerService queries use it.
 */
package com.brataza.service.bm.account;

public interface IContractGroupFilter {

  public boolean match( final IContractGroup contractGroup );

}
