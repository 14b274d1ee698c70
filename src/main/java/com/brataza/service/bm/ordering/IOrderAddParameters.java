/*
 * Request parameters for adding orders; the only member is the inherited validate-only flag.
 */
package com.brataza.service.bm.ordering;

public interface IOrderAddParameters extends IOrderRequestParameters {
}
