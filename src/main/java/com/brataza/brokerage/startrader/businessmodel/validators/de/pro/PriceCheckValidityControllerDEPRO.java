/*
 * Service contract for the global price check settings: maximum total values for confirmation and
 * rejection, the default percentage gap, a flag enabling each check, and the scopes and mode that
 * the validator reads on each validate call. The scope constants select buy orders, sell orders or
 * both, and getValidator returns the validator for a quote key.
 */
package com.brataza.brokerage.startrader.businessmodel.validators.de.pro;

import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public interface PriceCheckValidityControllerDEPRO extends PriceCheckValidityController {
	public static final int BUY_SELL = 0;
	public static final int BUY = 1;
	public static final int SELL = 2;
	
	/**
	 * Only MODE_REJECT changes validator behaviour; any other mode lets non-silent checks ask the
	 * user.
	 */
	public static final int MODE_DIALOG = 1;
	public static final int MODE_REJECT = 3;
	
	boolean isPercentageActive();
	
	double getMaximalValueConfirmation();
	
	double getMaximalValueRejection();

	double getMaximalPercentageCourseDifference();
	
	void setMaximalPercentageCourseDifference(double dVal);
	
	boolean isMaximalValueConfirmationActive();

	boolean isMaximalValueRejectionActive();
	
	void setMaximalValueConfirmation(double dVal);

	void setPecentageValueScope(int nScope);
	
	void setPercentageActive(boolean bVal);

	void setPercentageMode(int nMode);
	
	void setMaximalValueConfirmationActive(boolean bVal);

	void setMaximalValueRejection(double dVal);

	void setMaximalValueRejectionActive(boolean bVal);
	
	void setMaximalValueScope(int nScope);
	
	int getMaximalValueScope();
	
	int getPecentageValueScope();
	
	int getPercentageMode();
	
	IPriceCheckValidatorDEPRO getValidator(IQuoteKey quoteKey);

}
