/*
 * Delivers the security info used for order validity to a receiver, from a cache when possible. A
 * fresh entry is handed over synchronously. An expired one starts an asynchronous request, and
 * only non-null replies are cached.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.gui.panels.IValidityDateReceiver;
import com.brataza.brokerage.startrader.util.config.de.SecurityInfoCache;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

/**
 * Gueltigkeit des Auftrags aufloesen
 *
 */

public class ValidityTypeResolverDE {
    protected IValidityDateReceiver callback;

    public ValidityTypeResolverDE(IValidityDateReceiver callback) {
        this.callback = callback;
    }

    public void resolve(final String secCode) {
        // The cache entry is delivered directly here, as in the else branch. A fresh request goes
        // out only when the cache reports the entry as expired.
        if (SecurityInfoCache.isExpired(secCode)) {
            String secCodeType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(secCode);
            // If no code type can be guessed, no request is sent and the callback is never invoked
            // for this code.
            if (secCodeType != null) {
                OSGiServices.get(ISecurityInfoManager.class).requestSecurityInfo(
                        OSGiServices.get(ISecurityInfoManager.class).createSecurityData(secCode, secCodeType, null)
                        ,new ISecurityInfoCallback() {
                    @Override
                    public void securityInfoReceived(SecurityInfo info) {
                        if (info != null) {
                            // A null reply is not cached, so the next resolve for this code asks
                            // again. The receiver is still told, with a null info.
                            SecurityInfoCache.addEntry(secCode, info);
                        }
                        ValidityTypeResolverDE.this.callback.onValidityDateDelivered(info, secCode);
                    }
                }, 63);

            }
        } else {
            callback.onValidityDateDelivered(SecurityInfoCache.getEntry(secCode), secCode);
        }
    }

}
