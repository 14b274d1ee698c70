/*
 * Order-add action for the DE variant that branches on whether an order is OTC and not a long-term
 * limit; such orders skip the inherited add path, the confirmation dialog and the status
 * calculation. executeOrder is the central entry: business exceptions from the inherited path or
 * from quote acceptance become warning dialogs. When the user agrees, it sets the matching flag on
 * the shared OrderExecuteParameters and calls itself again, so the next pass skips that check.
 * getResultMessage, verifyOrderAdd and calculateStatusFromOrder apply the same OTC test to pick
 * the message key, the confirmation and the status, while the private helpers build the dialogs
 * from localized texts.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AcceptAdditionalFeesException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundBuy;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AnsfugExceptionFundSell;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ManualQuoteException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassAndTransparentFondsException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassAndTransparentFondsExceptionList;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.TransparentFondsException;
import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderAddAction;
import com.brataza.brokerage.startrader.gui.core.de.ManualQuoteManagerDE;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.clientcore.csvalues.ICSDateToday;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Window;
import java.util.GregorianCalendar;

public  class OrderAddActionDE extends OrderAddAction
{
    /**
     * executeOrder uses this logger to record a date value that could not be built before it
     * returns false.
     */
    @SuppressWarnings("unused")
    private static Logger logger=Logger.getLogger(OrderAddActionDE.class.getName());

    
    /**
     * Execute the checked order
     * 
     * @param fOrderExecuteParameters 
     * @param fCancelTrigger 
     * @param fInitOrder 
     * @param parent 
     * @return boolean order successfully created
     * @throws ClassifiedException
     */
    @Override
    public boolean executeOrder(OrderExecuteParameters fOrderExecuteParameters, CancelTrigger fCancelTrigger, boolean fInitOrder, Object parent) throws ClassifiedException 
    {
    	// One try covers both the OTC branch and the inherited path, so each listed business
    	// exception from either lands in the handlers below; a handler whose dialog is declined
    	// falls through to return false.
    	try {
	        BaseOrder order=fOrderExecuteParameters.getOrder();
	        
	        // The cast requires the order's controller to be an OrderControllerDE; any other
	        // controller type throws ClassCastException here.
	        OrderControllerDE orderControllerDE=(OrderControllerDE)order.getController();
	        
	        // OTC orders that are not long-term limits never reach super.executeOrder; this branch
	        // returns true even when the order is not quote based and nothing is accepted.
	        if (orderControllerDE.isOTC(order) && !orderControllerDE.isLongtermLimit(order))
	        {
	            // Putting the constant first means a null system value gives false instead of an
	            // exception; only QUOTE_BASED orders get a quote accepted here.
	            if ("QUOTE_BASED".equals(order.get(124).getSystemValue()))
	            {
					try {
		                ICSValueFactory valueFactory = OSGiServices.get(ICSValueFactory.class);
		    			// Today's date is built as a CS value and its localized text is written
		    			// into field 7 before the quote is accepted.
		    			String today = valueFactory.get(ICSDateToday.class, (GregorianCalendar)GregorianCalendar.getInstance()).getLocalizedValue();    			
		    			order.get(7).setLocalizedValue(today);	                
	        			
		                BusinessModelDE businessModelDE=(BusinessModelDE)BusinessModelDE.getInstance();
		    			// The same parameter object is passed on, so any of the caught business
		    			// exceptions raised during acceptance are handled by the outer catches.
		    			businessModelDE.acceptQuoteForOrder(parent, fOrderExecuteParameters);	    			
					} 
					catch (CSValueException ex) {
						logger.log(1, ex);
						// A date value that cannot be built aborts the add instead of accepting
						// the quote without it.
						return false;
					}
	            } 	            
	            return true;
	        }
	        else
	        {
	            return super.executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
	        }
    	}
        catch (ManualQuoteException e)
        {
            // A fresh OTC quote is filled from the order and handed to the manual quote manager
            // with the cancel trigger; this path always ends in return false.
            IQuoteManagerDE quoteManagerDE=OSGiServices.get(IQuoteManagerDE.class);
            IOTCQuote otcQuote=quoteManagerDE.createOTCQuote();
            otcQuote.initFromOrder(fOrderExecuteParameters.getOrder());
            boolean show=ManualQuoteManagerDE.getInstance().handleManualQuoteException(parent, otcQuote, fCancelTrigger);
            // Only when the manager returns true is the quote pushed into the OTC panel of the
            // normal entry form; a missing form is skipped.
            if (show)
            {
                // The cast requires the form returned for this type to be a
                // NormalOrderEntryFormularDE.
                NormalOrderEntryFormularDE orderEntryFormularDE=(NormalOrderEntryFormularDE)OrderEntryPanel.getEntryPanel().getFormularByType(1);
                if (orderEntryFormularDE!=null)
                {
                    orderEntryFormularDE.getOTCPanel().updateQuote(otcQuote);
                }
            }
        }
        catch (AnsfugExceptionFundSell ansfugsell)
        {
            boolean override=showAnsfugSellWarning();
            if (override==true)
            {
                // The flag is set on the shared parameters so the recursive call passes the check
                // that raised this exception; declining leaves the parameters unchanged and
                // returns false.
                fOrderExecuteParameters.setOverrideAnsfugWarning(true);
                // The retry's result becomes this call's result, and further exceptions on the
                // retry are handled again by this same method.
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }
        }
        catch (AnsfugExceptionFundBuy ansfugbuy)
        {
            boolean override=showAnsfugBuyWarning();
            if (override==true)
            {
                fOrderExecuteParameters.setOverrideAnsfugWarning(true);
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }

        }
        catch (RiskClassException rce)
        {
            boolean override=showRiskClassWarning();
            if (override==true)
            {
                // Only the risk class check is disabled for the retry; other checks still run and
                // may raise their own dialogs on the next pass.
                fOrderExecuteParameters.setCheckRiskClass(false);
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }
        }
        catch (AcceptAdditionalFeesException aaf)
        {
            boolean override=showAdditionalFeesWarning();
            if (override==true)
            {
                fOrderExecuteParameters.setAcceptAdditionalFees(true);
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }
        }
        catch (TransparentFondsException tf)
        {
            boolean override=showTransparentFondsWarning(tf.getMessage());
            if (override==true)
            {
                fOrderExecuteParameters.setCheckTransparentFonds(false);
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }          
        }
        catch (RiskClassAndTransparentFondsException riskClassfundsException)
        {
            boolean override1=showRiskClassWarning();
            // Because && short-circuits, the fund warning with the list's message appears only
            // after the risk class warning is accepted, and both checks are disabled only if both
            // dialogs are accepted.
            if (override1==true && showTransparentFondsWarning(RiskClassAndTransparentFondsExceptionList.getNotDefaultMessage()))
            {
                fOrderExecuteParameters.setCheckRiskClass(false);
                fOrderExecuteParameters.setCheckTransparentFonds(false);
                return executeOrder(fOrderExecuteParameters, fCancelTrigger, fInitOrder, parent);
            }
        }       
    	// Reached after the manual quote path or after any declined dialog.
    	return false;
    }
    
  
    /**
     * Build a message which can be shown on OrderForm
     * 
     * @param addOrderResultCode BaseOrderAction.EXECUTE_SUCCESS,...
     * @param order
     * @return String message
     */
    public String getResultMessage(int addOrderResultCode, BaseOrder order){

        // Stays null for every result code other than EXECUTE_SUCCESS.
        String message=null;
        
        OrderControllerDE orderControllerDE=(OrderControllerDE)order.getController();
        
        if (addOrderResultCode==ApplicationAction.EXECUTE_SUCCESS)
        {
            String commandID;
            
            // The same OTC test as in executeOrder selects the success message key.
            if (orderControllerDE.isOTC(order) && !orderControllerDE.isLongtermLimit(order))
            {
                commandID="OrderAddCatsosSuccess";
            }
            else
            {
                commandID="OrderAddSuccess";
            }
            // The single message parameter is the localized value of field 13 of the order.
            Object[] params={order.getLocalizedValue(13)};
            message=BusinessModelDE.getInstance().getLocalizedString(commandID, params);
        }
        return message;
    }
    
    
    public boolean verifyOrderAdd(BaseOrder order, Object parent)
    {
        OrderControllerDE controller=(OrderControllerDE)order.getController();

        // OTC orders that are not long-term limits return false without showing any confirmation;
        // all others defer to confirmOrderAdd.
        if (controller.isOTC(order) && !controller.isLongtermLimit(order))
        {
             return false;
        }
        else
        {
        	return confirmOrderAdd(order, parent);
        }
    }
	 
	/**
	* Check the OrderForm for consistency concerning status (and price?).
	* 
	* @param order Order to check
	* @param parent Parent of any dialog or error
	* @return int valid StatusValue: PENDING_TRADER, PENDING_OPTIONAL, PENDING, VALIDATED
	*/
	@Override
	public int calculateStatusFromOrder(BaseOrder order, Object parent)
	{
		// A null order skips the OTC test and is handed straight to the inherited calculation.
		if (order!=null)
		{
			OrderControllerDE controller=(OrderControllerDE)order.getController();
			
			if (controller.isOTC(order) && !controller.isLongtermLimit(order))
			{
				// OTC orders get a fixed status
				return 34;
			}
		}
		return super.calculateStatusFromOrder(order, parent);
	}
	
    private boolean showWarningMessage(String msg)
    {
    	// Uses the action's window as the dialog parent and the default OK/Cancel options.
    	return showWarningDialog(msg, null,getWindow());
    }
    
    private  static boolean showWarningDialog(String msg, Object[] newOpts, Window dlg)
    {
        Object[] opts;
        // A null option array falls back to localized OK and Cancel; callers treat a true result
        // as permission to retry the order.
        if (newOpts==null)
        {
            opts=new Object[]{NLS.getNLS("GLOBAL.OK"), NLS.getNLS("GLOBAL.CANCEL")};
        }
        else
        { 
            opts=newOpts;
        }
           
           return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(msg, NLS.getNLS("message.type.message"),dlg, opts);
    }
    
    private boolean showAnsfugSellWarning()
    {
       // The ANSFuG dialogs call the message handler directly with their own title and a null
       // parent, bypassing the OK/Cancel helper.
       return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(NLS.getNLS("ANSFuG.Sell.Dialog.text"), NLS.getNLS("ANSFuG.Dialog.title"), null);
    }
    
    private boolean showAnsfugBuyWarning()
    {
        return OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(NLS.getNLS("ANSFuG.Buy.Dialog.text"), NLS.getNLS("ANSFuG.Buy.Dialog.title"), null);
    }
    
	private boolean showRiskClassWarning() {			
		return showWarningMessage(NLS.getNLS("message.operation.orderadd.riscClass"));
	}
    
    /**
     * Static variant showing the same risk class text with a window supplied by the caller.
     */
    public static boolean showRiskClassWarningDialog(Window window) {			
    	return showWarningDialog(NLS.getNLS("message.operation.orderadd.riscClass"), null,window);
    }
    
   private boolean showAdditionalFeesWarning() {
    	return showWarningMessage(NLS.getNLS("message.operation.orderadd.accept.additional.fees"));
    }
    
    private boolean showTransparentFondsWarning(String stringArray) {
    	return showTransparentFondsDialog(stringArray, getWindow());
    }
    
    private static boolean showTransparentFondsDialog(String message, Window dlg) {
    	
    	//in case of null message...
    	if (message!=null){
    		// The localized fund text is appended before reformatting, so its own separators are
    		// split as well; a null message skips this block and is passed on unchanged.
    		message= message + NLS.getNLS("message.operation.orderadd.transparentfonds");
    		
    		StringBuffer buffer=new StringBuffer();
    		
    		boolean breakLine=false; //to verify in order to remove subsequent breaklines
    		// Example: "A, B." becomes "A," then a line break then "B." because the comma is not
    		// the last character, the following space is dropped while breakLine is true, and the
    		// final period is appended without a break.
    		for(int i=0;i<message.length();i++){
    			char l=message.charAt(i);
    			// Only spaces directly after an inserted break are dropped; any other character
    			// resets breakLine to false.
    			if(l==' '&& breakLine){ //ignore the extra spaces 
    				continue;
    			}
    			
    			 //add breakline after separators
    			if((l==','||l=='.') && i!=message.length()-1){ //if is not the last point and comma (.)(,)
    				buffer.append(l).append("\n"); //append the point and the breakline
    				breakLine=true;
    			}
    			else{
    				buffer.append(l);
    				breakLine=false;
    			}
    		}
    		
    		message=buffer.toString();
    	}
        
        // Yes/No options replace the default OK/Cancel for this dialog.
        return showWarningDialog(message, new Object[]{NLS.getNLS("GLOBAL.YES"), NLS.getNLS("GLOBAL.NO")},dlg);
    }
}
