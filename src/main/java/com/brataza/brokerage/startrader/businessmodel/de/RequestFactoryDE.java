/*
 * Implements the DE factory contract on top of RequestFactory. getRequest reads a
 * MobileTanRequestParameter's request id, casts its request data to the type that id expects and
 * calls the matching create method, falling back to the superclass for any other id. The create
 * methods build a new request object on each call. Those that take a CancelTrigger attach it after
 * construction.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.RequestFactory;
import com.brataza.brokerage.startrader.businessmodel.requests.de.AcceptManualQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.AcceptQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.ExchangeRateRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetActQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetOTCManualQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetOTCQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.LoginCFDRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.PinLockRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.PinRescueRequestDE;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;

public class RequestFactoryDE extends RequestFactory implements IRequestFactoryOldDE {

    @SuppressWarnings("rawtypes")
    @Override
    public IRequestContext getRequest(MobileTanRequestParameter parameter) {
        
        // A null parameter gives null here and never reaches the superclass.
        if (parameter == null) return null;
        
        switch (parameter.getRequestId()) {
            // Id 2 expects a BaseOrder as request data; any other data type throws
            // ClassCastException.
            case 2:
                return createOrderChangeRequest((BaseOrder)parameter.getRequestData());
            case IRequestFactoryOldDE.ACCEPT_QUOTE_REQUEST:
                // Both accept-quote ids require the parameter itself to be an
                // AcceptQuoteRequestParameter, which supplies the quote type, and the data to be
                // OrderExecuteParameters.
                CSValue quoteData_ = ((AcceptQuoteRequestParameter) parameter).getQuoteData();
                return createAcceptQuoteRequest(((OrderExecuteParameters) parameter.getRequestData()), quoteData_);
            case IRequestFactoryOldDE.ACCEPT_QUOTE_MANUAL_REQUEST:
                CSValue quoteMData_ = ((AcceptQuoteRequestParameter) parameter).getQuoteData();
                return createAcceptManualQuoteRequest(((OrderExecuteParameters) parameter.getRequestData()), quoteMData_);

            case IRequestFactoryOldDE.PIN_CHANGE_REQUEST:
                return createPinChangeRequest((PinTanAdministration) parameter.getRequestData());
            case IRequestFactoryOldDE.PIN_UNLOCK_REQUEST:
                // Unlock has no create method of its own; it builds a PinLockRequestDE with error
                // code "0".
                return createPinLockRequest((PinTanAdministration) parameter.getRequestData(), "0");                
            case IRequestFactoryOldDE.PIN_RESCUE_REQUEST:
                return createPinRescueRequest((PinRescueInformationDE) parameter.getRequestData());
            case IRequestFactoryOldDE.LOGIN_CFD_REQUEST:
            	// createLoginCFDRequest is not part of the factory interface, so this case is the
            	// path to it through getRequest.
            	return createLoginCFDRequest((LoginCFDParameterDE) parameter.getRequestData());
               
            default:
                // This branch also handles ORDER_ACTIVATE_REQUEST and ORDER_DEACTIVATE_REQUEST,
                // which have no case here.
                return super.getRequest(parameter);
        }
    }
    
    /**
     * Erzeugt einen AcceptQuoteRequest
     * @param acceptQuoteInformation Die Informationen, die zum Annehmen eines Quotes bzw. zur Ausführung notwendig sind.
     */
	@SuppressWarnings("rawtypes")
	@Override
	public AcceptQuoteRequestDE createAcceptQuoteRequest(OrderExecuteParameters acceptQuoteInformation, CSValue typeOfQuote) {
        return new AcceptQuoteRequestDE(acceptQuoteInformation, typeOfQuote);
        
    }
	@SuppressWarnings("rawtypes")
    @Override
    public AcceptManualQuoteRequestDE createAcceptManualQuoteRequest(OrderExecuteParameters acceptQuoteInformation, CSValue typeOfQuote) {
        return new AcceptManualQuoteRequestDE(acceptQuoteInformation, typeOfQuote);
    }
    
    
    /**
     * The trigger is attached after construction and may be null.
     */
    protected ExchangeRateRequestDE createExchangeRateRequest(String currency, CancelTrigger cancelTrigger) {
    	ExchangeRateRequestDE rdde = new ExchangeRateRequestDE(currency);
    	rdde.setCancelTrigger(cancelTrigger);
    	return rdde;
    }

   /**
    *  Erzeugt einen PinRescueRequest
    * @param pinRescueInformation Die Informationen, die zum Erzeugen des Requests notwendig sind.
    */
   @Override
   public PinRescueRequestDE createPinRescueRequest(PinRescueInformationDE pinRescueInformation) {
       return new PinRescueRequestDE(pinRescueInformation);
   }
	
   
    /**
     *  Erzeuge einen PinLockRequest
     */
   @SuppressWarnings("rawtypes")
   @Override
   public PinLockRequestDE createPinLockRequest(PinTanAdministration administration, String errorCode) {
       return new PinLockRequestDE(administration, errorCode);
   }
	
	@SuppressWarnings("rawtypes")
	@Override
	public GetActQuoteRequestDE createGetActQuoteRequest(Collection quotes, CSValue ordertype, boolean realtimeQuotes, CancelTrigger cancelTrigger) {
	    // The realtime flag goes to the constructor, while the cancel trigger, possibly null, is
	    // set afterwards.
	    GetActQuoteRequestDE getActQuoteRequestDE_ = new GetActQuoteRequestDE(quotes, ordertype, realtimeQuotes);
	    getActQuoteRequestDE_.setCancelTrigger(cancelTrigger);
	    return getActQuoteRequestDE_;
	}
	@Override
	public GetOTCQuoteRequestDE createGetOTCQuoteRequest(IOTCQuote orderAdd, CancelTrigger cancelTrigger) {
	    GetOTCQuoteRequestDE getOTCQuoteRequest_ = new GetOTCQuoteRequestDE(orderAdd);
	    getOTCQuoteRequest_.setCancelTrigger(cancelTrigger);
	    return getOTCQuoteRequest_;
	}

	public LoginCFDRequestDE createLoginCFDRequest(LoginCFDParameterDE loginCfdParameter) {
		return new LoginCFDRequestDE(loginCfdParameter);
		    
	}
	@Override
    public GetOTCManualQuoteRequestDE createGetOTCManualQuoteRequest(IOTCQuote orderAdd) {
        // No cancel trigger is set on manual OTC quote requests.
        return new GetOTCManualQuoteRequestDE(orderAdd);
    }

	
	
}
