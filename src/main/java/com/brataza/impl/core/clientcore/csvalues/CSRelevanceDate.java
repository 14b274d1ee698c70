/*
 * Date-time value for ICSRelevanceDate that inherits all behavior from BaseDateTimeCSValue and
 * only supplies a fixed key plus two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSRelevanceDate;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSRelevanceDate extends BaseDateTimeCSValue implements ICSRelevanceDate {

	protected static final String CONFIGURATION_KEY = "RelevanceDateKey";

	/**
	 * Any ValueNotSupportedException raised by the base constructor for this descriptor reaches
	 * the caller unchanged, since nothing here catches it.
	 */
	public CSRelevanceDate(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSRelevanceDate () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
