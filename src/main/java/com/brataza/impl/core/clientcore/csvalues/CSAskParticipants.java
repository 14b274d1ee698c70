/*
 * Integer-typed value bound to the key ASK_PARTICIPANTS, with two constructors that forward
 * straight to BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSAskParticipants;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAskParticipants extends BaseIntegerCSValue implements ICSAskParticipants {
    protected static final String CONFIGURATION_KEY = "ASK_PARTICIPANTS";

	/**
	 * Passes the descriptor on unchanged, so this class does no checking of its own.
	 */
	public CSAskParticipants(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	/**
	 * This constructor has no access modifier and is visible only inside the package.
	 */
	CSAskParticipants() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
