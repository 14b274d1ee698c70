/*
 * Joins the base order, the DE getters and the DE setters into one type.
 */
package com.brataza.service.bm.orders.de;

import com.brataza.service.bm.orders.IOrderAll;
import com.brataza.service.bm.orders.setter.de.IOrderSetterDE;

public interface IOrderAllDE extends IOrderAll, IOrderAttributesDE, IOrderSetterDE {
}
