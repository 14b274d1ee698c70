/*
 * Describes a security as a CSObjectsSet carrying code, code type, class and mnemo strings, each
 * with a setter. It also offers a step that checks and guesses the type, a test for a provider
 * code type, and a lookup of its IQuoteKey given a default stock exchange id.
 */
package com.brataza.service.bm.marketdata;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface ISecurityData extends CSObjectsSet
{
	public String getSecurityCodeType();

	public String getSecurityCode();

	public String getMnemo();

	public String getSecurityClass();

	public void checkAndGuessType();

	public IQuoteKey getQuoteKey(ICSValue defaultStockExchangeId);

	public boolean isProviderSecurityCodeType();

	public void setSecurityCodeType(String securityCodeType);

	public void setSecurityCode(String securityCode);

	public void setSecurityClass(String securityClass);

	public void setMnemo(String mnemo);
}
