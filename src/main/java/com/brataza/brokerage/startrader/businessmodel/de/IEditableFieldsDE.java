/*
 * Adds no members to IEditableFields; OrderControllerDE.getEditableFields returns this type.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IEditableFields;

public interface IEditableFieldsDE extends IEditableFields {


}
