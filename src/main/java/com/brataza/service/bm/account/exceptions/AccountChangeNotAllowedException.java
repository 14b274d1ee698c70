package com.brataza.service.bm.account.exceptions;

/**
 * Tells that switching to the new Account is not allowed.
 */
@SuppressWarnings("serial")
public class AccountChangeNotAllowedException extends Exception {

}
