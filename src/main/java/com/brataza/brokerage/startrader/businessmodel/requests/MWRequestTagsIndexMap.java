/*
 * Maps the field keys 384, 385 and 386 to the request tag names for limit, stop and stop-limit
 * quotations; any other key yields null.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

public class MWRequestTagsIndexMap
{
    public static final String getRequestTag(int key){
        String returnValue=null;
        switch(key){
            case 384:
                returnValue="LIMIT_QUOTATION";
                break;
            case 385:
                returnValue="STOP_QUOTATION";
                break;
            case 386:
                returnValue="STOP_LIMIT_QUOTATION";
                break;
            
        }
        
        return returnValue;
    }
}
