/*
 * Holds an order's source, action and form. Each of the three can be set from its IFST holder or
 * from a raw code string and is read back as a string. getOrderApplication and getOrderActionPath
 * return two further strings.
 */
package com.brataza.service.bm.ordering;

public interface IOrderActionPath {

    void setOrderSource(IFSTOrderSource orderSource);

    void setOrderSource(String orderSourceCode);

    String getOrderSource();

    void setOrderAction(IFSTOrderAction orderAction);

    void setOrderAction(String orderActionCode);

    String getOrderAction();

    void setOrderForm(IFSTOrderForm orderForm);

    void setOrderForm(String orderFormCode);

    String getOrderForm();

    String getOrderApplication();

    String getOrderActionPath();
}
