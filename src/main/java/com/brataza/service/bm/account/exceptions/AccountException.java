/*
 * Account-specific ClassifiedException. Each constructor hands its id, message and optional
 * details and cause straight to the parent constructor.
 */
package com.brataza.service.bm.account.exceptions;

import com.brataza.util.ClassifiedException;

import java.util.List;

public class AccountException extends ClassifiedException {

  public AccountException( final Integer id, final String message ) {
    super( id, message );
  }

  public AccountException( final Integer id, final String message, Exception cause ) {
    super( id, message, cause );
  }

  public AccountException( Integer id, String message, final List details, final Exception cause ) {
    super( id, message, details, cause );
  }

}
