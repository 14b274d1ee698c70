/*
 * Represents one security position in a German depot and loads that position's transaction history
 * from the backend. The typed getters read values through the inherited get, limited to the
 * classes listed in @AllowedFields. writeAttributes and readAttribute turn the security code and
 * position ID into XML attributes and back. updateDepotPositionHistory builds a request from the
 * inner template and fills it with fillRequest. It then runs the request and, while the depot's
 * notifications are suspended, parseReply rebuilds the history field from the reply's ROW
 * elements.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.DepotEntityKey;
import com.brataza.brokerage.startrader.businessmodel.DepotPosition;
import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.HistoryImpl;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.exceptions.AccountException;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@AllowedFields
(
	{
		ICSProfitLossDE.class,
		ICSProfitLossPercentDE.class,
		ICSPurchaseCurrencyDE.class,
		ICSPurchaseQuotationDE.class,
		ICSCostValueDE.class,
		ICSShortSellPossible.class,
		ICSCustodianCountryTextDE.class,
		ICSUnitNoteDE.class,
		ICSBlockedPositionDE.class,
		ICSSecurityAmountExecutedDE.class
	}
)
public class DepotPositionDE extends DepotPosition implements IDepotPositionDE
{ 
	
    // parseReply clears this history and refills it on every update, so it only holds the rows of
    // the latest reply; toString also reads it.
    private History history = new HistoryImpl(); 
    // One template per position, reused by every updateDepotPositionHistory call; it supplies the
    // backend service name and the error messages.
    private IRequestTemplate historyTemplate=new DepotPositionHistoryRequestTemplate();
	
	/**
	 * Constructor with DepotNo
	 * @param newDepotNo
	 */
	public DepotPositionDE(ICSDepotNo newDepotNo)
	{
		super(newDepotNo);
	}
	
	public History getHistory()
	{
		return history;
	}
	
		public ICSProfitLossDE getProfitLoss()
		{
			return this.get(ICSProfitLossDE.class);
		}
		
		public ICSProfitLossPercentDE getProfitLossPercent()
		{
			return this.get(ICSProfitLossPercentDE.class);
		}
		
		public ICSPurchaseCurrencyDE getICSPurchaseCurrency()
		{
			return this.get(ICSPurchaseCurrencyDE.class);
		}
		
		public ICSPurchaseQuotationDE getICSPurchaseQuotation()
		{
		    return this.get(ICSPurchaseQuotationDE.class);
		}
		
		public ICSCostValueDE getCostValue()
		{
		    return this.get(ICSCostValueDE.class);
		}
		
	
		
		public ICSShortSellPossible getShortSellPossible()
		{
			    return this.get(ICSShortSellPossible.class);		    
		}
		
		
		public ICSCustodianCountryTextDE getCustodianCountryText()
		{
			
			return this.get(ICSCustodianCountryTextDE.class);
		
		}	
		
		public ICSUnitNoteDE getUnitNote()
		{
			return this.get(ICSUnitNoteDE.class);
	    }

		
		public ICSBlockedPositionDE getBlockedPosition()
		{			
			return this.get(ICSBlockedPositionDE.class);
		}
		
		public ICSDepotNo getDepotNumber()
		{
			return depotNo;
		}
		
		// The copy is built with the same depot number and then filled by copyFrom; its history
		// field starts as its own new HistoryImpl from the field initializer.
		public DepotPosition cloneObject()
		{
			DepotPositionDE pos =new DepotPositionDE(depotNo);
			pos.copyFrom(this);
			return pos;
		}

		// Returns true for every instance, so each DE position counts as one to write.
		public boolean shouldBeWritten()
		{
		    return true;
		}	
		
		// A code type whose system value is "WKN" writes the code under SECURITY_WKN, and any
		// other type writes it under SECURITY_ISIN. readAttribute reverses this, so a WKN position
		// written as SECURITY_WKN reads back with type WKN. A security code type with a system
		// value must be set, or the equals call fails with a NullPointerException.
		protected void writeAttributes(Document doc, Element element)
		{
		    super.writeAttributes(doc, element);
		    
		    if(getSecurityCodeType().getSystemValue().equals("WKN"))
		    {
		         writeAttribute(doc, element, "SECURITY_WKN", getSecurityCode());
		    }
		    else
		    {
		        writeAttribute(doc, element, "SECURITY_ISIN", getSecurityCode());
		    }
		    writeAttribute(doc, element, "POSITION_ID", getPositionID());
		}
		
		
		// Reading SECURITY_ISIN fills the security code, the ISIN and the type "ISIN".
		// SECURITY_WKN fills only the code and the type "WKN". The code type is set from the
		// attribute name, not from the code's format.
		protected void readAttribute(String nodeName, String attributeValue) throws CSValueException
	    {
	        if ("SECURITY_WKN".equals(nodeName))
	        {
	            set(ICSSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class,attributeValue));
	            set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class,"WKN"));
	        }
	        else if ("SECURITY_ISIN".equals(nodeName))
	        {
	            set(ICSSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class,attributeValue));
	            set(ICSSecurityIsin.class,OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class,attributeValue));
	            set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class,"ISIN"));
	        }
	        else if ("POSITION_ID".equals(nodeName))
	        {
	            set(ICSPositionID.class,OSGiServices.get(ICSValueFactory.class).get(ICSPositionID.class,attributeValue));
	        }
	        else
	        {
	            // Any other attribute name is handled by the superclass, so the names above take
	            // priority over it.
	            super.readAttribute(nodeName, attributeValue);
	        }
	    }
		
		
		// Copies only a non-empty exchange id, so an empty id in newData never wipes the one
		// already set here. Any exception is printed and not rethrown, and the current id stays as
		// it is.
		protected void copyStockExchangeId(IDepotPosition newData)
	       {
	           try
	           {
	               if (!CSValueHelper.checkForEmpty(newData.getStockExchangeId()))
	                   set(ICSStockExchangeId.class,newData.getStockExchangeId());
	           }
	           catch (Exception ex)
	           {
	               ex.printStackTrace();
	           }
	       }
		
		// Pairs the security code with the position ID, so two positions in the same security with
		// different IDs give different keys.
		public Object getDepotPositionKey()
		{
			return new DepotEntityKey(getSecurityCode(),getPositionID());
		}

		// Each history entry's text is appended in iterator order, followed by a "----" line.
		public String toString()
		{
			StringBuffer buf = new StringBuffer(super.toString());

			buf.append("History:\n");
			if(getHistory()!=null)
			{
				Iterator iter = getHistory().getIterator();
				while(iter.hasNext()) buf.append(iter.next().toString());
				buf.append("----\n");
			}
			
			return buf.toString();
		}
		
		// Acts only while no exchange id is set, so an id that is already present is never
		// replaced. It looks up a depot stock exchange mnemonic for the ISIN, or for the security
		// code when no ISIN exists, and stores it as the exchange id. If the lookup fails, the
		// stack trace is printed and the id stays empty.
		public void setBestGuessStockExchangeId()
		{
		    if (CSValueHelper.checkForEmpty(getStockExchangeId()))
		    {
		        try
		        {
		           ICSSecurityIsin isin=getSecurityIsin();
		           
		           // The assignment compiles because ICSSecurityIsin is a subtype of
		           // ICSSecurityCode, so either value can be passed to getDepotStock.
		           ICSSecurityCode check=isin;
		           if (CSValueHelper.checkForNull(isin))
		           {
		               // no ISIN set, fall back to the security code
		               check = getSecurityCode();
		           }
		           String mnemonic = OSGiServices.get(StockExchangeServiceDE.class).getDepotStock(check);
		           set(ICSStockExchangeId.class,OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class,mnemonic));
		        }
		        catch (Exception ex)
		        {
		           ex.printStackTrace();
		        }
		        
		    }
		}
		
		/**
		 * Copies the stock exchange id of this position into the given
		 * next-generation position.
		 * @param newData
		 */		
		public IDepotPosition modifyNextGeneration(IDepotPosition newData)
		{	 
		    // The superclass runs first, then this position's exchange id is copied onto newData,
		    // so a non-empty id here takes precedence in the next generation.
		    super.modifyNextGeneration(newData);
			// newData must be a DepotPositionDE; any other IDepotPosition fails the cast with a
			// ClassCastException.
			if(newData!=null)
			{
			  ((DepotPositionDE)newData).copyStockExchangeId(this);
			}
			return newData;
		}
		
		
	    // The cancel trigger is attached before execute so that the run can be cancelled. If
	    // execute throws, the depot is never suspended. Once a reply exists, notifications stay
	    // off while parseReply clears and refills the history. The finally block turns them back
	    // on and calls hasBeenModified once, even when parsing throws.
	    public void updateDepotPositionHistory(final IDepot depot, CancelTrigger cancelTrigger) throws ClassifiedException
	    {
		    
		    IRequest request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(historyTemplate, this); 
	    
	        request.setCancelTrigger(cancelTrigger);
	        fillRequest(request);
		    
		    request.execute();
		    
		    //hier darf jetzt nicht sofort notified werden...
	        depot.suspendNotifications(true);
	        
		    try
		    {
		        parseReply(request);
		    }
		    finally
		    {
		        //so jetzt ruft der depot online position nen HasBeenModified
		        depot.suspendNotifications(false);
		        depot.hasBeenModified();
		    }
	    }
	    
	    // Returns no error handler, and communication errors reuse the general message, which is
	    // looked up by the "CouldntGetDepotPosHist" key each time it is asked for.
	    private class DepotPositionHistoryRequestTemplate implements IRequestTemplate
	    {
	        public String getDefaultCommunicationErrorMessage()
	        {
	            return getDefaultErrorMessage();
	        }

	
	        public String getDefaultErrorMessage()
	        {
	            return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetDepotPosHist");
	        }

	
	        public IErrorHandler getErrorHandler()
	        {
	            return null;
	        }

	        public String getServiceName()
	        {
	            return "MWPosHistInq";
	        }        
	        
	    }

         
    // The code type is guessed from the security code's value and mapped to its OMS tag. If there
    // is no tag, the code element is left out and only MAXRECORDS and DEPOTNO are sent. The
    // configuration value "numberOfRecords.all" must be present, because toString is called on it
    // directly.
    protected Element fillRequest(IRequest request)
    {
        Document requestDoc = request.getRequest();
        Element documentElement = requestDoc.getDocumentElement();        
        //append all three fields, Hard-Coded here...
        // MWPosHistInq
        
        String codeTypeName = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(getSecurityCode());
        String oMStag = OSGiServices.get(ATCodeTypes.class).toOMSTag(codeTypeName);
        if(oMStag!=null)
        {
        	DomHelper.addElement(requestDoc,documentElement,oMStag,getSecurityCode().getSystemValue());
        }                       
        DomHelper.addElement(requestDoc,documentElement,"MAXRECORDS", OSGiServices.get(BusinessModelConfiguration.class).getValue("numberOfRecords.all").toString());
        
        DomHelper.addElement(requestDoc,documentElement, "DEPOTNO", depotNo.getSystemValue());        
        return documentElement;
    }
    
                    
	    // The history is cleared before anything is read, so a reply without rows leaves it empty
	    // rather than stale. If the reply has no ROWSET element, item(0) returns null and
	    // getChildNodes throws. The method then returns with the history empty.
	    protected void parseReply(IRequest request) throws AccountException, CanceledException, MissingFieldsException
	    {
	        getHistory().clear(); //reply is the whole History....
	        Document reply = request.getReply();
	        NodeList childNodes=null;
	        
	        try{
	        	childNodes=reply.getElementsByTagName("ROWSET").item(0).getChildNodes();
	        }
	        catch(NullPointerException e)
	        {
	        	return;
	        }
	        if(childNodes==null)
	        {
	        	return;
	        }
	        DepotPositionHistoryEntryDE newEntry = null;
			for(int i=0;i<childNodes.getLength();i++)
			{
				// Children other than ROW, such as whitespace text nodes between elements, are
				// skipped.
				if( childNodes.item(i).getNodeName().equals("ROW"))
				{
					NodeList entryNodes=childNodes.item(i).getChildNodes();
					newEntry = new DepotPositionHistoryEntryDE();
					// These locals only record which of the five fields appeared in this row, so
					// that the missing ones can be reported after the loop.
					String quot=null;
					String secAmmount=null;
					String closingDate=null;
					String origin =null;
					String document = null;
					for(int j=0;j<entryNodes.getLength();j++)
					{
						String currName = DomHelper.readName(entryNodes,j);
						String currValue = DomHelper.readValue(entryNodes,j);
						// Names other than the five listed are ignored. If a tag repeats within a
						// row, its last value wins in both the local and the entry.
						if(currName.equals("QUOTATION"))
						{
							quot=currValue;
							newEntry.setOrderExecutionQuote(currValue);
						}
						else if(currName.equals("SECURITY_AMOUNT_EXECUTED"))
						{
							secAmmount= currValue;
							newEntry.setShareAmountExecuted(currValue);
						}
						else if(currName.equals("CLOSING_DATE"))
						{
							closingDate=currValue;
							newEntry.setClosingDate(currValue);
						}
						else if(currName.equals("ORIGIN"))
						{
							origin = currValue;
							newEntry.setOrigin(currValue);
						}
						else if(currName.equals("DOCUMENT"))
						{
							document = currValue;
							newEntry.setReceiptDocument(currValue);
						}
					}	
				
					// Missing fields are reported once per row, and the entry is still added. For
					// example, a row without DOCUMENT calls addMissingField("DOCUMENT") and stores
					// an entry without a receipt document.
					if(quot==null) request.addMissingField("QUOTATION");
					if(secAmmount==null) request.addMissingField("SECURITY_AMOUNT_EXECUTED");
					if(closingDate==null) request.addMissingField("CLOSING_DATE");
					if(origin == null) request.addMissingField("ORIGIN");
					if(document == null) request.addMissingField("DOCUMENT");
					
					getHistory().addEntry(newEntry);
				}
			}
	    }
	    
}
