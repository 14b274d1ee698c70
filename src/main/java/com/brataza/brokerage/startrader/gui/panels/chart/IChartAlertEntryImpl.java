/*
 * Adapts a chart alarm to the alert entry model by filling a fixed array of 15 attribute slots,
 * which getValue serves by index. The constructor reads the alarm's time, state, value and source
 * name into slots. adapt later refreshes time, value and state from a newer alarm, and
 * securityInfoReceived fills the instrument name and codes once the security info manager answers
 * the requests the constructor sent. setInactive switches two flag slots off and clears or cancels
 * the alarm.
 */
package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.model.AlertTickerTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.push.alerts.IChartAlertEntry;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryConfiguration;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryRemove;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.gui.ichart.Alarm;
import com.brataza.service.gui.ichart.AlarmEvent;
import com.brataza.service.gui.ichart.AlarmSource;
import com.brataza.service.gui.ichart.ChartTool;

import java.awt.Component;

public class IChartAlertEntryImpl implements IChartAlertEntry {
	static Logger LOGGER = Logger.getLogger( IChartAlertEntryImpl.class.getName() );
	
	/**
	 * Only slots set by the constructor or the callbacks are filled; the rest stay null.
	 */
	protected Object attributes[]=new Object[15];
	protected IQuoteKey quoteKey=null;
	protected boolean isIndexSecurityType;
	protected int alertSource;
	Alarm alarm;
	AlarmSource alarmSource;

	ChartTool chartTool;

	public IChartAlertEntryImpl(AlarmEvent event) {
		try {
			// Slots 9 and 10 start as "1"; setInactive sets both to "0".
			attributes[9] = OSGiServices.get( ICSValueFactory.class ).get(ICSAlertEntryConfiguration.class,"1");
			attributes[10] = OSGiServices.get( ICSValueFactory.class ).get(ICSAlertEntryRemove.class,"1");

			alarm = event.getAlarm();
			alarmSource = event.getAlarmSource();
			
			chartTool = alarm.getChartTool();
			alertSource = 1;
			quoteKey=getQuoteKey();

			attributes[1] = quoteKey.getSecurityCodeObject().getSecurityCode();
			attributes[2] = quoteKey.getStockExchange();


			// When the instrument has no name, slot 3 stays null and an extra request with code 2
			// is sent, so the name can arrive later in securityInfoReceived.
			String mdalInstrumentName = getMdalInstrument().getInstrumentName(false);
			if (mdalInstrumentName == null || "".equals(mdalInstrumentName)) {
				attributes[3] = null;

				OSGiServices.get( ISecurityInfoManager.class).requestSecurityInfo(
						OSGiServices.get( ISecurityInfoManager.class).createSecurityData(
								quoteKey.getSecurityCode(), quoteKey.getSecurityCodeType(), null), this , 2);
			}
			else {
				attributes[3] = OSGiServices.get( ICSValueFactory.class ).
									getCSValueObject(19, mdalInstrumentName, true);
			}
			attributes[13] = (null);
			attributes[14] = (null);

			// This request is always sent, with code 1. securityInfoReceived handles every answer
			// the same way, so slot 3 may be overwritten even when a name was found above.
			OSGiServices.get( ISecurityInfoManager.class).requestSecurityInfo(
						OSGiServices.get( ISecurityInfoManager.class).createSecurityData(
								quoteKey.getSecurityCode(), quoteKey.getSecurityCodeType(), null),
						this ,
						1);
			
			PushCSValue pv = OSGiServices.get( ICSValueFactory.class ).
									getPushCSValueObject(156);
			
			long localerTime;
			// The time zone is a shared static object, so its offset is read under its own lock.
			// The pushed time is the start time minus that offset; for a zone one hour ahead,
			// 3,600,000 ms are subtracted.
			synchronized (MdalChartInstrument.timeZone) {
				localerTime = MdalChartInstrument.timeZone.getOffset( alarm.getStartDateTime() );
			}
			pv.update( alarm.getStartDateTime() - localerTime);
			attributes[0] = pv;
	
			// A sell alarm maps to state 8; every other type maps to 2.
			int state = (alarm.getType()==Alarm.TYPE_SELL) ? 8 : 2; 
			attributes[5] = OSGiServices.get( IAlertManager.class).getAlertState(state);
	
			double alarmValue = alarm.getAlarmValue();
			// A value of -Double.MAX_VALUE means the alarm carries no value, and slots 4 and 6
			// stay null. The two slots get separate objects, so adapt later updates slot 4 while
			// slot 6 keeps the first value.
			if (alarmValue != -Double.MAX_VALUE) {
					CSValue recVal = OSGiServices.get( ICSValueFactory.class ).getCSValueObject(116);
					CSValue recentVal = OSGiServices.get( ICSValueFactory.class ).getCSValueObject(116);
					recVal.setValue(alarmValue);
					recentVal.setValue(alarmValue);
					attributes[4] = recentVal;
					attributes[6] = recVal;
			}

			attributes[12]=AlertTickerTableModel.QUOTE_ALERT_TYPE;

			if (alarm.getAlarmSource()!=null){
				CSValue alert = OSGiServices.get( ICSValueFactory.class ).getCSValueObject( 119 );

				String alertName = alarm.getAlarmSource().getName(false);
				String alertnameWaitFrame = alarm.getAlarmInfo();
				// For example, a source name "RSI" with info "5 min" becomes "RSI (5 min)".
				if (alertnameWaitFrame!=null) alertName+=" ("+alertnameWaitFrame+")"; 
				alert.setValue( alertName );

				attributes[8] = alert; 
			}
		}
		catch (Exception e) {
			// A failure leaves the slots filled so far in place and the rest null.
			LOGGER.log(1, e );
		}
	}

	/**
	 * Exceptions are swallowed, and steps before the failing one keep their effect. The value is
	 * updated only if the first alarm had one and the new alarm has one too.
	 */
	public void adapt( Alarm newAlarm ) {
		try {
			long localerTime;
			synchronized (MdalChartInstrument.timeZone) {
				localerTime = MdalChartInstrument.timeZone.getOffset( newAlarm.getStartDateTime() );
			}
			((PushCSValue)attributes[0]).update(newAlarm.getStartDateTime() - localerTime);	

			if (attributes[4]!=null && newAlarm.getAlarmValue()!=-Double.MAX_VALUE) 
				((CSValue)attributes[4]).setValue(newAlarm.getAlarmValue());

			int state = (newAlarm.getType()==Alarm.TYPE_SELL) ? 8 : 2; 
			attributes[5] = OSGiServices.get( IAlertManager.class).getAlertState(state);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns true for this entry, for its alarm source or for its alarm, so comparing the entry
	 * against the alarm or source it was built from succeeds.
	 */
	public boolean equals(Object alertEntry) {
		return alertEntry == this || alarmSource==alertEntry || alarm==alertEntry;
	}

	/**
	 * With an alarm source, all of that source's alarms are cleared; without one, only this alarm
	 * is cancelled.
	 */
	protected void setInactive() {
		setValueQuietly((CSValue)attributes[9], "0");
		setValueQuietly((CSValue)attributes[10], "0");

		if (alarmSource!=null) alarmSource.clearAlarms();
		else alarm.cancel();
	}

	public void remove(){
		if (alarmSource!=null) alarmSource.clearAlarms();
	}

	public boolean isIndexSecurityType() { return isIndexSecurityType; }

	/**
	 * Walks up the component parents from the chart tool until an IChartPanel is found, and
	 * returns null if there is none.
	 */
	public BasePanel getPanel() {
		Component comp = (Component)chartTool;
		while (comp!=null && !(comp instanceof IChartPanel))
			comp = comp.getParent();

		return (IChartPanel)comp;
	}

	private MdalChartInstrument getMdalInstrument() {
		return (MdalChartInstrument)alarm.getChartInstrument();
	}

	public IQuoteKey getQuoteKey() {
		return getMdalInstrument().getRealQuoteKey();
	}

	public Alarm getAlarm(){ return alarm; }
	public AlarmSource getSource(){ return alarmSource; }

	/**
	 * A conversion failure is ignored, and the same object is returned either way.
	 */
	private static CSValue setValueQuietly(CSValue value, String stringRepresentation) {
		try {
			value.setValue(stringRepresentation);
		} catch (CSValueException e) {
		}
		return value;
	}

	public Object[] getAttributes() {
		return attributes;
	}

	public int getAlertSource() {
		return alertSource;
	}
	
	/**
	 * Fills slot 3 from a copy of the info's field 19, and slots 13 and 14 with the symbol and US
	 * mnemonic codes, whichever request the answer belongs to.
	 */
	public void securityInfoReceived( SecurityInfo info ) {
		attributes[3]= info.get(19).cloneObject();
		attributes[13]=info.getSecurityCode("SYMBOL");
		attributes[14]=info.getSecurityCode("MNEMONIC_US");
	}

	/**
	 * Index 1 is answered from the quote key's localized code rather than from the raw slot. An
	 * index outside 0 to 14, or any other exception, gives null.
	 */
	public Object getValue(int index) {
		try {
			Object value;
			switch (index) {
			case 1:
				return quoteKey.getLocalizedSecurityCode();
			default:
				value = attributes[index];
				break;
			}
			return value;
		}
		catch( Exception e ) {
			return null;
		}
	}
}
