package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSetImpl;

/**
 * This class implements a wrapper for an exchange rate response. 
 */
public class ExchangeRateDE extends CSObjectsSetImpl{
    

	/** currency and rate */
	public static final int[] NAME_AND_CODE_INDICES = {
			37
			,283
			};
	
	protected boolean isOk = true;
	
    /**
     * Creates an exchange rate containing currency and rate.
     */
    public ExchangeRateDE() {
        super();
        
        // Registers the fields in NAME_AND_CODE_INDICES. GetExchangeRateRequestDE later fills
        // field 37 with the currency and field 283 with the rate.
        init();
    }
    
    protected void init() {
        initFields(NAME_AND_CODE_INDICES, false);
    }
    
    public boolean isOk(){
    	return isOk;
    }
    
    public void setOk(boolean isOk){
    	this.isOk = isOk;
    }
}
