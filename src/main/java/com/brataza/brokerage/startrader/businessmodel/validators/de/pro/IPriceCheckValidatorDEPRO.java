/*
 * Validator contract for a percentage limit that is either set locally or inherited from the
 * controller. It offers a direct setter that skips change notification, and a CS value view of the
 * limit.
 */
package com.brataza.brokerage.startrader.businessmodel.validators.de.pro;

import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckValidator;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface IPriceCheckValidatorDEPRO extends IPriceCheckValidator{

	void setPercentagePriceCheckValueDirect(double dVal);
	
	void setPercentagePriceCheckValue(double dVal);
	
	boolean isLocalValue();
	
	double getPercentagePriceCheckValue();
	
	ICSValue getCSPercentagePriceCheckValue();
}
