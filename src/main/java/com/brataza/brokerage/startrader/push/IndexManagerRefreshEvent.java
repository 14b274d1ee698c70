/*
 * Schedules refreshes of one index with the echo service as soon as the event is constructed. When
 * a ping fires, it asks the registered index manager to refresh that index's observers. The
 * schedule depends on which of refTime and refFreqH are set.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.Index;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IIndexManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class IndexManagerRefreshEvent implements IEchoCallback {

	Index index = null;
	/**
	 * Starts as the construction time; init overwrites only its hour and minute.
	 */
	GregorianCalendar startTime = new GregorianCalendar();
	long periode;
	

	public IndexManagerRefreshEvent(Index index) {
		this.index = index;
		init();
	}
	
	protected void init() {

			// With no refTime, pings repeat from now every refFreqH. With refTime only, there is
			// one ping at its next occurrence; with both, repeating pings start there. refFreqH
			// must parse as a long, or the constructor throws; "2" gives 2*1000*60*60 = 7,200,000.
			if (index.getRefTime().equals("")){
				periode =  Long.parseLong(index.getRefFreqH());
				IEchoService echoService = OSGiServices.get(IEchoService.class);
				echoService.pingCyclic(periode*1000*60*60, this);
			}else{
				GregorianCalendar newStartTime = new GregorianCalendar();
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	
				try {
					// If parsing fails, the trace is printed and newStartTime keeps the current
					// time.
					newStartTime.setTime(format.parse(index.getRefTime()));					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Only hour and minute are copied, so seconds and milliseconds stay as they were
				// when the field was created.
				startTime.set(Calendar.HOUR_OF_DAY, newStartTime.get(Calendar.HOUR_OF_DAY));
				startTime.set(Calendar.MINUTE, newStartTime.get(Calendar.MINUTE));
	
				GregorianCalendar currentTime = new GregorianCalendar();
				// A time already past today moves to tomorrow: refTime 09:00 at 14:30 schedules
				// 09:00 the next day.
				if (currentTime.getTimeInMillis() > startTime.getTimeInMillis()) {
				    startTime.add(Calendar.HOUR, 24);
				}
				
				if (index.getRefFreqH().equals("")){
		    		IEchoService echoService = OSGiServices.get(IEchoService.class);
					echoService.ping(startTime, this);					
				}else{
					periode =  Long.parseLong(index.getRefFreqH());
					IEchoService echoService = OSGiServices.get(IEchoService.class);
					echoService.pingCyclic(startTime,periode*1000*60*60,this);									
				}			
			}		
	}

	public void echo(IEchoReference ref) {
		// The refresh goes through the registered IIndexManager service, not a stored reference.
		IIndexManager indexManager = OSGiServices.get(IIndexManager.class);
		indexManager.triggerIndexListsRefresh(index);		
	}
}
