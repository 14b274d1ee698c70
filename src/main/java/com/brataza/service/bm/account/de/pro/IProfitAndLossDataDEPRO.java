/*
 * Declares profit-and-loss table data that is fed currency rates and executions grouped per WKN.
 * It receives front-end push events and per-row push changes and notifies registered
 * ChangeListeners. Rows can be read by index or as a list, and their key is built from ISIN and
 * WKN.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

public interface IProfitAndLossDataDEPRO {

    /**
     * Interface constants are implicitly public static final: a default currency code and two unit
     * note values.
     */
    String DEFAULT_CURRENCY= "EUR";
    String DEFAULT_UNIT_NOTE= "piece";
    String PERCENT_UNIT_NOTE= "percent";

    void setCurrencyRates( Map currencyRates );
    /**
     * Both maps are raw types, so the compiler checks neither their key types nor their value
     * types.
     */
    void setExecutions( Map wknToExecutionsMap );
    Iterator getExecutions();
    void pushPerformed( FEPushEvent push );
    void resubscribeRowsWithDefaultStockExchange();
    List getRowsAsList();
    String getRowKey( ICSSecurityIsin isin, ICSWknDE wkn );
	void rowChangedByPush( int rowNumber, IPushEvent pushEvent );
    IProfitAndLossRowDEPRO getRow(int nRow);
    void addProfitAndLossDataListener( ChangeListener listener );
    void removeProfitAndLossDataListener( ChangeListener listener );
    IProfitAndLossDataDEPRO getProfitAndLossInitData(  IAccountDEPRO account, CancelTrigger cancelTrigger ) throws ClassifiedException, CSValueException;
}
