/*
 * Predicate that picks base accounts, as used by contract-group lookups.
 */
package com.brataza.service.bm.account;

public interface IAccountFilter {

  public boolean match( final IBaseAccount baseAccount );

}
