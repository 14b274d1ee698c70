/*
 * Extends the order controller with checks and order model helpers that take a BaseOrder, an order
 * model name or order attributes. It also adds two shared CSValue constants that are built once,
 * when the interface is initialized.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public interface OrderControllerDE extends OrderController {
	/**
	 * Both constants come from attribute 0, with the codes "ST" and "SC", through
	 * getCSValueObjectWithoutException. The value factory service must therefore be available when
	 * this interface is first initialized.
	 */
	public static final CSValue SHORT_SELL_ORDER = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0, 
											    "ST", 
											    false);	
	
	public static final CSValue COVER_BUY_ORDER = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0, 
	    "SC", 
	    false);
	
	public IEditableFieldsDE getEditableFields(BaseOrder order);
	public boolean hasAllIisOrderModels(String orderModel);
	public String checkConvertedLimit(String quotationType);
	public boolean isStopLimitMarketSwitchSupported(BaseOrder order);
	public OrderAttributes switchDraftToLongTerm(OrderAttributes draftAttribute);
	public boolean isChangeable(BaseOrder order);
	public boolean isLongtermLimitStockExchange(BaseOrder order);
	public boolean isLongtermLimit(BaseOrder order);
	public boolean isOTC(BaseOrder order);
}
