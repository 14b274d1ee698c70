/*
 * Bundles the services that chart trading needs: order info, the add and change services, draft
 * helpers, editable-field checks, localisation, logging and security info. Chart components reach
 * the platform through this one interface instead of looking up each service, and the
 * BundleContext getter ties it to an OSGi framework.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.module.glue.corefunctions.ITransferOrderToTradingLine;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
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
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.data.orderdrafthelper.IOrderDraftHelper;
import com.brataza.service.legacy.actionmanager.IActionManager;
import com.brataza.service.rm.orders.IOrderTooltipConverter;

import org.osgi.framework.BundleContext;

public interface IChartTradingContext
{
	public ICoreFunctions getCoreFunctions();

	public IActionManager getActionManager();
	
	public BundleContext getBundleContext();

	public IOrderInfoService<IOrder> getOrderInfoService();

	public IOrderDraftHelper getOrderDraftHelper();

	/**
	 * The add and change services are typed to their draft kinds, so new orders go through
	 * IOrderAddDraft and edits go through IOrderChangeDraft.
	 */
	public IOrderAddService<IOrderAddDraft> getOrderAddService();

	public IOrderChangeService<IOrderChangeDraft> getOrderChangeService();

	public ITransferOrderToTradingLine getTransferOrderToTradingLineService();
	
	public IOrderCheckEditableFieldsService<IEditableFields> getOrderCheckEditableFieldsService();
	
	/**
	 * Looks up a localised text by path; the varargs overload also passes parameters for that
	 * text.
	 */
	public String getNLS(String path);

	public String getNLS(String path, Object... params);
	
	public boolean isTradingActive();
	
	public void log(int level, String description, Throwable ex);

	public void log(int level, String description);

	/**
	 * Resolves security details together with the stock exchange for a quote key.
	 */
	public ISecurityInfoWithStockExchange getSecurityInfo(IQuoteKey quoteKey);
	
	public IOrderTooltipConverter getOrderTooltipConverter();
	
	public ICSValueFactory getCsValueFactory();
	
	public IOrderDraftEditAndExecuteManager getOrderDraftEditAndExecuteManager();
	
	/**
	 * Subscribes to the orders of one instrument container that pass the given filter; the
	 * returned observable reference carries the matching orders.
	 */
	public IObservableReference<IOrder> subscribeForOrders(ChartInstrumentContainer container, IFilter<IOrder> filter);
}
