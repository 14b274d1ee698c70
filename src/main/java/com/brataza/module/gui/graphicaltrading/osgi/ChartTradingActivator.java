/*
 * Starts the chart trading bundle and then serves as its shared context, supplying localized text,
 * logging and on-demand access to platform services. start registers this object as a listener for
 * all service events, loads the language and country-specific icon resources, and registers
 * ChartTradingService. Each IChartPanel service registered afterwards has its trading-system chart
 * tool initialized with this activator as context. Service getters look the service up on every
 * call instead of caching it. isTradingActive treats a missing order info service as trading being
 * off.
 */
package com.brataza.module.gui.graphicaltrading.osgi;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.lib.data.logservice.LogTypes;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.module.glue.corefunctions.ITransferOrderToTradingLine;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.objects.ChartOrderInfoSplitter;
import com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExecuteManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddService;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.orders.IEditableFields;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderCheckEditableFieldsService;
import com.brataza.service.bm.securityinfo.ISecurityInfoService;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.data.orderdrafthelper.IOrderDraftHelper;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.legacy.actionmanager.IActionManager;
import com.brataza.service.rm.orders.IOrderTooltipConverter;
import com.brataza.util.ClassResolver;
import com.extensions.gui.utils.IconFactory;
import com.extensions.gui.utils.NLSContainer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * Bundle activator for Chart Trading Tool
 * 
 */
public class ChartTradingActivator implements BundleActivator, ServiceListener, IChartTradingContext, LogTypes {

	/**
	 * Shared by all instances; log decides per call whether a message reaches it.
	 */
	private static Logger logger = Logger.getLogger(ChartTradingActivator.class);
	/**
	 * Set in start and null until then, so getBundleContext and notifyChanges depend on start
	 * having run.
	 */
	private BundleContext bundleContext;
	private NLSContainer nlsContainer = new NLSContainer();
	/**
	 * Created on the first subscribeForOrders call and reused for every later subscription.
	 */
	private ChartOrderInfoSplitter orderInfoSplitter;

	public ChartTradingActivator() {
	}

	/**
	 * Called when the bundle is starting.
	 * 
	 * @param bundleContext
	 *            the <code>BundleContext</code> the bundle was assigned.
	 */
	public void start(BundleContext bundleContext) throws Exception {
		// Stored before the listener is added, because notifyChanges reads it through
		// getBundleContext as soon as events arrive.
		this.bundleContext = bundleContext;
		// No filter is given, so every service event in the framework reaches serviceChanged.
		// Panels registered before this point produce no event here.
		bundleContext.addServiceListener(this);

		nlsContainer.addPropertySource("com/brataza/module/gui/graphicaltrading/configuration/language", getClass().getClassLoader());
		// The image package name ends with the small country code from ClassResolver, so icons are
		// taken from a package chosen by that code.
		IconFactory.registerLocation("com.brataza.module.gui.graphicaltrading.images."+ClassResolver.getCountrySmall(), getClass().getClassLoader());
		
		OSGiServices.register(ChartTradingService.class);
	}

	/**
	 * Called when the bundle is stopping.
	 * 
	 * @param bundleContext
	 *            the <code>BundleContext</code>.
	 */
	public void stop(BundleContext bundleContext) throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getCoreFunctions()
	 */
	public ICoreFunctions getCoreFunctions() {
		return OSGiServices.get(ICoreFunctions.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getNLS(java.lang.String)
	 */
	public String getNLS(String key) {
		return nlsContainer.getNLS(key);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#isTradingActive()
	 */
	public boolean isTradingActive() {
		// The order info service is looked up again on each call, so the answer follows what is
		// currently registered.
		return getOrderInfoService() != null;
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderCheckEditableFieldsService()
	 */
	public IOrderCheckEditableFieldsService<IEditableFields> getOrderCheckEditableFieldsService() {
		return OSGiServices.get(IOrderCheckEditableFieldsService.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getNLS(java.lang.String, java.lang.Object[])
	 */
	public String getNLS(String key, Object... arguments) {
		return nlsContainer.getNLS(key, arguments);
	}

	/**
	 * Every subscription goes through one splitter, resolved through ClassResolver on first use.
	 * The container and filter are passed through unchanged.
	 */
	public IObservableReference<IOrder> subscribeForOrders(ChartInstrumentContainer container, IFilter<IOrder> filter) {
		if (orderInfoSplitter == null) {
			orderInfoSplitter = ClassResolver.getObject(ChartOrderInfoSplitter.class);
		}
		return orderInfoSplitter.subscribeForOrders(container, filter);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getSecurityInfo(com.brataza.service.bm.marketdata.quotekey.IQuoteKey)
	 */
	public ISecurityInfoWithStockExchange getSecurityInfo(IQuoteKey quoteKey) {
		// Asks only for name-level details. Returns null both when no security info service is
		// found and when the lookup throws, and logs each case at level 1.
		ISecurityInfoService securityInfoService = OSGiServices.get(ISecurityInfoService.class);
		if (securityInfoService != null) {
			try {
				return securityInfoService.getSecurityInfoWithStockExchange(quoteKey, ISecurityInfoService.DetailsLevel.NAME_ONLY);
			} catch (Exception e) {
				log(1, "Error by resolving of the security info", e);
			}
		} else {
			log(1, "No security info service in scope");
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getBundleContext()
	 */
	public BundleContext getBundleContext() {
		return bundleContext;
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getCsValueFactory()
	 */
	public ICSValueFactory getCsValueFactory() {
		return OSGiServices.get(ICSValueFactory.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderInfoService()
	 */
	@SuppressWarnings("unchecked")
	public IOrderInfoService<IOrder> getOrderInfoService() {
		// The registry lookup uses the raw interface type and is returned as the generic one,
		// which is why unchecked warnings are suppressed.
		return OSGiServices.get(IOrderInfoService.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderAddService()
	 */
	@SuppressWarnings("unchecked")
	public IOrderAddService<IOrderAddDraft> getOrderAddService() {
		return OSGiServices.get(IOrderAddService.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderChangeService()
	 */
	@SuppressWarnings("unchecked")
	public IOrderChangeService<IOrderChangeDraft> getOrderChangeService() {
		// Uses fetch rather than get, as getTransferOrderToTradingLineService also does.
		return OSGiServices.fetch(IOrderChangeService.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getActionManager()
	 */
	public IActionManager getActionManager() {
		return OSGiServices.get(IActionManager.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderDraftHelper()
	 */
	public IOrderDraftHelper getOrderDraftHelper() {
		return OSGiServices.get(IOrderDraftHelper.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderTooltipConverter()
	 */
	public IOrderTooltipConverter getOrderTooltipConverter() {
		return OSGiServices.get(IOrderTooltipConverter.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getTransferOrderToTradingLineService()
	 */
	public ITransferOrderToTradingLine getTransferOrderToTradingLineService() {
		return OSGiServices.fetch(ITransferOrderToTradingLine.class);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#getOrderDraftEditAndExecuteManager()
	 */
	public IOrderDraftEditAndExecuteManager getOrderDraftEditAndExecuteManager() {
		return OSGiServices.get(IOrderDraftEditAndExecuteManager.class);
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.ServiceListener#serviceChanged(org.osgi.framework.ServiceEvent)
	 */
	public void serviceChanged(ServiceEvent serviceEvent) {
		// A service published under several interfaces lists them all in OBJECTCLASS. Each name is
		// passed on separately, so one registration can lead to several notifyChanges calls.
		ServiceReference serviceReference = serviceEvent.getServiceReference();
		String[] assignableTypes = (String[])serviceReference.getProperty(Constants.OBJECTCLASS);
		if (assignableTypes != null) {
			for (int i = 0; i < assignableTypes.length; i++) {
				notifyChanges(assignableTypes[i], serviceReference, serviceEvent.getType());
			}
		}
	}

	protected void notifyChanges(String type, ServiceReference reference, int changeType) {
		switch (changeType) {
		// Only registrations are acted on. Modified and unregistering events match no case and do
		// nothing.
		case ServiceEvent.REGISTERED:
			if (IChartPanel.class.getName().equals(type)) {
				log(3, "IChartPanel registered");
				// The panel is obtained through this bundle's context, and its chart tool is asked
				// for the object stored under "Tool.TradingSystem". A null result passes the cast
				// and is skipped by the null check, so nothing is initialized.
				IChartPanel chartPanel = (IChartPanel)getBundleContext().getService(reference);
				ChartTradingTool tradingSystem = (ChartTradingTool) chartPanel.getChartTool().getChartToolObject("Tool.TradingSystem");
				if (tradingSystem != null) tradingSystem.init(chartPanel, this );
			}
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#log(int, java.lang.String, java.lang.Throwable)
	 */
	public void log(int level, String message, Throwable e) {
		// The threshold is parsed from the system property on every call, with 1 passed as the
		// fallback, and a message is logged when the threshold is at most its level. Example: a
		// threshold of 3 suppresses the level-1 error messages but lets the level-3 "IChartPanel
		// registered" through.
		if (Logger.parseLevel(System.getProperty("log.charttrading"), 1) <= level)
			logger.log(level, message, e);
	}

	/* (non-Javadoc)
	 * @see com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext#log(int, java.lang.String)
	 */
	public void log(int level, String message) {
		// Same threshold rule, logged with no throwable.
		log(level, message, null);
	}
}
