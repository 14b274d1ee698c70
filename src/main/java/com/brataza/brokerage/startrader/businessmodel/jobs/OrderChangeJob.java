/*
 * Sends a changed order through the BusinessModel and builds a localized message from field 13,
 * read once before and once after the change.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;

public class OrderChangeJob extends AbstractJob
{
	
	public String executeJob(Object parameter) throws ClassifiedException
	{
		BaseOrder orderToChange = (BaseOrder) parameter;
        int nonLocalizedTag = 13;
        // Read before changeOrder so it can be compared with the value afterwards.
        CSValue old = orderToChange.get(nonLocalizedTag);
		BusinessModel.getInstance().changeOrder(orderToChange);
        CSValue newValue = orderToChange.get(nonLocalizedTag);
        Object[] params=null;
        String localizationKey;
        // Equal values give OrderChangeSuccessOld with only the current value; otherwise
        // OrderChangeSuccess gets the old value, then the new one.
        if(old.equals(newValue)){
            localizationKey="OrderChangeSuccessOld";
            params=new Object[] {newValue.getLocalizedValue()};
        }else{
            localizationKey="OrderChangeSuccess";
            params=new Object[] {old.getLocalizedValue(),newValue.getLocalizedValue()};
        }
        
		return BusinessModel.getInstance().getLocalizedString(localizationKey, params);
	}
}
