/*
 * Declares security info that stores stock exchange entries, each with order model lists keyed by
 * string, and looks those lists up by a typed or string exchange id.
 */
package com.brataza.service.bm.securityinfo.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.util.HashMap;
import java.util.List;

public interface ISecurityInfoWithStockExchangeDE extends ISecurityInfoWithStockExchange {
    /**
     * Pairs one exchange with its order model map.
     */
    void addStockExchangeInfo(IStockExchangeInfo stockExchangeInfo, HashMap<String, List<ICSOrderModel>> orderModels);

    HashMap<String, List<ICSOrderModel>> getAllowedOrderModels(ICSStockExchangeId stockExchangeId);

    /**
     * Declares ValueNotSupportedException, which callers passing raw string ids must handle; the
     * typed overload declares none.
     */
    HashMap<String, List<ICSOrderModel>> getAllowedOrderModels(String stockExchangeId) throws ValueNotSupportedException;
}
