/*
 * Extends the DE account service with two flags reporting whether a depot or an account refresh is
 * running, and a loader for an account's initial profit-and-loss data that takes a cancel trigger.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;

public interface IAccountServiceDEPRO extends IAccountServiceDE {
    Boolean getDepotRefreshRunning();
    Boolean getAccountRefreshRunning();
    IProfitAndLossDataDEPRO getProfitAndLossInitData( IAccountDEPRO account, CancelTrigger cancelTrigger ) throws ClassifiedException, CSValueException;
}
