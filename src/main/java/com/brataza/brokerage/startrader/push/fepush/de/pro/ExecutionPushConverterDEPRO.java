/*
 * Turns a push XML document into an ExecutionDEPRO. convert delegates to getExecution, which reads
 * the text of named children of the single "push" element and stores each as a typed value built
 * by createCSValue through the ICSValueFactory service. The quotation date and time are then
 * merged into one date-time value, and adjustOrderType rewrites two incoming order-type codes as
 * the last step. A failure while building one value doesn't stop conversion: createCSValue yields
 * null for it, and a failed date merge is logged and skipped, so the returned execution may lack
 * some fields.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.pro.ExecutionDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IExecutionDEPRO;
import com.brataza.service.bm.account.push.fepush.de.pro.IExecutionPushConverterDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSQuotationTimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.extensions.xml.DomHelper;

import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExecutionPushConverterDEPRO implements IExecutionPushConverterDEPRO
{
    /**
     * Logs at level 1 only when merging the quotation date and time fails with a CSValueException.
     */
    public static Logger logger = Logger.getLogger(ExecutionPushConverterDEPRO.class.getName());
    
	public ExecutionPushConverterDEPRO()
    {
	}

	/**
	 * Returns a new execution in every case, never null. Each child is read with a default of "",
	 * so a missing child gives a value built from the empty string rather than a skipped field.
	 */
	public ExecutionDEPRO getExecution(Document xmlDoc)
	{
		ExecutionDEPRO exec = new ExecutionDEPRO();
				
    	NodeList list = xmlDoc.getElementsByTagName("push");
    
    	// Zero or several "push" elements, or a first match that isn't an Element, end conversion
    	// here. For example, a document with two pushes gives an execution with nothing read from
    	// the document rather than fields mixed from both.
    	if(list.getLength() != 1 || !(list.item(0) instanceof Element))
    	{
    	    return exec;
    	}
    	
    	Element element = (Element) list.item(0);

        exec.setExecutionType(DomHelper.getElementValue(element, "TYPE", ""));
        exec.set(ICSDepotNo.class, createCSValue(ICSDepotNo.class, DomHelper.getElementValue(element,"DEPOTNO","")));
        exec.set(ICSOrderType.class, createCSValue(ICSOrderType.class, DomHelper.getElementValue(element,"ORDERTYPE","")));
        exec.set(ICSSecurityAmountExecutedDE.class, createCSValue(ICSSecurityAmountExecutedDE.class, DomHelper.getElementValue(element,"SECURITY_AMOUNT_EXECUTED","")));
        exec.set(ICSQuotation.class, createCSValue(ICSQuotation.class, DomHelper.getElementValue(element,"QUOTATION","")));
        exec.set(ICSQuotationCurrency.class, createCSValue(ICSQuotationCurrency.class, DomHelper.getElementValue(element,"QUOTATION_CURRENCY","")));
        exec.set(ICSOrderNumber.class, createCSValue(ICSOrderNumber.class, DomHelper.getElementValue(element,"ORDERNO","")));            
        exec.set(ICSExecutionNoDEPRO.class, createCSValue(ICSExecutionNoDEPRO.class, DomHelper.getElementValue(element,"EXECUTIONNO","")));
        exec.set(ICSWknDE.class, createCSValue(ICSWknDE.class, DomHelper.getElementValue(element,"SECURITY_WKN","")));
        exec.set(ICSSecurityIsin.class, createCSValue(ICSSecurityIsin.class, DomHelper.getElementValue(element,"SECURITY_ISIN","")));
        exec.set(ICSSecurityName.class, createCSValue(ICSSecurityName.class, DomHelper.getElementValue(element,"SECURITY_NAME","")));
        exec.set(ICSUnitNoteDE.class, createCSValue(ICSUnitNoteDE.class, DomHelper.getElementValue(element,"UNIT_NOTE","")));
        exec.set(ICSPreviousTransactionNoDEPRO.class, createCSValue(ICSPreviousTransactionNoDEPRO.class, DomHelper.getElementValue(element,"PREVIOUS_TRANSACTION_NO","")));
        exec.set(ICSFollowingTransactionNoDEPRO.class, createCSValue(ICSFollowingTransactionNoDEPRO.class, DomHelper.getElementValue(element,"FOLLOWING_TRANSACTION_NO","")));
        exec.set(ICSIsCancelExecutionDEPRO.class, createCSValue(ICSIsCancelExecutionDEPRO.class, DomHelper.getElementValue(element,"IS_CANCEL_EXECUTION","")));
        // The raw stock exchange id is first passed through the front-end push manager's
        // mapStockExchange, so the stored id is the mapped one; the OSN value on the next line is
        // stored as received.
        exec.set(ICSStockExchangeId.class, createCSValue(ICSStockExchangeId.class, OSGiServices.get(IFrontEndPushManager.class).mapStockExchange(DomHelper.getElementValue(element,"STOCKEXCHANGE_ID",""))));
        exec.set(ICSStockexchange_OSNDEPRO.class, createCSValue(ICSStockexchange_OSNDEPRO.class, DomHelper.getElementValue(element,"STOCKEXCHANGE_OSN","")));
        
		// Holds the QUOTATION_TIME text, not the date. It is read once because it is used twice:
		// as its own time value, and below to put the time of day into the date value.
		StringBuffer quotationDate = new StringBuffer( DomHelper.getElementValue(element,"QUOTATION_TIME",""));
		exec.set(ICSQuotationDate.class, createCSValue(ICSQuotationDate.class, DomHelper.getElementValue(element,"QUOTATION_DATE","")));
		exec.set(ICSQuotationTimeDEPRO.class, createCSValue(ICSQuotationTimeDEPRO.class, quotationDate.toString()));
		
        try
        {
        	// With empty time text, the date value from QUOTATION_DATE stays as stored. Otherwise
        	// the time is applied to that stored date value, and the value is then replaced by a
        	// fresh date-time value built from its calendar. This only works because the date was
        	// set before this block.
        	if(!quotationDate.toString().equals(""))
        	{
        	    exec.getQuotationDate().setLocalizedTimeValue(quotationDate.toString());
        	    exec.set(ICSQuotationDate.class,
        	            OSGiServices.get(ICSValueFactory.class).getDateTime(ICSQuotationDate.class,
        	                    (GregorianCalendar) exec.getQuotationDate().getValue()));
        	}
        }
        catch (CSValueException e)
        {
            // The execution is still returned, but the quotation date is not replaced by the
            // combined date-time value.
            logger.log(1, e);
        }
        
        // Must run after ORDERTYPE has been stored, because it reads the stored value's system
        // value.
        adjustOrderType(exec);
        
        return exec;
    }

    /**
     * Replaces system value "ST" with "S" and "SC" with "B". Any other code, or a null system
     * value, leaves the order type unchanged. Both tests compare the original code held in value,
     * so the "S" set by the first branch can't match the second.
     */
    private void adjustOrderType(ExecutionDEPRO exec)
    {
        if (null != exec.getOrderType().getSystemValue())
        {
            String value = exec.getOrderType().getSystemValue();
            if (value.equals("ST"))
            {
                exec.set(ICSOrderType.class, createCSValue(ICSOrderType.class, "S"));
            }
            
            if (value.equals("SC"))
            {
                exec.set(ICSOrderType.class, createCSValue(ICSOrderType.class, "B"));
            }
        }
    }

    //----- Converter start -----
	
	@Override
	public IExecutionDEPRO convert(Document specificDocument)
	{
	    // Interface entry point; gives the same result as getExecution.
	    return getExecution(specificDocument);
	}
	
	//----- Converter end -----

    /**
     * Creates a new CSValue.
     * The returned value has to be checked in the caller by itself.
     * 
     * @param csvalueType the CSValue Type which should be create.
     * @param internalValue the internal value for the CSValue.
     * @return T a new created CSValue, or null if it could not be created.
     */
    protected <T extends ICSValue> T createCSValue(Class<T> csvalueType, String internalValue)
    {
        T csvalue = null;
        try
        {
            // Any exception from the factory lookup or from creating the value is printed to
            // standard error rather than logged, and null is returned. The callers above store
            // that null as is.
            csvalue = OSGiServices.get(ICSValueFactory.class).get(csvalueType, internalValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return csvalue;
    }

}
