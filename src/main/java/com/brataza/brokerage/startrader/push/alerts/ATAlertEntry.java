/*
 * Builds an alert entry from a pushed alert event by filling the inherited attributes array from
 * the event and its alert, mostly through deepCopy or cloneObject. When the alert has no security
 * name, it asks the security info service for data and passes itself as the callback. A second
 * request is sent for every event. Any exception is logged and skips the steps that remain,
 * leaving a partly filled entry.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertType;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

public class ATAlertEntry extends AlertEntry {

	Logger logger = Logger.getLogger(ATAlertEntry.class.getName());

	ATAlertEntry(IAlertEvent event) {
		super();
		try {
			alertSource = 0;
			IAlert alert = event.getAlert();
			Integer direction = event.getDirection();
			quoteKey = alert.getQuoteKey().deepCopy();
			isIndexSecurityType = alert.isIndexSecurityType();
			attributes[TIME] = event.getTriggerTime().cloneObject();
			attributes[SECURITY_CODE] = quoteKey.getSecurityCodeObject().getSecurityCode();
			attributes[STOCKEXCHANGE_ID] = quoteKey.getStockExchange();
			ICSSecurityName secName = alert.getSecurityName();
			if (secName == null) {
				// The name stays null until the request tagged 2 answers this entry.
				attributes[SECURITY_NAME] = null;
				//Request Security Info
				OSGiServices.get(ISecurityInfoManager.class)
						.requestSecurityInfo(OSGiServices.get(ISecurityInfoManager.class)
								.createSecurityData(alert.getQuoteKey().getSecurityCode(), alert.getQuoteKey()
										.getSecurityCodeType(), null), this, 2);
			} else {
				attributes[SECURITY_NAME] = secName.cloneObject();
			}
			// Unlike the name request above, the request below is sent for every event.
			attributes[MNEMONIC] = null;
			attributes[MNEMONIC_US] = null;
			//  Request Security Info
			OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(
					OSGiServices.get(ISecurityInfoManager.class).createSecurityData(
							alert.getQuoteKey().getSecurityCode(), alert.getQuoteKey().getSecurityCodeType(), null),
					this, 1);

			attributes[LIMIT] = ((ICSAlertLimit) alert.getValue(IAlert.LIMIT,
					direction)).cloneObject();
			int state;
			// LOW gives LOW_ACTIVE, and any other direction, including null, gives HIGH_ACTIVE.
			if (IAlert.LOW.equals(direction)) {
				state = IAlert.LOW_ACTIVE;
			} else {
				state = IAlert.HIGH_ACTIVE;
			}
			attributes[ALERT_STATE] = OSGiServices.get(IAlertManager.class).getAlertState(state);
			attributes[ORDER_TYPE] = null;
			ICSComment comment = ((ICSComment) alert.getValue(IAlert.COMMENT, direction));
			// Comment and alert type may be missing on the alert, so a null value is stored
			// instead of failing the whole entry.
			attributes[COMMENT] = comment != null ? comment.cloneObject() : null;
			ICSAlertType alertType = ((ICSAlertType) alert.getValue(IAlert.ALERT_TYPE, direction));
			attributes[ALERT_TYPE] = alertType != null ? alertType.cloneObject() : null;
			attributes[DIRECTION] = direction;
			attributes[TRIGGER] = event.getTrigger().cloneObject();
			((PushCSValue) attributes[TRIGGER]).setIncDecTrend(0);
			// An event for an alert that is no longer active yields an inactive entry.
			if (!event.isAlertActive()) {
				setInactive();
			}

		} catch (Exception ex) {
			logger.log(1, ex);
		}
	}

}
