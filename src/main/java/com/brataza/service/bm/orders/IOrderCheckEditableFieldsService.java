/*
 * Gives, for one order, the IEditableFields flags saying which of its fields may change.
 */
package com.brataza.service.bm.orders;

public interface IOrderCheckEditableFieldsService<T extends IEditableFields> {

    public T getEditableFields(IOrder order);
}
