/*
 * Adds no behaviour to LimitStopConverterDE; its constructor only calls the parent constructor.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de.pro;

import com.brataza.brokerage.startrader.dataexchange.requests.converter.de.LimitStopConverterDE;

public class LimitStopConverterDEPRO extends LimitStopConverterDE {

    public LimitStopConverterDEPRO() {
        super();
    }

}
