/*
 * Marker subtype of IEditableFields that declares no members of its own.
 */
package com.brataza.service.bm.orders.de;

import com.brataza.service.bm.orders.IEditableFields;

public interface IEditableFieldsDE extends IEditableFields {
}
