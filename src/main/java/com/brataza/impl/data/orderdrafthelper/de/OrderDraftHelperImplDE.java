/*
 * Fills an order add draft in place with the root account's clearing account and depot numbers
 * and, for graphical trading, a LIMIT_BASED limit token. Each account setter looks up
 * IAccountServiceDE through OSGiServices on every call and logs failures at level 1 instead of
 * throwing, so a failed step simply leaves that draft field unset.
 */
package com.brataza.impl.data.orderdrafthelper.de;

import com.brataza.impl.data.orderdrafthelper.OrderDraftHelperImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.data.orderdrafthelper.IOrderDraftHelper;

/**
 * Klasse um automatisch Daten für eine IOrderAddDraft zu setzen.
 */

public class OrderDraftHelperImplDE extends OrderDraftHelperImpl implements IOrderDraftHelper<IOrderAddDraft, ISecurity>
{
	
	static Logger logger=Logger.getLogger(OrderDraftHelperImplDE.class.getName());

	/**
	 * The two steps fail independently, so the clearing account can end up set while the depot
	 * number stays unset, or the other way round.
	 */
	protected void setAccountData(IOrderAddDraft pOrderDraft) {
		setClearingAccountNo(pOrderDraft);
		setDepotNo(pOrderDraft);
	}

	protected void setDepotNo(IOrderAddDraft pOrderDraft) {
		try {
			IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);
			if (accountService != null) {
				// A null anywhere along this chain surfaces as an Exception, which the catch below
				// logs without changing the draft.
				pOrderDraft.setDepotNo(accountService.getRootAccountDestination().getAccount().getDepot().getNumber());
			} else {
	    		logger.log(1, "Could not get IAccountServiceDE!");
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	protected void setClearingAccountNo(IOrderAddDraft pOrderDraft) {
		try {
			IAccountServiceDE accountService = OSGiServices.get(IAccountServiceDE.class);
			if (accountService != null) {
				// The account number is cast to ICSClearingAccount; a failing cast is caught and
				// logged like any other error.
				pOrderDraft.setClearingAccount((ICSClearingAccount) accountService.getRootAccountDestination().getAccount().getNumber());
			} else {
	    		logger.log(1, "Could not get IAccountServiceDE!");
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	@Override
	protected IOrderAddDraft createGraphicalTradingOrderDraft(IOrderAddDraft pOrderDraft) {
		// Base setup runs before the limit token is applied.
		super.createGraphicalTradingOrderDraft(pOrderDraft);
	    ICSOrderLimitTokenDE limitToken = null;
	    try {
	    	// The token is fetched even for drafts that are not IOrderAddDraftDE; an unsupported
	    	// value is logged and the draft keeps no token.
	    	limitToken = OSGiServices.get(ICSValueFactory.class).get(ICSOrderLimitTokenDE.class, "LIMIT_BASED");
		    if (pOrderDraft instanceof IOrderAddDraftDE) {
		    	((IOrderAddDraftDE) pOrderDraft).setLimitToken(limitToken);
		    }
		} catch (ValueNotSupportedException e) {
    		logger.log(1, e);
		}
		// Returns the same instance it received, modified in place.
		return pOrderDraft;
	}

}
