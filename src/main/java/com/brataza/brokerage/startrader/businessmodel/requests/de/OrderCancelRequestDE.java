/*
 * Builds the German-market order cancel request. The constructor picks the default account of the
 * customer's default contract group. fillRequest adds a DEPOTNO element and a VALIDATE_ONLY flag
 * of "0" after the base request fields. parseOrder writes that account's number into order field 9
 * when the parsed order left it empty. The depot comes from the root account destination when an
 * IAccountServiceDE is registered, otherwise from the depot of the account looked up by field 9.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.requests.OrderCancelRequest;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderCancelRequestDE
extends OrderCancelRequest
{
	public OrderCancelRequestDE(Order order)
    {
        super(order);
        
		ICustomerService customerService = OSGiServices.get(ICustomerService.class);

        // account is not declared here, so it is the superclass field; setting it now gives
        // parseOrder a fallback number.
        account = customerService.getDefaultContractGroup().getDefaultAccount();
    }
    
	@Override
    public void fillRequest(Document doc, Element requestElement)
	{
        super.fillRequest(doc, requestElement);
        
        IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);
        
        // Without the DE account service, the depot lookup depends on field 9 already holding an
        // account number.
        if(accountService != null)
        {
	        IAccountDE accountDE = accountService.getRootAccountDestination().getAccount();
	        DomHelper.addElement(doc, requestElement, "DEPOTNO", accountDE.getDepot().getNumber().getSystemValue());
        } else {
			IAccountService accService = OSGiServices.get(IAccountService.class);
			IAccount acc = accService.getAccount(order.get(9));
	        DomHelper.addElement(doc, requestElement, "DEPOTNO", accService.getDepot(acc).getNumber().getSystemValue());
        }
        
        DomHelper.addElement(doc, requestElement, "VALIDATE_ONLY", "0");
    }
	
	@Override
	protected OrderAttributes parseOrder(Document document) throws ClassifiedException {
		
		OrderAttributes orderAttributes = super.parseOrder(document);
	
		if(order.get(9) == null) 
		{
			order.set(9, account.getNumber());
		}
		
		return orderAttributes;
	}
    
}
