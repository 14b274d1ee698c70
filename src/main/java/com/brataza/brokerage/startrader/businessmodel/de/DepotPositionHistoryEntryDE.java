/*
 * Holds one row of a position's history as typed values. The setters take the raw strings that
 * DepotPositionDE.parseReply reads from the reply and convert each one through ICSValueFactory
 * into the matching value class, and the getters return those values. A conversion that throws is
 * printed and swallowed, so that field stays unset.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.HistoryAttributes;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IDepotPositionHistoryEntryDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.de.ICSClosingDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSDocumentDE;
import com.brataza.service.clientcore.csvalues.de.ICSOriginDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.io.Serializable;

/**
 * Represents an history entry for a special security posistion AKA Positionshistorie
 * 
 */
@AllowedFields(
	{
		ICSOrderExecutedAmount.class,
		ICSOrderType.class,
		ICSOriginDE.class,
		ICSDocumentDE.class,
		ICSClosingDateDE.class,
		ICSOrderExecutionQuote.class
	}
    
)
public class DepotPositionHistoryEntryDE extends HistoryAttributes implements IDepotPositionHistoryEntryDE, Serializable
{

	// The SECURITY_AMOUNT_EXECUTED string is stored under ICSOrderExecutedAmount, which
	// getShareAmountExecuted returns.
	public void setShareAmountExecuted(String shareamount)
    {
		try
		{
			set(ICSOrderExecutedAmount.class,OSGiServices.get(ICSValueFactory.class).get(ICSOrderExecutedAmount.class,shareamount));
		}
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    }
	
    public void setOrigin(String origin)
    {
    	 try
    	 {
    		set(ICSOriginDE.class,OSGiServices.get(ICSValueFactory.class).get(ICSOriginDE.class,origin));
    	 }
    	 catch(Exception ex)
    	 {
    		ex.printStackTrace();
    	 }
    }

	// The reply's DOCUMENT value is stored under ICSDocumentDE and returned by getReceiptDocument.
	public void setReceiptDocument(String document)
	{
		 try
	    	 {
	    		set(ICSDocumentDE.class,OSGiServices.get(ICSValueFactory.class).get(ICSDocumentDE.class,document));
	    	 }
	    	 catch(Exception ex)
	    	 {
	    		ex.printStackTrace();
	    	 }
    }

	public void setClosingDate(String closingDate)
	{
		try
		{
			set(ICSClosingDateDE.class,OSGiServices.get(ICSValueFactory.class).get(ICSClosingDateDE.class,closingDate));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// The QUOTATION string from the reply is stored as ICSOrderExecutionQuote.
	public void setOrderExecutionQuote(String quote)
	{
		try
		{
			set(ICSOrderExecutionQuote.class,OSGiServices.get(ICSValueFactory.class).get(ICSOrderExecutionQuote.class,quote));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    
    
    public ICSOrderExecutedAmount getShareAmountExecuted()
    {
        return this.get(ICSOrderExecutedAmount.class);
    }

    // Returns the order type value; none of this class's setters fill it.
    public ICSOrderType getOrderType()
    {  
        return	this.get(ICSOrderType.class);       
    }

    public ICSOriginDE getOrigin()
    {
        return this.get(ICSOriginDE.class);       
    }

    public ICSDocumentDE getReceiptDocument()
    {
        return this.get(ICSDocumentDE.class);       
    }

    public ICSClosingDateDE getClosingDate()
    {
        return this.get(ICSClosingDateDE.class);       
    }

    public ICSOrderExecutionQuote getOrderExecutionQuote()
    {
        return this.get(ICSOrderExecutionQuote.class);       
    }    

}
