/*
 * Combines order reading, the extra order attributes and their setters into one read-write type.
 */
package com.brataza.service.bm.orders.de.pro;

import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.bm.orders.setter.de.pro.IOrderSetterDEPRO;

public interface IOrderAllDEPRO extends IOrderAllDE, IOrderAttributesDEPRO, IOrderSetterDEPRO
{

}
