package com.brataza.brokerage.startrader.businessmodel.securityInfo;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.PushBackendQuoteKey;
import com.brataza.mdal.backend.QuoteKeyMapper;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * This class converts a given QuoteKey to a ProviderQuoteKey
 */
public class SecurityInfoBasedQuoteKeyMapper implements QuoteKeyMapper
{

	/**
	 * This method converts a given QuoteKey to a ProviderQuoteKey. If the security code type of the given
	 * QuoteKey is not a provider security code type, SecurityInfo of the SecurityCode
	 * with the security class is requested and the provider QuoteKey will be
	 * taken from there, or a PushBackendQuoteKey will be generated out of
	 * the provider security data from the SecurityInfo. A missing security code
	 * type is filled in afterwards.
	 * 
	 * @param quoteKey
	 *            The given QuoteKey
	 * @return The converted QuoteKey out of the SecurityInfo or the QuoteKey itself.
	 * @see com.brataza.mdal.backend.QuoteKeyMapper#convertToProviderKey(com.brataza.mdal.backend.MdalQuoteKey)
	 */
	public MdalQuoteKey convertToProviderKey(MdalQuoteKey quoteKey)
	{

		// The given key is kept when its code type is already a provider type, or when no info or
		// provider data is found.
		MdalQuoteKey retValue = quoteKey;
		if (!isProviderSecurityCodeType(quoteKey))
		{

			// Level 32 is the bit SecurityInfoImpl sets once a provider-type code is stored.
			SecurityInfo securityInfo = OSGiServices.get(ISecurityInfoManager.class)
				.getSecurityInfo(
				OSGiServices.get(ISecurityInfoManager.class).createSecurityData(
					quoteKey.getSecurityCode(),
					quoteKey.getSecurityCodeType(),
					quoteKey.getSecurityClass()),
				32);
			if (securityInfo != null)
			{
				ISecurityData provSecData = securityInfo.getProviderSecurityData();
				// the provider security data may not be an MdalQuoteKey; in that case a
				// PushBackendQuoteKey is generated out of its values
				if (provSecData instanceof MdalQuoteKey)
				{
					retValue = (MdalQuoteKey) provSecData;
				} else if (provSecData != null)
				{
					// keep the StockExchangeId of the given QuoteKey
					retValue = new PushBackendQuoteKey(
						provSecData.getSecurityClass(),
						provSecData.getSecurityCode(),
						provSecData.getSecurityCodeType(),
						quoteKey.getStockExchangeId());
				}
			}
		}
		// A null or empty code type is resolved from code and exchange, then converted to the
		// provider form. This mutates retValue, which may be the caller's own key or the provider
		// data object.
		if (retValue.getSecurityCodeType() == null || retValue.getSecurityCodeType().equals(""))
		{
			CSValue ct =
				OSGiServices.get(ATCodeTypes.class).getSecurityCodeType(
					retValue.getSecurityCode(),
					retValue.getStockExchangeId());
			retValue.setSecurityCodeType(
				OSGiServices.get(ATCodeTypes.class).toQuoteProvider(ct.getSystemValue()));
		}
		return retValue;
	}

	/**
	 * This method returns whether the security code type of the given QuoteKey
	 * is one of the provider security code types or not.
	 * 
	 * @param mdalQuoteKey
	 *            The QuoteKey that should be checked.
	 * @return true, if the security code type is one of ATCodeTypes.PROVIDER_TYPES,
	 *         false otherwise
	 */
	public boolean isProviderSecurityCodeType(MdalQuoteKey mdalQuoteKey)
	{

		String securityCodeType = mdalQuoteKey.getSecurityCodeType();
		if (securityCodeType != null)
		{
			// The match is exact and case-sensitive, against ATCodeTypes.PROVIDER_TYPES rather
			// than SecurityInfoImpl.PROVIDER_TYPES. A null type gives false.
			for (int i = 0; i < ATCodeTypes.PROVIDER_TYPES.length; i++)
			{
				if (ATCodeTypes.PROVIDER_TYPES[i].equals(securityCodeType))
				{
					return true;
				}
			}
		}
		return false;
	}

}
