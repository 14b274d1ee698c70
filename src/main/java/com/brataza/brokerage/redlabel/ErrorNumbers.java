package com.brataza.brokerage.redlabel;

/**
 * The error numbers of the broker interface, inherited by
 * {@link com.brataza.brokerage.whitelabel.ErrorConstants}. No caller reads an error number of its
 * own through ErrorConstants yet, so the interface declares none.
 */
public interface ErrorNumbers {
}
