/*
 * Refreshes quotes for the active order entry panel. It derives the security class into field 105,
 * then takes one of two paths. On an OTC exchange it fetches a single quote synchronously, with a
 * manual-quote fallback. Otherwise, on any panel that is not a trading line panel, it queues one
 * quote job per OTC quote plus one job for the user stock exchange, runs them in parallel and
 * waits for all of them. Panel input is blocked from the start of the request until the finally
 * block.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.QuotesRequestArgument;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeInfoDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ManualQuoteException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.jobs.Job;
import com.brataza.brokerage.startrader.businessmodel.jobs.JobCollection;
import com.brataza.brokerage.startrader.businessmodel.jobs.de.GetActQuoteJobDE;
import com.brataza.brokerage.startrader.businessmodel.jobs.de.GetQuoteJobDE;
import com.brataza.brokerage.startrader.businessmodel.requests.SecurityClassRequestHelper;
import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.de.ManualQuoteManagerDE;
import com.brataza.brokerage.startrader.gui.dialogs.de.RealtimeQuoteDialogDE;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RefreshQuotesActionDE extends RefreshAction {
	/**
	 * Used only when looking up the security name fails.
	 */
	private static Logger logger = Logger.getLogger(RefreshQuotesActionDE.class.getName());
	/**
	 * Holds the job created most recently; all jobs of a run are tracked in quotesJobCollection.
	 */
	private Job quoteJob;
	private Job actQuoteJob;
	private StockExchangeInfoDE stockExchangeInfo;
	/**
	 * Reused across runs and emptied at the start of each one.
	 */
	JobCollection quotesJobCollection = new JobCollection();
	BusinessModelDE bm = (BusinessModelDE)BusinessModel.getInstance();
	/**
	 * Counts setRunning(true) calls not yet matched by setRunning(false); isRunning is true while
	 * it is positive.
	 */
	private int runningCount = 0;
	/**
	 * Get parameter object
	 * @return a parameter object specifying the action parameter
	 */
	protected Parameter getParameter() throws OrderException {
		// returnValue starts at 1 and becomes 2 when no order entry panel is active.
		Parameter result = new Parameter();
		// Get a reference to the current order panel
		IBasePanel bp = OSGiServices.get(IPanelManager.class).getActivePanel();
		
		/* if the active panel is not an order panel, the action fails
		 */

		if (bp != null && bp instanceof OrderEntryPanel) {
			result.panel = (OrderEntryPanel)bp;
			// Any OrderEntryPanel is cast to OrderEntryPanelDE here to fetch formular type 1.
			result.formular = ((OrderEntryPanelDE)bp).getFormularByType(1);
		
			// Get a reference to the current order object
			result.order = ((OrderEntryPanel)bp).getOrder();
		}
		else { // Problem - handle error
			// The caller returns this 2 unchanged, before touching the order.
			result.returnValue = 2;
		}
		return result;
	}
	
	/**
	 * Never drops below zero: two starts followed by three stops leaves 0, not -1.
	 */
	protected void setRunning(boolean isRunning) {
		if (isRunning) {
			runningCount++;
		}
		else if (runningCount > 0) {
			runningCount--;
		}
		else {
			runningCount = 0;
		}
	}
	
	/**
	 * Enabling depends on the action group's activity and executability only, not on runningCount;
	 * without a group, executability alone decides.
	 */
	public void setEnabled() {
		boolean isRunning = false;
		if (actionGroup != null) {
			isRunning = actionGroup.isActive();
		}
		setEnabled(!isRunning && isExecutable());
	}
	
	protected boolean isRunning() {
		return runningCount > 0;
	}
	
	public int applicationActionPerformed(ActionEvent e) throws Exception {
		// Prevent further requests from action button clicking once the refresh(s) have started...
		if (e.getSource() instanceof HeaderButton) {
			// Only header button clicks are refused while a refresh is running; they get 3, the
			// same code returned for a canceled job.
			if (checkRunning()) {
				return 3;
			}
		}

		// Get a parameter object
		Parameter param = getParameter();
		if(param.returnValue == 2) {
			return 2;
		}
		
		// Shortcuts
		OrderEditorFormular formular = param.formular;
		IOrderEditorPanel panel = param.panel;
		BaseOrder order = param.order;

		// Field 105 must be set here because it is read again when the security class is built for
		// the exchange conversion.
		order.set(105, SecurityClassRequestHelper.getSecurityClass(order.get(56).getSystemValue()));

		// Re-enabled in the finally block on every exit path, including early returns and
		// exceptions.
		panel.setInputAgreeable(false);
		quotesJobCollection.removeAllElements(); // Clean jobcollection
		try {
		
			// OTC request set
			if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(order.getValue(8))) {
				// OTC path: one quote is initialized from the order and fetched in the calling
				// thread; no jobs are queued.
				IOTCQuote quote = OSGiServices.get(IQuoteManagerDE.class).createOTCQuote();
				quote.initFromOrder(order);
				try {
					bm.getOTCQuote(formular, quote, getCancelTrigger());
				}
				catch (ManualQuoteException mqe) {
					 // A false result from the manual handler ends the refresh with 2; otherwise
					 // the quote is still shown below.
					 if (!ManualQuoteManagerDE.getInstance().handleManualQuoteException(formular, quote, getCancelTrigger())) {
						return 2;
					 }
				}
				// Without a formular, the quote is fetched but not displayed.
				if (formular != null) {
					// Show the results in the tables of order panel
					formular.getOTCPanel().updateQuote(quote);
				}
				return 1;
			}
			else if (!(panel instanceof TradingLinePanel)) {
				//Handling requests for realtime quotes and user defined stockexchanges
				List<IOTCQuote> otcQuotes = OSGiServices.get(IQuoteManagerDE.class).getOTCQuotes(formular);
				OSGiServices.get(IQuoteManagerDE.class).prepareUpdate(formular);
				for (IOTCQuote quote: otcQuotes) {
					// Each quote takes the security code, order type and amount from order fields
					// 56, 0 and 3.
					quote.getSecurityCode().copyFrom(order.get(56));
					quote.getOrderType().copyFrom(order.get(0));
					quote.getAmount().copyFrom(order.get(3));
					
					stockExchangeInfo = OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeInfo(quote.getStockExchangeId().getSystemValue());
					// OMS id and issuer are copied only when the exchange info has non-null
					// values; otherwise the quote keeps its own.
					if (stockExchangeInfo != null) {
						if (!stockExchangeInfo.getStockExchangeOMSId().isNull()) {
							quote.getStockExchangeOMSId().copyFrom(stockExchangeInfo.getStockExchangeOMSId());
						}
						if (!stockExchangeInfo.getStockExchangeIssuer().isNull()) {
							quote.getStockExchangeIssuer().copyFrom(stockExchangeInfo.getStockExchangeIssuer());
						}
					}
					
					quote.checkQuote();
					// Each quote gets its own job, but all jobs share the formular as source and
					// the same cancel trigger.
					quoteJob = new GetQuoteJobDE();
					QuotesRequestArgument arg2 = new QuotesRequestArgument();
					arg2.setQuote(quote);
					arg2.setSource(formular);
					arg2.setCancelTrigger(getCancelTrigger());
					quoteJob.setArgument(arg2);
					quotesJobCollection.add(quoteJob);
				}

				// Throws a user error if the code fails verification; the act quote job is then
				// never queued and the finally block restores input.
				ICSSecurityCode securityCode = getSecurityCode(order);
				ICSSecurityName securityName = getSecurityCodeName(order);            
				IStockExchange stockExchange = getStockExchange(order);
				OSGiServices.get(IQuoteManagerDE.class).setSecurity(formular, securityCode, securityName);
				ICSSecurityClass securityClass = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityClass.class, order.get(105).getSystemValue());				
				// The order's exchange is replaced by the converted one before it is stored as the
				// user stock exchange.
				stockExchange = OSGiServices.get(IQuoteManagerDE.class).convertPullExchangeToMW(stockExchange.getID().getSystemValue(), securityClass.getSystemValue() , securityCode.getSystemValue());				 
				OSGiServices.get(IQuoteManagerDE.class).setUserStockExchange(formular, stockExchange);

				//Request for user defined stockexchange  
				actQuoteJob = new GetActQuoteJobDE();
				QuotesRequestArgument arg1 = new QuotesRequestArgument();
				arg1.setQuote(OSGiServices.get(IQuoteManagerDE.class).getQuotes(formular));
				arg1.setRealtimeQuotesLeft(OSGiServices.get(IQuoteManagerDE.class).getRealtimeQuotesLeft(formular));
				arg1.setSource(formular);
				arg1.setCancelTrigger(getCancelTrigger());
				actQuoteJob.setArgument(arg1);           
				quotesJobCollection.add(actQuoteJob);
			}

	
			// Method executeAsync runs all jobs in separate threads and returns a collection of the threads started
			currentErrorKey = "RefreshQuoteAction";		
			Collection threads = quotesJobCollection.executeAsync();
	
			// Wait for all started threads
			for (Iterator it = threads.iterator(); it.hasNext();) {
				Thread t = (Thread)it.next();
				if(t != null) {
					// Blocks the calling thread until each job thread ends; null entries in the
					// thread collection are skipped.
					t.join();
				}
			}
			// If there are delayed quotes, show the realtime quote information dialog
			showRealtimeQuotes(formular);
			// The result depends on the first job only
			for (Iterator it = quotesJobCollection.iterator(); it.hasNext();) {
				// With two OTC quotes, for example, the first GetQuoteJobDE decides the result
				// (failed 2, canceled 3, otherwise 1), whatever the act quote job did.
				Job job = (Job)it.next();
				if(job == null) {
					return 3;
				}
				else if(job.getState() == Job.JOB_FAILED) {
					return 2;
				}
				else if(job.getState() == Job.JOB_CANCELED) {
					return 3;
				}
				else {
					return 1;
				}
			}
		} finally {
			panel.setInputAgreeable(true);
		}	
		// Reached only when no job was queued.
		return 1;
	}

	/**
	 * Any lookup or verification failure is replaced by a user error carrying the localized
	 * "WrongWKNLength" text.
	 */
	ICSSecurityCode getSecurityCode(BaseOrder order) throws Exception{
		try {
    		ICSSecurityCode securityCode = OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, order.get(56).getSystemValue());
    		securityCode.verify();
    		return securityCode;
    	}
    	catch (Exception e) {
    		throw new ClassifiedException(ClassifiedException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("WrongWKNLength"));
		}
	}

	/**
	 * Failures are logged and yield null, so the refresh continues without a security name.
	 */
	ICSSecurityName getSecurityCodeName(BaseOrder order) throws Exception {
		try {
			return OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, order.get(19).getSystemValue());            
    	}
    	catch(Exception e) {
    		logger.log(1, e);
			return null;
		}
	}
	
	IStockExchange getStockExchange(BaseOrder order) throws Exception {    	  
		String stockExchangeId = order.getValue(8);
		// The field 8 value is passed as both arguments when creating the exchange.
		return OSGiServices.get(StockExchangeService.class).createStockExchange(stockExchangeId, stockExchangeId);
	}

	
	/**
	 * If there are delayed quotes, show the realtime quote information dialog
	 * @param source the panel the quote will concern
	 */
	private void showRealtimeQuotes(Object source) {
		// The dialog appears only when at least one quote is delayed and the user setting is
		// enabled; it lists the localized exchange names.
		List realtimeQuotes = OSGiServices.get(IQuoteManagerDE.class).getDelayedQuotes(source);
		if(realtimeQuotes.size() > 0 && OSGiServices.get(IUserConfiguration.class).getBoolean("realtimequotedialog.display")) {
			ArrayList stockExchanges = new ArrayList();
			for (Iterator it = realtimeQuotes.iterator(); it.hasNext();) {
				IQuoteInfoDE quote = (IQuoteInfoDE)it.next();
				stockExchanges.add(quote.getStockExchange().getName().getLocalizedValue());
			}
			RealtimeQuoteDialogDE.showRealtimeQuoteDialog(OrderEntryPanel.getEntryPanel(), stockExchanges);
		}
	}

	@Override
	public void handleError(Exception e) {
		super.handleError(e);
	}
	
	/**
	 * An inner, non-static class, so each instance belongs to an action instance; getParameter
	 * fills it.
	 */
	public class Parameter {
		public OrderEditorFormular formular;
		public IOrderEditorPanel panel;
		public BaseOrder order;
		public int returnValue = 1;
	}
}
