package com.brataza.service.bm.ordering;

/**
 * Base of add, change and cancel parameters; all share the validate-only flag.
 */
public interface IOrderRequestParameters {

    //return true if the order should only be tested for validity
    boolean withValidateOnly();
}
