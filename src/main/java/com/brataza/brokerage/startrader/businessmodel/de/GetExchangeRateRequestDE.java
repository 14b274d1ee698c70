/*
 * Retrieves one currency's exchange rate from the "MWExchangeRate" service. The constructor gets a
 * request object from the default request service, passing it the inner template and this object.
 * sendtExchangeRateRequest then sets the cancel trigger, adds a CURRENCY element to the request
 * document, executes the request and parses the reply into an ExchangeRateDE. getExchangeRate
 * returns null until a send has completed.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class implements the request for retrieving the exchange rate of an currency.
 */
public class GetExchangeRateRequestDE{
	private IRequestTemplate template;
	/**
	 * Stays null until readReply runs inside sendtExchangeRateRequest.
	 */
	private ExchangeRateDE exchangeRate;
	private IRequest request;
	
	protected String currency;
	
    /**
     * Initializes the Request and sets template, request and currency.
     * @param currency
     */
    public GetExchangeRateRequestDE(String currency) {
        super();
        this.template = new RequestTemplateImpl();
        this.currency = currency;
        // The template is created first because it is passed, together with this object, to obtain
        // the request.
        request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(template,this);
        
    }
    
    /**
     * Sends a prepared request.
     * @throws ClassifiedException on failure
     */
    public void sendtExchangeRateRequest(CancelTrigger trigger) throws ClassifiedException {
    	request.setCancelTrigger(trigger);
        addCurrencyToRequest();
        request.execute();
        // The reply is read only after execute returns, so if execute throws, exchangeRate stays
        // unset.
        readReply();
    }
    
    /**
     * @see IRequestTemplate
     */
    private class RequestTemplateImpl implements IRequestTemplate {
        public String getDefaultCommunicationErrorMessage() {
            // Communication failures report the same localized message as other errors.
            return getDefaultErrorMessage();
        }
        
        public String getDefaultErrorMessage() {
            return (OSGiServices.get(ResourceManager.class)).getLocalizedString("CouldntGetExchangeRate");
        }
        
        public IErrorHandler getErrorHandler() {
            // No custom error handler is supplied for this service.
            return null;
        }
        
        public String getServiceName() {
            return "MWExchangeRate";
        }
    }
    
    private Element addCurrencyToRequest() {
        Document request = this.request.getRequest();
        Element requestElement = request.getDocumentElement();
        DomHelper.addElement( request, requestElement, "CURRENCY", this.currency);

        return requestElement;
    }
    
    /**
     * Gets the retrieved exchange rate.
     * @return Returns an exchange rate.
     */
    public ExchangeRateDE getExchangeRate() {
        return exchangeRate;
    }
    
    /**
     * Reads the reply of a prepared Request.
     * @throws ClassifiedException on failure
     */
    private void readReply() throws ClassifiedException {
        Document result = request.getReply();

        //getting the information
        exchangeRate = new ExchangeRateDE();
        // Indices 37 and 283 are the two fields that ExchangeRateDE initializes. A missing
        // CURRENCY becomes an empty string and a missing RATE becomes "0.0".
        exchangeRate.setValue(37, getValue(result, "CURRENCY", ""));
        exchangeRate.setValue(283, getValue(result,"RATE", "0.0"));
    }
    
    private String getValue(Document document, String name, String defaultValue){
    	
    	// Returns defaultValue when either the node list or the element value is null. Otherwise
    	// the lookup is repeated to produce the result.
    	if(document.getElementsByTagName(name) != null && 
    			DomHelper.getElementValue(document.getElementsByTagName(name),name) != null){
    		
    		return DomHelper.getElementValue(document.getElementsByTagName(name),name);
    	}
    	
    	return defaultValue;
    }

}
