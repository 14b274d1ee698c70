/*
 * Abstract base for the security-info OSGi service. initService declares the factories and
 * exchange service it needs and the interface it provides. The two lookups without a level forward
 * to abstract overloads using the stored default level. Subclasses implement the four level-taking
 * lookups, and createSecurtyData gives them a security-data object pre-filled from a quote key.
 */
package com.brataza.impl.bm.securityinfo;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.securityinfo.ISecurityInfo;
import com.brataza.service.bm.securityinfo.ISecurityInfoService;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

import java.util.List;

import org.osgi.framework.BundleContext;

public abstract class SecurityInfoService extends AbstractOSGiService implements ISecurityInfoService {

	/**
	 * Private and assigned nowhere else in this class, so the level-less lookups always ask for
	 * NAME_ONLY.
	 */
	private DetailsLevel detailsLevel = DetailsLevel.NAME_ONLY;

	/**
	 * Declares the value factory, security-code factory and stock-exchange service as
	 * dependencies, and ISecurityInfoService as what this bundle offers.
	 */
	protected void initService(BundleContext bundleContext) {
		setRequiredServices(new Class[] { ICSValueFactory.class, ISecurityCodeFactory.class, StockExchangeService.class });
		setProvidedServices(new Class[] { ISecurityInfoService.class });
	}

	public ISecurityInfo getSecurityInfo(IQuoteKey quoteKey) throws ClassifiedException {
		return getSecurityInfo(quoteKey, detailsLevel);
	}

	public List<ISecurityInfo> getSecurityInfo(List<IQuoteKey> quoteKeys) throws ClassifiedException {
		return getSecurityInfo(quoteKeys, detailsLevel);
	}

	public abstract ISecurityInfo getSecurityInfo(IQuoteKey quoteKey, DetailsLevel level) throws ClassifiedException;

	public abstract List<ISecurityInfo> getSecurityInfo(List<IQuoteKey> quoteKeys, DetailsLevel level) throws ClassifiedException;

	public abstract ISecurityInfoWithStockExchange getSecurityInfoWithStockExchange(IQuoteKey quoteKey, DetailsLevel level)
			throws ClassifiedException;

	public abstract List<ISecurityInfoWithStockExchange> getSecurityInfoWithStockExchange(List<IQuoteKey> quoteKeys, DetailsLevel level)
			throws ClassifiedException;

	/**
	 * Copies the quote key's code value and code-type value as plain strings. The key must carry a
	 * security code object with both parts set, or dereferencing them fails.
	 */
	protected ISecurityData createSecurtyData(IQuoteKey quoteKey) throws ClassifiedException {
		ISecurityData data = OSGiServices.get(ISecurityInfoManager.class).createSecurityData();
		data.setSecurityCode(quoteKey.getSecurityCodeObject().getSecurityCode().getValue());
		data.setSecurityCodeType(quoteKey.getSecurityCodeObject().getSecurityCodeType().getValue());

		return data;
	}
}
