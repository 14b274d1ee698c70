/*
 * Converts a portfolio push document into a position object. getPosition takes the child nodes of
 * the first "push" element and builds the position through ClassResolver, passing the current
 * depot number from getCurrentDepotNo. It then fills the security code, ISIN and amount fields
 * from those children through the ICSValueFactory service. getCurrentDepotNo returns null when the
 * account service or its account chain fails, so the position may be built with a null depot
 * number. convert is the interface entry point.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.PortfolioPosition;
import com.brataza.brokerage.startrader.businessmodel.de.pro.PortfolioPositionDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IPortfolioPositionDEPRO;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotInputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotOutputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Builds a portfolio position from the children of the first "push" element. The result is null
 * when there is no such element, or when an exception occurs while the position is being built.
 */
public class PortfolioPushConverterDEPRO implements IFEConverter<IPortfolioPositionDEPRO>
{
   static Logger logger = Logger.getLogger(PortfolioPushConverterDEPRO.class.getName());

   /**
    * Follows account service, then root account destination, account, depot and number. A missing
    * service, or any exception along that chain, is logged at level 1 and gives null.
    */
   protected ICSDepotNo getCurrentDepotNo()
   {
      ICSDepotNo depotNo = null;
      
      IAccountServiceDEPRO accountService = OSGiServices.get(IAccountServiceDEPRO.class);
      if (accountService == null)
      {
         logger.log(1, "Could not get IAccountServiceDEPRO");
         return depotNo;
      }
      try
      {
         depotNo = accountService.getRootAccountDestination().getAccount().getDepot().getNumber();
      }
      catch (Exception e)
      {
          logger.log(1, "Could not get DepotNo", e);
      }
      return depotNo;
   }
   
   public IPortfolioPositionDEPRO getPosition(Document xmlDoc)
   {
      // Declared outside the try blocks so that the outer catch can reset it and the final return
      // can see it.
      PortfolioPositionDEPRO       portPos = null;   
      NodeList            list    = null;
      String              name    = "";
      String              value   = null;
      
      try
      {
          // A document without a "push" element makes item(0) return null. getChildNodes then
          // throws a NullPointerException, which is logged here, leaving list null so that no
          // position is built and null is returned.
          try
          {
              list = xmlDoc.getElementsByTagName("push").item(0).getChildNodes();
          }
          catch (NullPointerException e)
          {
              logger.log(1, e);
          }
    
          
          if(list != null)
          {
            // resolve the position implementation with the current depot number as parameter
            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = com.brataza.service.clientcore.csvalues.ICSDepotNo.class;
            Object[] arguments = new Object[1];
            
            ICSDepotNo depotNo = getCurrentDepotNo();
            arguments[0] = depotNo;
            
            // The cast means a resolved object of another type throws a ClassCastException. The
            // outer catch turns that into a null result.
            portPos = (PortfolioPositionDEPRO) ClassResolver.getObject(PortfolioPosition.class, arguments, parameterTypes);
            
            // The security code prefers the WKN. A non-empty SECURITY_WKN sets the code with type
            // "WKN"; only otherwise does a non-empty SECURITY_ISIN set it with type "ISIN". With
            // neither, no code is set. For example, with both present the code is the WKN text and
            // its type is "WKN".
            value = DomHelper.getElementValue(list, "SECURITY_WKN");
            if(value != null && value.length() > 0)
            {
            	portPos.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, value)); 
            	portPos.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN")); 
            }
            else
            {
            	value = DomHelper.getElementValue(list, "SECURITY_ISIN");
            	if(value != null && value.length() > 0)
            	{
            		portPos.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, value)); 
            		portPos.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
            	}
            }
    
            // The ISIN is read again and stored in its own field, whichever code was chosen. A
            // position with both values therefore has the WKN as its code and the ISIN in the ISIN
            // field.
            value = DomHelper.getElementValue(list, "SECURITY_ISIN");
            if(value != null && value.length() > 0)
                portPos.set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, value)); 
    
            // Runs after the code and ISIN have been set, and before the remaining children are
            // read.
            portPos.setBestGuessStockExchangeId();
            
    		// Visits every child node, including text nodes between elements. Nodes without a
    		// first child, such as empty elements and those text nodes, are skipped, so an empty
    		// element leaves its field untouched. Only the first child's node value is used.
    		for(int i=0;i<list.getLength();i++)
    		{
    			name = list.item(i).getNodeName();
    			if(list.item(i).getFirstChild() != null)
    			    value = list.item(i).getFirstChild().getNodeValue();
                else
                    continue;
    				
    			// Child names that match none of these branches, including SECURITY_WKN and
    			// SECURITY_ISIN, are ignored here. The four "Keine Verwendung in DE" branches also
    			// store nothing.
    			if("DEPOTNO".equals(name))
    			{
    				portPos.set(ICSDepotNo.class, OSGiServices.get(ICSValueFactory.class).get(ICSDepotNo.class, value));
    			}
    			else if("SECURITY_NAME".equals(name))
    			{
    				portPos.set(ICSSecurityName.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, value));									
    			}
    			else if("SECURITY_SCHEDULED_AMOUNT".equals(name))
    			{
    				portPos.set(ICSSecurityScheduledAmountDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityScheduledAmountDE.class, value));									
    			}
    			else if("SECURITY_EFFECTIVE_AMOUNT".equals(name))
    			{
    				portPos.set(ICSSecurityEffectiveAmountDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityEffectiveAmountDE.class, value));									
    			}
    			else if("SECURITY_TOTAL_AMOUNT".equals(name))
    			{
    				portPos.set(ICSSecurityTotalAmountDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityTotalAmountDE.class, value));									
    			}
    			else if("SAFEKEEPING_TYPE".equals(name))
    			{
                    // Keine Verwendung in DE
    			}
    			else if("CUSTODIAN_COUNTRY".equals(name))
    			{
    				// Keine Verwendung in DE
    			}
    			else if("CUSTODIAN_PLACE".equals(name))
    			{
    				// Keine Verwendung in DE
    			}
    			else if("BLOCKED_UNTIL".equals(name))
    			{
    				// Keine Verwendung in DE
    			}
    			else if("OPEN_DEPOT_OUTPUTS".equals(name))
    			{
    				portPos.set(ICSOpenDepotOutputsDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSOpenDepotOutputsDE.class, value));
    			}
    			else if("OPEN_DEPOT_INPUTS".equals(name))
    			{
    				portPos.set(ICSOpenDepotInputsDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSOpenDepotInputsDE.class, value));									
    			}
    			else if("EXECUTED_PURCHASES".equals(name))
    			{
    				portPos.set(ICSExecutedPurchasesDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSExecutedPurchasesDE.class, value));									
    			}
    			else if("OPEN_PURCHASES".equals(name))
    			{
    				portPos.set(ICSOpenPurchasesDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSOpenPurchasesDE.class, value));									
    			}
    			else if("EXECUTED_SALES".equals(name))
    			{
    				portPos.set(ICSExecutedSalesDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSExecutedSalesDE.class, value));									
    			}
    			else if("OPEN_SALES".equals(name))
    			{
    				portPos.set(ICSOpenSalesDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSOpenSalesDE.class, value));									
    			}
    			else if("BLOCKED_POSITION".equals(name))
    			{
    				// A null, empty or "0" value is replaced by "00" before the value is created.
    				// For example, BLOCKED_POSITION with text 0 is stored from "00", while "5" is
    				// passed through unchanged.
    				if (null == value || value.length() == 0 || value.equals("0"))
    				{
    					value = "00";
    				}
    				portPos.set(ICSBlockedPositionDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSBlockedPositionDE.class, value));									
    			}
    		}
            }
          
          // The same message is logged at level 4 on success and at level 1 on failure. The
          // failure path also logs the exception.
          logger.log(4, "TICK - portfoliodata");
    	} catch(Exception e)
    	{
            // A factory error on any single field lands here, and the whole position is discarded
            // rather than kept with that field missing.
            logger.log(1, "TICK - portfoliodata", e);
            portPos = null;
      }
	  // After an exception, this is null rather than a partly filled position.
	  return portPos;
    }
	
	//----- Converter start -----

	@Override
	public IPortfolioPositionDEPRO convert(Document specificDocument)
	{
		// Interface entry point. Null results from getPosition are passed on to the caller
		// unchanged.
		return getPosition(specificDocument);
	}
	
	//----- Converter end -----
	
   

}
