/*
 * Connects an order editor panel, an order display set and an editor form, all fixed at
 * construction and shared by every method. setOrderAttributes resets the panel and copies the
 * given non-null attributes into the display set. resetFields and resetOrder rebuild the display
 * set's initial order from defaults while keeping selected fields. The remaining hooks either
 * throw or do nothing, leaving them to subclasses. Current and previous State and the first focus
 * component are only stored for callers.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;

import java.awt.Component;

import javax.swing.JButton;

/**
 * <b>Diese Klasse dient als Wrapper für die Ordereingabe  ( von OrderEditorPanel und der StartTrader-Skins) </b>
 */
public class OrderEntryHelper{
    protected IOrderEditorPanel orderEditorPanel;
    protected OrderEditorFormular orderEditorForm;
    protected OrderDisplaySet orderDisplaySet;

    /**
     * Evaluated once when the class is initialized, so the ICSValueFactory lookup runs before any
     * instance exists. setOrderAttributes writes the result of cloneObject() rather than this
     * shared instance.
     */
    public static final CSValue EMPTY_SECURITY_NAME
        = OSGiServices.get(ICSValueFactory.class).getCSValueObject(19); // Empty SecurityName

    protected State actState = null;
    protected State previousState = null;

	protected Component firstFocus;
	
	public OrderEntryHelper(IOrderEditorPanel openOrderEditorPanel, OrderDisplaySet orderDisplaySet, OrderEditorFormular orderEditorForm) {
		this.orderDisplaySet = orderDisplaySet;
		this.orderEditorPanel = openOrderEditorPanel;
		this.orderEditorForm = orderEditorForm;
	}

    /**
     * The steps run in a fixed order. The panel is reset first. The action path is then set on the
     * display set and again directly on its initial order. Only after that are fields written,
     * each only when the attributes hold a non-null value, so absent attributes keep what the
     * reset left. Field 19 alone gets a fallback value. Always returns true.
     */
    public boolean setOrderAttributes(OrderAttributes oa, IOrderActionSource orderSourceCode, IOrderActionCodeKeeper orderActionCode) {
      orderEditorPanel.resetOrder();
	  
	  orderDisplaySet.setOrderActionPath(orderSourceCode, orderActionCode);  //-- IMPORTANT !!
	  orderDisplaySet.getInitialOrder().getOrderActionPath().setOrderSource(orderSourceCode);
	  orderDisplaySet.getInitialOrder().getOrderActionPath().setOrderAction(orderActionCode);

	  if(oa.get(56)!=null) orderDisplaySet.write(56, oa.get(56));  // Order-Status
      if(oa.get(19)!=null) orderDisplaySet.write(19, oa.get(19));  // Quote-Idf/Search-String
      else                 orderDisplaySet.write(19, EMPTY_SECURITY_NAME.cloneObject()); // Empty SecurityName
      if(oa.get(265)!=null) orderDisplaySet.write(265, oa.get(265)); // Quote condition (ASK, BID, last)
	  if(oa.get(57)!=null) orderDisplaySet.write(57, oa.get(57));  // Customer number
	  if(oa.get(7)!=null) orderDisplaySet.write(7,   oa.get(7));   // Order number customer
	  if(oa.get(8)!=null) orderDisplaySet.write(8,   oa.get(8));   // Order number TC
	  if(oa.get(3)!=null) orderDisplaySet.write(3,   oa.get(3));   // Order flag
	  if(oa.get(384)!=null) orderDisplaySet.write(384, oa.get(384));
	  if(oa.get(0)!=null) orderDisplaySet.write(0, oa.get(0)); // Owner type
	  if(oa.get(124)!=null) orderDisplaySet.write(124, oa.get(124));    // Contact Person

	  return true;
    }

    /**
     * The argsClass array lists the constructor's parameter types in the same order as args, so
     * both arrays must follow any change to the constructor signature.
     */
    public static OrderEntryHelper createOrderEntryHelper(IOrderEditorPanel openOrderEditorPanel, OrderDisplaySet orderDisplaySet, OrderEditorFormular orderEditorForm) {
    	Object[] args = new Object[] {openOrderEditorPanel, orderDisplaySet, orderEditorForm};
    	Class[] argsClass = new Class[] {IOrderEditorPanel.class, OrderDisplaySet.class, OrderEditorFormular.class};
    	return ClassResolver.getObject(OrderEntryHelper.class, args, argsClass);
    }

    /**
     * Throws RuntimeException on every call, so a subclass has to override it before it can be
     * used.
     */
    public void orderTypeChanged( final String sOrderTypeName, final JButton pbOrderType
        , final IOTCQuote pIOTCQuote
		, final OpenOrderAddAction openOrderAddAction
    ) {
		throw (new RuntimeException("not implemented"));
    }

    /**
     * Throws RuntimeException on every call, as orderTypeChanged does.
     */
    public void resetFieldValues( final String sOrderTypeName, final String sDefaultQuoteProc ) {
		throw (new RuntimeException("not implemented"));
    }
    public void setInputAgreeable(boolean toTrue) {
    	orderEditorPanel.setInputAgreeable(toTrue);
    }
    public void addToCash(Object key, Object value) {
    	// Do nothing, to be implemented in derived classes
    }
    public Object getFromCash(Object key) {
    	// Do nothing, to be implemented in derived classes
    	return null;
    }
    public void clearCash() {
    	// Do nothing, to be implemented in derived classes
    }
	/**
	 * Changes the current initial order in place instead of replacing it. Non-blocked fields are
	 * reset first, then the order source, then readOrder runs, and the fixed source and action
	 * codes are set only after readOrder.
	 */
	public void resetFields() {
	    OrderDisplaySet set=orderDisplaySet;
		BaseOrder order = set.getInitialOrder();
        resetNonBlockedFields(order); //der User darf ein eingestelltes SendFax nicht selber loeschen
		set.resetOrderSource();
		set.readOrder();
		set.setOrderSourceCodeAndOrderActionCode("33","AS");
	}

	/**
	 * Example: if field 212 holds v before the call, v is written back after
	 * readDefaultConfiguration(true), but only if the order still contains field 212 afterwards.
	 */
	public void resetNonBlockedFields(BaseOrder order) {
		//sendFax zurücksetzen und falls zuvor nicht zurueckgesetzt (false), wird dieser Wert wieder gesetzt.
		CSValue resetVal = order.get( 212 );
    	order.readDefaultConfiguration( true );
    	if( order.contains( 212 ) ) {
    		order.set( 212 , resetVal );
    	}
	}

	/**
	 * Unlike resetFields, this builds a fresh default order and swaps it in. Fields 56, 57, 8, 19,
	 * 105 and 37 are copied from the current initial order so they survive the reset, and every
	 * other field keeps its default.
	 */
	public void resetOrder() {
        BaseOrder resetOrder = createInitialOrder();
		BusinessModelConfiguration bmc = OSGiServices.get(BusinessModelConfiguration.class);
		bmc.fillWithDefaults(resetOrder, true);
	    BaseOrder currentOrder = orderDisplaySet.getInitialOrder();
	    resetOrder.copyFrom(56, currentOrder);
	    resetOrder.copyFrom(57, currentOrder);
	    resetOrder.copyFrom(8, currentOrder);
	    resetOrder.copyFrom(19, currentOrder);
	    resetOrder.copyFrom(105, currentOrder);
	    resetOrder.copyFrom(37, currentOrder);
	    orderDisplaySet.setInitialOrder(resetOrder);
	}
	
	/**
	 * The cast throws ClassCastException if the controller returns something that is not a
	 * BaseOrder.
	 */
	public BaseOrder createInitialOrder() {
		OrderController orderController = OSGiServices.get(OrderController.class);
			return (BaseOrder)orderController.createDefaultOrder();
	}
	/**
	 * Nothing in this class reads actState or previousState, so callers are responsible for
	 * keeping them consistent.
	 */
	public State getActState() {
		return actState;
	}
	public void setActState(State actState) {
		this.actState = actState;
	}
	public State getPreviousState() {
		return previousState;
	}
	public void setPreviousState(State previousState) {
		this.previousState = previousState;
	}

	public Component getFirstFocus() {
		return firstFocus;
	}

	public void setFirstFocus(Component component) {
		firstFocus = component;
	}

}
