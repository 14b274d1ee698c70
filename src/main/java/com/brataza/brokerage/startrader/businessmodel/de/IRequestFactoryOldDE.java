/*
 * Declares the German-market request factory contract on top of IRequestFactoryOld. It has two
 * parts: integer request identifiers, and factory methods that build the DE request objects for
 * quote acceptance, PIN rescue and lock, actual-quote lookup and OTC quote lookup.
 * RequestFactoryDE.getRequest switches on these identifiers and routes each one to the matching
 * create method. Ids with no case of their own there are passed to the superclass.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IRequestFactoryOld;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.requests.de.AcceptManualQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.AcceptQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetActQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetOTCManualQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.GetOTCQuoteRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.PinLockRequestDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.PinRescueRequestDE;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;

public interface IRequestFactoryOldDE extends IRequestFactoryOld {

	/**
	 * Each identifier is a distinct single-bit value, from 0x0008 up to 0x0400. The values are
	 * compared by equality in RequestFactoryDE.getRequest, so a new id must not reuse one already
	 * in use here or in the parent interface.
	 */
	public final static int ACCEPT_QUOTE_REQUEST			 = 0x0008;
	public final static int ACCEPT_QUOTE_MANUAL_REQUEST		 = 0x0010;
	public final static int PIN_CHANGE_REQUEST					= 0x0020;
	public final static int PIN_UNLOCK_REQUEST					= 0x0040;
	public final static int PIN_RESCUE_REQUEST					= 0x0080;

	/**
	 * The activate and deactivate ids have no case of their own in RequestFactoryDE.getRequest.
	 * They reach the superclass through its default branch.
	 */
	public final static int ORDER_ACTIVATE_REQUEST = 0x0100;
	public final static int ORDER_DEACTIVATE_REQUEST = 0x0200;
	public static final int LOGIN_CFD_REQUEST = 0x0400;
	
	
	
	/**
	 * Erzeugt einen AcceptQuoteRequest
	 * @param acceptQuoteInformation Die Informationen, die zum Annehmen eines Quotes bzw. zur Ausführung notwendig sind.
	 */
	@SuppressWarnings("rawtypes")
	public AcceptQuoteRequestDE createAcceptQuoteRequest(OrderExecuteParameters acceptQuoteInformation, CSValue typeOfQuote);
	

    /**
    * Erzeugt einen AcceptManualQuoteRequestDE
    * @param acceptQuoteInformation Die Informationen, die zum Annehmen eines Quotes bzw. zur Ausführung notwendig sind.
    */
	@SuppressWarnings("rawtypes")
   public AcceptManualQuoteRequestDE createAcceptManualQuoteRequest(OrderExecuteParameters acceptQuoteInformation, CSValue typeOfQuote);

   /**
    *  Erzeugt einen PinRescueRequest
    * @param pinRescueInformation Die Informationen, die zum Erzeugen des Requests notwendig sind.
    */
   public PinRescueRequestDE createPinRescueRequest(PinRescueInformationDE pinRescueInformation);
   
   /**
    * For PIN_UNLOCK_REQUEST, RequestFactoryDE.getRequest calls this with the fixed string "0" as
    * the second argument.
    */
   @SuppressWarnings("rawtypes")
   public PinLockRequestDE createPinLockRequest(PinTanAdministration administration, String errorCause);

	/**
	 * The quotes collection is raw and is handed unchanged to the GetActQuoteRequestDE
	 * constructor. The cancel trigger is attached to the request afterwards with setCancelTrigger.
	 */
	@SuppressWarnings("rawtypes")
	public GetActQuoteRequestDE createGetActQuoteRequest(Collection quotes,
			CSValue ordertype, boolean realtimeQuotes, CancelTrigger cancelTrigger);

	public GetOTCQuoteRequestDE createGetOTCQuoteRequest(IOTCQuote quote, CancelTrigger cancelTrigger);

   /**
    * Unlike the non-manual OTC variant above, this one takes no CancelTrigger, so the request it
    * returns has none set by the factory.
    */
   public GetOTCManualQuoteRequestDE createGetOTCManualQuoteRequest(IOTCQuote quote);

	
}
