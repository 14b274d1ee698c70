/*
 * Builds a FeeDEPRO from the single "push" element of a push document. It reads depot, order and
 * execution numbers as plain values, and chooses how to parse the fee amount from its text.
 * convert delegates to getFee. Values come from the ICSValueFactory service; a failed creation
 * leaves that field null rather than raising an error.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.pro.FeeDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeePushConverterDEPRO implements IFEConverter<FeeDEPRO> 
{
	static Logger logger = Logger.getLogger(FeePushConverterDEPRO.class.getName());
    
	public FeeDEPRO getFee(Document xmlDoc)
	{
		FeeDEPRO fee = new FeeDEPRO();				
		
    	NodeList list = xmlDoc.getElementsByTagName("push");
    
    	// No "push" element, several of them, or a non-element match returns the new fee without
    	// reading any values from the document.
    	if(list.getLength() != 1 || !(list.item(0) instanceof Element))
    	{
    	    return fee;
    	}
    	
    	Element element= (Element)list.item(0);
    	
		fee.set(ICSDepotNo.class, createCSValue(ICSDepotNo.class, DomHelper.getElementValue(element,"DEPOTNO","")));
		fee.set(ICSOrderNumber.class, createCSValue(ICSOrderNumber.class, DomHelper.getElementValue(element,"ORDERNO","")));
		fee.set(ICSExecutionNoDEPRO.class, createCSValue(ICSExecutionNoDEPRO.class, DomHelper.getElementValue(element,"EXECUTIONNO","")));
        try
        {
            String elementValue = DomHelper.getElementValue(element,"FEE","");
            // Fee text containing a dot is taken as an internal value through createCSValue. Any
            // other text, such as "1250", "12,50" or an empty string, is parsed by getLocalized
            // instead.
            if (null != elementValue && elementValue.contains("."))
            {
                fee.set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, elementValue));
            }
            else
            {
                fee.set(ICSFeesDEPRO.class, OSGiServices.get(ICSValueFactory.class).getLocalized(ICSFeesDEPRO.class, elementValue));
            }
        }
        catch (Exception e)
        {
            // If the chosen path throws, the error is logged at level 1 and the fee is set again
            // from the raw text through createCSValue. That call returns null instead of throwing,
            // so the field may still end up null.
            logger.log(1, e);
            fee.set(ICSFeesDEPRO.class, createCSValue(ICSFeesDEPRO.class, DomHelper.getElementValue(element,"FEE","")));
        }
		
		return fee;
	}
	
	//----- Converter start -----
	
	@Override
	public FeeDEPRO convert(Document specificDocument)
	{
		// Interface entry point; same result as getFee.
		return getFee(specificDocument);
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
            // Any exception is printed to standard error and null is returned. getFee stores that
            // null in the fee without checking it.
            csvalue = OSGiServices.get(ICSValueFactory.class).get(csvalueType, internalValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return csvalue;
    }
  
}
