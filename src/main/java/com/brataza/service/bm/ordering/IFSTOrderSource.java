/*
 * Holds an order source code, which IOrderActionPath accepts in place of the raw string.
 */
package com.brataza.service.bm.ordering;

public interface IFSTOrderSource {

    String getOrderSourceCode();
}
