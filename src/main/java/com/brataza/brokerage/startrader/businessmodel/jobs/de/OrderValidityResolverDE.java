/*
 * Fills an order's validity date (field 7) for a non-empty validity type other than GTD. It asks a
 * ValidityTypeResolverDE for the instrument's security info, finds the order's exchange there, and
 * copies the date of the validity whose type matches. The caller waits up to three seconds for
 * that callback. The two sides share flags guarded by a lock object made for each call.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Validity;
import com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE;
import com.brataza.brokerage.startrader.gui.panels.IValidityDateReceiver;
import com.brataza.brokerage.startrader.gui.panels.de.ValidityTypeResolverDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.util.ClassifiedException;

import java.util.Iterator;

/**
 * Resolves the validity date of an order from the validity type supported by its stock exchange.
 */
public class OrderValidityResolverDE {
	
	private static Logger logger = Logger.getLogger(OrderValidityResolverDE.class.getName());

	boolean validityUnsupported=true;
	boolean resolutionFailed=false;
	boolean pending=true;
	private Object activeLock;
	
	/**
	 * Synchronized because the flags are instance fields shared by every call on this resolver.
	 */
	public synchronized void resolveValidityDateType(BaseOrder order) throws ClassifiedException {
		String validityType = order.getValue(77);
		if(validityType==null || validityType.length()==0 || validityType.equals("GTD")){
			return;
		}
		
		String isin = order.getValue(56);
		final String exchangeId = order.getValue(8);
		validityUnsupported = true;
		resolutionFailed = false;
		pending=true;
		
		final Object lock = new Object();
		// Replacing activeLock makes callbacks from earlier calls return without touching the
		// flags or the order.
		activeLock = lock;
		
		ValidityTypeResolverDE dateResolver= new ValidityTypeResolverDE(new IValidityDateReceiver(){
			public void onValidityDateDelivered(SecurityInfo si, String dateType) {
			  synchronized(lock){
				if(lock!=activeLock){
					return;
				}
				pending=false;
				if(si==null){
					resolutionFailed=true;
				}
				else{
					IStockExchangeDE stex = (IStockExchangeDE)si.getStockExchange(exchangeId);
					if(stex!=null){
						for(Iterator it = stex.getValidities().iterator();it.hasNext();){
							Validity validity = (Validity) it.next();
							if(validityType.equals(validity.getValidityType().getSystemValue())){
								validityUnsupported = false;
								order.setValue(7, validity.getValidityDate().getSystemValue());
								break;
							}
						}
					}
				}
					// Also reached when the exchange is missing or no type matches, leaving
					// validityUnsupported true.
					lock.notify();
			  }
			}
		});
		
		dateResolver.resolve(isin);
		//a kind of synchronous call with timeout.
		try{
			synchronized(lock){
				// Skips waiting if the callback already ran before this block, which would
				// otherwise cost the full three seconds.
				if(pending){
					lock.wait(3*1000);
				}
			}
		}
		catch(InterruptedException ex){
			logger.log(1, ex);
		}
		// Clearing activeLock after a timeout makes a late callback leave the order unchanged.
		synchronized(lock){
			if(pending){
				activeLock = null;
			}
		}
		
		// Checked in order: timeout, then failed lookup, then unsupported type.
		if(pending){
			throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, "Datumsauflösung dauerte zu lange.");						
		}
		
		if(resolutionFailed){
			throw new ClassifiedException(ClassifiedException.SYSTEM_ERROR, "Datumsauflösung konnte nicht durchgeführt werden.");
		}
		
		if(validityUnsupported){
			throw new ClassifiedException(ClassifiedException.USER_ERROR, "Der Handelsplatz unterstützt den Gültigkeitstyp nicht");				
		}
		
		return;
	}
}
