/*
 * Order model whose values are addressed by integer field keys on top of BaseOrderImpl. After the
 * base defaults are applied, readDefaultConfiguration can fill some fields from the
 * BusinessModelConfiguration service. set refuses keys the order does not contain. An integer
 * marker records context state, and toAttributes copies the fields the controller lists for this
 * order class into a new OrderAttributesImpl.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class OrderImpl extends BaseOrderImpl implements Order
{
  	
	protected int marker = 0;
	
	/**
	 * All four constructors delegate to the (int, boolean) form, using order class 0 and defaults
	 * false for any argument left out.
	 */
	public OrderImpl() {
		this(0, false);
	}
	
	public OrderImpl(boolean defaults) {
		this(0, defaults);
	}
	
	public OrderImpl(int orderClass) {
		this(orderClass, false);
	}
	
	public OrderImpl(int orderClass, boolean defaults)
	{
		super(orderClass, defaults);
	}
    
    @Override
    public void readDefaultConfiguration(boolean isDefault) {
    	super.readDefaultConfiguration(isDefault);
    	
    	// Only for a default order, the configured values named amount, stockExchangeID and
    	// validityDate go into keys 3, 8 and 7, and the mapped validity type goes into key 77.
    	// This happens after the base class has run, so these values replace anything it set for
    	// those keys.
    	if (isDefault) {
    		BusinessModelConfiguration config = OSGiServices.get(BusinessModelConfiguration.class);
    		setValue(3,(String)config.getValue("amount"));
    		setValue(8,(String)config.getValue("stockExchangeID"));
    		setValue(7,(String)config.getValue("validityDate"));
    		
    		setValue(77,config.getMappedValidityType());
    	}
    }

    // ================================================================
    // --- Reactions on setValue / Setting ICSValues
    // ================================================================
    
    @Override
    public void set(int key, CSValue value)
    {
    	// An unknown key is not stored, only logged at level 2 with the field name from the
    	// factory. The caller gets no exception.
    	if (contains(key)) {
    		super.set(key, value);
    	} 
    	else {
    		logger.log(2, "Not existing order parameter: " + key + ", name: " + OSGiServices.get(ICSValueFactory.class).getFieldNameByIndex(key));
    	}
    }
    
    @Override
    public CSValue getAssuredSecurityCodeType() {
    	// When key 57 is missing or null-valued, the type is looked up from the value at key 56
    	// instead. The result is returned without being stored in the order.
    	CSValue secty = get(57);
    	if (secty == null || secty.isNull()) 
    		return OSGiServices.get(ATCodeTypes.class).getSecurityCodeType(get(56), null);
    	else
    		return secty;
    }
    
    @Override
    public CSValue getCancelableValue() {
    	// The value at key 111 is overwritten in place with "1" or "0" from isCancelable, and the
    	// same object is returned. If key 111 holds nothing, the NullPointerException is swallowed
    	// and null is returned.
    	CSValue csValue = null;
    	try {
	    	csValue = get(111);
	    	if (isCancelable()) 
	    		csValue.setValue("1");
	    	else
	    		csValue.setValue("0");
    	}
    	catch(Exception e) {
    	}
    	return csValue;
    }
                
    public void setContextState(int marker) {
    	this.marker = marker;
    }

    
    public int getContextState() {
    	return marker;
    }

    
    public boolean newInContext() {
    	// Tests only bit 0 of the marker: a marker of 3 gives true and 2 gives false.
    	return (marker & 1) > 0;
    }

    
    @Override
    public OrderAttributes toAttributes() {
    	OrderAttributesImpl attribute = new OrderAttributesImpl();
    	fillAttributes(attribute);
    	return attribute;
    }

    
    protected void fillAttributes(OrderAttributes order) {
    	copyTo(getController().getFillOrderAttributes(getOrderClass()), order);
    }
    
}
