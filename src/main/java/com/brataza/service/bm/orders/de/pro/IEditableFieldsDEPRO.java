/*
 * Extends the inherited editability checks with one flag for the dripping quantity.
 */
package com.brataza.service.bm.orders.de.pro;

import com.brataza.service.bm.orders.de.IEditableFieldsDE;

public interface IEditableFieldsDEPRO extends IEditableFieldsDE {

   boolean isDrippingQuantityEditable();
  
}
