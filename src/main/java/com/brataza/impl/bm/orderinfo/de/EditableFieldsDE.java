/*
 * The DE editable-fields type reuses EditableFields unchanged and exposes it as IEditableFieldsDE.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.impl.bm.orderinfo.EditableFields;
import com.brataza.service.bm.orders.de.IEditableFieldsDE;

public class EditableFieldsDE extends EditableFields implements IEditableFieldsDE {

}//-- class EditableFieldsDE
