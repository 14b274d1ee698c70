package com.brataza.service.bm.account;

/**
 * Marker interface for the state in which the customer and account data is ready to use.
 */
public interface ICustomerAndAccountServiceReady {
}
