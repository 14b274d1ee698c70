package com.brataza.brokerage.startrader.businessmodel.de;

/**
 * Shared URL holder. Each settable field stays null until its setter runs, and each getter returns
 * the last value set.
 */
public class URLs implements IURLs {

	private String riskMinimizeUrl;
	private String moreInfoForSecurityUrl;
	private String tanGeneratorUrl;
	private String mobileTanServiceUrl;
	private String mlWatchlist;
	private String mlOverview;
	private String mlAboservice;
	private String ftOrderChangeCancel;
	private String mlOnlineArchiv;
	private String mlTax;
	private String mlCashTransfer;
	private String mlDepotTransfer;
	private String ftInfo;
	private String ftHighspeedFutures;
	private String ftOrderAdd;
	private String ftDepotInfo;
	private String mlSubscription;
	private String mobileTanUrl;
	private String ftOrderStatus;
	private String mlStartTraderResearch;
	private String cfdProductUrl;

	/**
	 * Created on the first getInstance() call; later calls return the same object.
	 */
	private static URLs instance = null;

	/**
	 * The two fixed URLs have no setters and are returned unchanged by
	 * getCustomerNotAllowdUsingProUrl and getUrlOnExitDialogInDemoMode.
	 */
	private final String loginUrl = "https://www.broker.example/Produkte-und-Beratung/Trading/Tradingsoftware/ActiveTrader-Pro?=cid_Activetraderpro_Login";
	private final String logoutDemoUrl = "https://www.broker.example/Produkte-und-Beratung/Trading/Tradingsoftware/ActiveTrader-Pro#36345017-3?=cid_Activetraderpro_LogoutDemo";

	/**
	 * Returns the one and only URLs singleton instance.
	 *
	 * @return The singleton instance.
	 */
	public static URLs getInstance() {
		if (instance == null) {
			instance = new URLs();
		}
		return instance;
	}

	@Override
	public String getMlOverview() {
		return mlOverview;
	}

	/**
	 * Set the overview URL.
	 *
	 * @param url
	 */
	public void setMlOverview(String url) {
		mlOverview = url;
	}

	@Override
	public String getMlSubscription() {
		return mlSubscription;
	}

	/**
	 * Set the subscription URL.
	 *
	 * @param url
	 */
	public void setMlSubscription(String url) {
		mlSubscription = url;
	}

	@Override
	public String getMlAboservice() {
		return mlAboservice;
	}

	/**
	 * Set the abo service URL.
	 *
	 * @param url
	 */
	public void setMlAboservice(String url) {
		mlAboservice = url;
	}

	@Override
	public String getMlWatchlist() {
		return mlWatchlist;
	}

	/**
	 * Set the watchlist URL.
	 *
	 * @param url
	 */
	public void setMlWatchlist(String url) {
		mlWatchlist = url;
	}

	@Override
	public String getMlOnlineArchiv() {
		return mlOnlineArchiv;
	}

	/**
	 * Set the online archive URL.
	 *
	 * @param url
	 */
	public void setMlOnlineArchiv(String url) {
		mlOnlineArchiv = url;
	}

	@Override
	public String getMlCashTransfer() {
		return mlCashTransfer;
	}

	/**
	 * Set the cash transfer URL.
	 *
	 * @param url
	 */
	public void setMlCashTransfer(String url) {
		mlCashTransfer = url;
	}

	@Override
	public String getMlDepotTransfer() {
		return mlDepotTransfer;
	}

	/**
	 * Set the depot transfer URL.
	 *
	 * @param url
	 */
	public void setMlDepotTransfer(String url) {
		mlDepotTransfer = url;
	}

	@Override
	public String getMlTax() {
		return mlTax;
	}

	/**
	 * Set the tax URL.
	 *
	 * @param url
	 */
	public void setMlTax(String url) {
		mlTax = url;
	}

	/**
	 * Implements IURLs. The matching setter is spelled setMlStarTraderResearch but writes this
	 * same field.
	 */
	public String getMlStartTraderResearch() {
		return mlStartTraderResearch;
	}

	/**
	 * Set the StarTrader research URL.
	 *
	 * @param url
	 */
	public void setMlStarTraderResearch(String url) {
		// Spelling differs from the getter; callers must use this exact name.
		mlStartTraderResearch = url;
	}

	@Override
	public String getFtInfo() {
		return ftInfo;
	}

	/**
	 * Set the info URL.
	 *
	 * @param url
	 */
	public void setFtInfo(String url) {
		ftInfo = url;
	}

	@Override
	public String getFtOrderAdd() {
		return ftOrderAdd;
	}

	/**
	 * Set the order add URL.
	 *
	 * @param url
	 */
	public void setFtOrderAdd(String url) {
		ftOrderAdd = url;
	}

	@Override
	public String getFtHighspeedFutures() {
		return ftHighspeedFutures;
	}

	/**
	 * Set the highspeed futures URL.
	 *
	 * @param url
	 */
	public void setFtHighspeedFutures(String url) {
		ftHighspeedFutures = url;
	}

	@Override
	public String getFtDepotInfo() {
		return ftDepotInfo;
	}

	/**
	 * Set the depot info URL.
	 *
	 * @param url
	 */
	public void setFtDepotInfo(String url) {
		ftDepotInfo = url;
	}

	@Override
	public String getFtOrderChangeCancel() {
		return ftOrderChangeCancel;
	}

	/**
	 * Set the order change/cancel URL.
	 *
	 * @param url
	 */
	public void setFtOrderChangeCancel(String url) {
		ftOrderChangeCancel = url;
	}

	@Override
	public String getFtOrderStatus() {
		return ftOrderStatus;
	}

	/**
	 * @param url
	 */
	public void setFtOrderStatus(String url) {
		ftOrderStatus = url;
	}

	@Override
	public String getRiskMinimizeUrl() {
		return riskMinimizeUrl;
	}

	/**
	 * Set RiskMinimizeUrl.
	 *
	 * @param url
	 */
	public void setRiskMinimizeUrl(String url) {
		riskMinimizeUrl = url;
	}

	/**
	 * Set MobileTanUrl
	 *
	 * @param url
	 */
	public void setMobileTanUrl(String url) {
		mobileTanUrl = url;
	}

	@Override
	public String getMobileTanUrl() {
		return mobileTanUrl;
	}

	@Override
	public String getTanGeneratorUrl() {
		return tanGeneratorUrl;
	}

	/**
	 * Set TanGeneratorUrl.
	 *
	 * @param url
	 */
	public void setTanGeneratorUrl(String url) {
		tanGeneratorUrl = url;
	}

	/**
	 * Returns the MobileTanService URL.
	 *
	 * @return The Mobile TAN Service URL.
	 */
	public String getMobileTanServiceUrl() {
		// Implements IURLs.getMobileTanServiceUrl.
		return mobileTanServiceUrl;
	}

	/**
	 * Set the mobileTanServiceUrl.
	 * 
	 * @param url
	 */
	public void setMobileTanServiceUrl(String url) {
		mobileTanServiceUrl = url;
	}

	/**
	 * Returns the more info for security URL in the security dialog.
	 *
	 * @return The more info for security URL.
	 */
	public String getMoreInfoForSecurityUrl() {
		return moreInfoForSecurityUrl;
	}

	/**
	 * Sets the more info for security URL in the security dialog.
	 *
	 * @param url
	 *            The more info for security URL.
	 */
	public void setMoreInfoForSecurityUrl(String url) {
		moreInfoForSecurityUrl = url;
	}

	/**
	 * Returns the fixed loginUrl, not a value filled by a setter.
	 */
	public String getCustomerNotAllowdUsingProUrl() {
		return loginUrl;
	}

	/**
	 * Returns the fixed logoutDemoUrl.
	 */
	public String getUrlOnExitDialogInDemoMode() {
		return logoutDemoUrl;
	}

	/**
	 * Lower-case "c" in the name; callers must use it exactly as written.
	 */
	public void setcfdProductUrl(String url) {
		this.cfdProductUrl = url;
	}

	public String getCfdProductUrl() {
		return cfdProductUrl;
	}

}
