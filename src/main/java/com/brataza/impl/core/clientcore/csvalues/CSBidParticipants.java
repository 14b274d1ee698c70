/*
 * Integer-typed value under BID_PARTICIPANTS, built the same way as CSAskParticipants: a key
 * constant and two constructors that delegate to BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSBidParticipants;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBidParticipants extends BaseIntegerCSValue implements ICSBidParticipants {
    protected static final String CONFIGURATION_KEY = "BID_PARTICIPANTS";

	public CSBidParticipants(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	/**
	 * Reachable only from within the package. A ValueNotSupportedException here can come only from
	 * the base constructor.
	 */
	CSBidParticipants() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
