/*
 * Resolves MDAL message keys to localized text by passing key and parameters straight to NLS.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.mdal.config.IMdalMessageDisplay;
import com.brataza.util.nls.NLS;

public class MdalMessageDisplay implements IMdalMessageDisplay {
    public String getNLSMessage(String command, Object[] parameters) {
        return NLS.getNLS(command, parameters);
    }
}
