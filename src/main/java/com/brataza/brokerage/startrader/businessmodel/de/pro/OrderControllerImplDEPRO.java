/*
 * Extends the German order controller with activation and deactivation of orders. An order's state
 * (tag 1) and cancel reason (tag 357) are compared against CSValue constants that loadService
 * fetches from the value factory. These comparisons drive the activate, deactivate and delete
 * predicates, widen isCancelable and isChangeable, and decide which fields an inactive order may
 * edit. valueChanged keeps the state value in step with the cancel reason, and order checks run
 * the base checks before the price-check validity controller.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerImplDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class OrderControllerImplDEPRO extends OrderControllerImplDE implements OrderControllerDEPRO {
	private static Logger LOGGER = Logger.getLogger(OrderControllerImplDEPRO.class.getName());

	/**
	 * These public statics stay null until loadService assigns them, so the predicates below must
	 * not run before loadService has been called.
	 */
	public static CSValue STATE_CANCELED;
	public static CSValue CANCEL_REASON_DEACTIVATED;
    public static CSValue CANCEL_REASON_ACTIVATE;
    public static CSValue CANCEL_REASON_FINALLY_DEACTIVATED;
	public static CSValue STATE_OPEN;
    public static CSValue STATE_PARTAILLY_EXECUTED;

	static {
		// field tags handled by this controller, passed to the base class
		int[] fields = {293, 1, 0, 357, 0, 0, 358, 0, 0, 359, 0, 0, 360, 0, 0};
		init(new Object[][]{{fields}, new Object[0], new Object[0], new Object[0]});
	}
	
	/**
	 * The constants are assigned before super.loadService() is called. A constant the factory
	 * cannot build is taken from getCSValueObjectWithoutException as it comes back, since the
	 * method throws nothing.
	 */
	@Override
	protected void loadService()  {
		// tag 1: state, tag 357: cancel reason
		STATE_CANCELED = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1, "C",false);
		
		CANCEL_REASON_DEACTIVATED = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(357, "DEACTIVATED",false);
		CANCEL_REASON_ACTIVATE = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(357, "ACTIVE",false);
		CANCEL_REASON_FINALLY_DEACTIVATED = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(357, "FINALLY_DEACTIVATED",false);
        STATE_OPEN = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1, "O",false);
        STATE_PARTAILLY_EXECUTED = OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1, "P",false);
        
		super.loadService();
	}
	
	 
	/**
	 * The base handling runs first. Afterwards a change to either the state or the cancel reason
	 * passes the current reason to the state value's modify.
	 */
	@Override
	public void valueChanged(OrderAttributes attributes, int tag, CSValue newValue) {

		super.valueChanged(attributes, tag, newValue);
		
		try {
			switch (tag) {
			case 357:
			case 1: {
				// The state may be absent, and then there is nothing to update. Any exception here
				// is logged and not passed on to the caller.
				CSValue CSValue = attributes.get(1);
				if (CSValue!=null)
					CSValue.modify(attributes.get(357));
			 
				break;
			}
			
			
			}
		
		} catch(Exception e) {
			LOGGER.log(1,e);
		}
	}

	
	
	
	
	
	 
	/**
	 * Returns true only for the open and partially executed states. Every other state, including a
	 * missing one, gives false.
	 */
	@Override
	public boolean isDeactivatable(BaseOrder order) {

		CSValue state=order.get(1);
		if (STATE_OPEN.equals(state) || STATE_PARTAILLY_EXECUTED.equals(state)) {
			return true;
		}
		return false;
	}
		
	 
	
	/**
	 * Activation needs both conditions. A cancelled order with the finally-deactivated reason
	 * gives false, and isDeleted answers true for it instead.
	 */
	@Override
	public boolean isActivateable(BaseOrder order) {

		CSValue state =order.get(1);
		if (STATE_CANCELED.equals(state)) {
			CSValue reason =order.get(357);
			if (CANCEL_REASON_DEACTIVATED.equals(reason)) {
				return  true;
			}
		}
		return false;
	}
	 
	/**
	 * Returns true for a cancelled order whose reason is finally deactivated, the terminal
	 * counterpart of a reactivatable order.
	 */
	public boolean isDeleted(BaseOrder order) {
		
		CSValue state =order.get(1);
		if (STATE_CANCELED.equals(state)) {
			CSValue reason =order.get(357);
			if (CANCEL_REASON_FINALLY_DEACTIVATED.equals(reason)) {
				return  true;
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * A deactivated order is also cancelable even when the base rules reject it.
	 */
	@Override
	public boolean isCancelable(BaseOrder order)
	{
		return super.isCancelable(order) || isInactive(order);

	}

	@Override
	public boolean isChangeable(BaseOrder order)
	{
		return super.isChangeable(order) || isInactive(order);

	}

	/**
	 * Only the reason is checked, not the state. For example, an order whose reason is DEACTIVATED
	 * counts as inactive whatever its state value.
	 */
	@Override
	public boolean isInactive(BaseOrder order)
	{
		CSValue value =order.get(357);

		return CANCEL_REASON_DEACTIVATED.equals(value);
	}


	/**
	 * This is the exact negation of isInactive, so an order with no cancel reason counts as
	 * active.
	 */
	@Override
	public boolean isActive(BaseOrder order)
	{
		CSValue value =order.get(357);
		
		return !CANCEL_REASON_DEACTIVATED.equals(value);
	}	

	/**
	 * Compares the master order type (tag 358) with tag 13. The order is normal when the master
	 * type is missing, null-valued or has an empty system value, or when it equals tag 13.
	 */
	public boolean isNormalOrder(BaseOrder order) {
		CSValue order2match = order.get(13);
		CSValue masterOrderType = order.get(358);

		try {
			// Example: a master type "X" with tag 13 equal to "X" gives true, and a master type
			// "X" with tag 13 equal to "Y" gives false. Any exception is logged and the order is
			// treated as normal.
			return (masterOrderType != null && !masterOrderType.isNull()
					                                        && order2match.equals(masterOrderType))
					|| (masterOrderType == null
							|| masterOrderType.isNull()
							|| (masterOrderType.getSystemValue().length() == 0));
		} catch (Exception e) {
			LOGGER.log(1, e);
			return true;
		}
	}

	/**
	 * Returns false for every market other than "ETR". On "ETR" it also returns false for the
	 * one-cancels and trailing stop models OSL, OSM, TSL and TSM.
	 */
	protected boolean isAmountChangeable(BaseOrder attributes) {
		String mkt = attributes.getValue(8);
		if (!"ETR".equals(mkt))
			return false;
		
		String model = attributes.getValue(383);
		return !(model.equals("OSL") || model.equals("OSM") || model.equals("TSL") || model.equals("TSM"));
	}

	/**
	 * Returns false for OTC orders and non-native orders. A native order returns true unless it is
	 * on an Iis exchange with one of the stop models listed below.
	 */
	protected boolean isValidityDateChangeable(BaseOrder attributes) {
		boolean b = isOTC(attributes) || !isNative(attributes);
		if (!b) {
			// Betrifft NATIVE Orders
			String mkt = attributes.getValue(8);
			if (isIisStockExchange(mkt)) {
				// Betrifft ISS-Orders
				String model = attributes.getValue(383);
				// bestimmte StopOrders
				if ("SL".equals(model) || "OSM".equals(model) || "OSL".equals(model) || "TSM".equals(model)
						|| "TSL".equals(model)) {
					return false;
				}
			}
			return true;
		}
		// OTC- und nicht native Orders: Gültigkeitsdatum nicht änderbar
		return false;
	}
	
	/**
	 * getEditableFields casts the base result to EditableFieldsDEPRO, so this override must keep
	 * returning that type.
	 */
	@Override
	protected EditableFieldsDEPRO createEditableFields() {
		return new EditableFieldsDEPRO();
	}
	
	 
    /**
     * Inactive orders skip the status and order-type check and get their own set of flags. For
     * other orders the base flags are returned unchanged when that check fails, and dripping
     * quantity then stays false.
     */
    @Override
	public IEditableFieldsDEPRO getEditableFields(BaseOrder attributes) {
    	EditableFieldsDEPRO ef = (EditableFieldsDEPRO)super.getEditableFields(attributes);
    		
    	if (this.isInactive(attributes)) {
    		setEditableFieldsForInactiveOrder(attributes,ef);
    		return ef;
    	}
    	boolean changeable = isChangeableByStatusAndOrderType(attributes);
    	if (!changeable) {
    		return ef;
    	}
    	
    	// Dripping quantity becomes editable only when tag 391 holds "E".
    	if ("E".equals(attributes.getValue(391))) {
    		ef.setDrippingQuantityEditable(true);
    	}

    	return ef;
    }

	/**
	 * The base checks run first, and an OrderException from them stops the call before the
	 * price-check validity controller runs.
	 */
	@Override
	public void verifyForOrderChange(BaseOrder order) throws OrderException {
		super.verifyForOrderChange(order);
		OSGiServices.get(PriceCheckValidityController.class).verify(order, false, false);
		
	}

	/**
	 * Unlike verifyForOrderChange, this passes the caller's forOrderChange flag on to the
	 * price-check validity controller.
	 */
	@Override
	public void commonVerify(BaseOrder order, boolean forOrderChange) throws OrderException 
	{
		super.commonVerify(order, forOrderChange);
		OSGiServices.get(PriceCheckValidityController.class).verify(order, false, forOrderChange);
	}

	/**
	 * Orders on "ETR" answer true without asking the base class.
	 */
	@Override
	public boolean isStopLimitMarketSwitchSupported(BaseOrder order) {
		return "ETR".equals(order.getValue(8)) || super.isStopLimitMarketSwitchSupported(order);
	}
	
    /**
     * Chooses the editable quote fields from the order model (tag 383) and market (tag 8). Amount
     * and validity date are always made editable here, without consulting isAmountChangeable or
     * isValidityDateChangeable.
     */
    protected void setEditableFieldsForInactiveOrder(BaseOrder attributes,EditableFieldsDEPRO ef) {
    	String model = attributes.getValue(383);
    	String mkt = attributes.getValue(8);
    	if ("M".equals(model) || "L".equals(model)) {
    		ef.setLimitQuotationEditable(true);
    	} else if ("SM".equals(model) || "SL".equals(model)) {
    		ef.setStopQuotationEditable(true);
    		if (hasAllIisOrderModels(mkt) || "ETR".equals(mkt))
    			ef.setStopLimitQuotationEditable(true);
    	} else if ("OSM".equals(model) || "OSL".equals(model)) {
    		ef.setLimitQuotationEditable(true);
    		ef.setStopQuotationEditable(true);
    		ef.setStopLimitQuotationEditable(true);
    	} else if ("TSM".equals(model) || "TSL".equals(model)) {
    		ef.setStopQuotationEditable(true);
    		ef.setTrailingDistanceEditable(true);
    		// Example: a "TSL" order on an Iis exchange gets stop and trailing distance editable
    		// but not trailing limit tolerance.
    		if (!isIisStockExchange(mkt)) {
    			ef.setTrailingLimitToleranceEditable(true);    			
    		}
    	} 
    	ef.setAmountEditable(true);
    	ef.setValidityDateEditable(true);
    	
    	if ("E".equals(attributes.getValue(391)))
    		ef.setDrippingQuantityEditable(true);
		
    }
}
