/*
 * Read-only access to the client's link addresses, one String getter per page or service, with no
 * setters, so callers can look links up but not change them through this type.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

public interface IURLs { 
	public String getMlOverview();
	public String getMlSubscription();
	public String getMlStartTraderResearch();
	public String getMlAboservice();
	public String getMlWatchlist();
	public String getMlOnlineArchiv();
	public String getMlCashTransfer();
	public String getMlDepotTransfer();
	public String getMlTax();
	public String getFtInfo();
	public String getFtOrderAdd();
	public String getFtHighspeedFutures();
	public String getFtDepotInfo();
	public String getFtOrderChangeCancel();
	public String getFtOrderStatus();
	public String getRiskMinimizeUrl();
	public String getMobileTanUrl();
	public String getTanGeneratorUrl();
	public String getMobileTanServiceUrl();
	public String getMoreInfoForSecurityUrl();
	/**
	 * In URLs these last two return fixed strings, while the others return fields that stay null
	 * until set.
	 */
	public String getCustomerNotAllowdUsingProUrl();
	public String getUrlOnExitDialogInDemoMode();
	public String getCfdProductUrl();
}
