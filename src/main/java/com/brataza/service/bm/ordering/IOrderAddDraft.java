/*
 * Mutable draft for a new order. It adds setters for type, security, exchange, clearing account,
 * validity type and depot number to the shared IOrderDraft setters, and the validity type can also
 * be read back. The parameters returned by getOrderAddParameters carry withValidateOnly, which
 * says whether the draft is only to be tested.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurity;

public interface IOrderAddDraft extends IOrderDraft {

    void setOrderType(final ICSOrderType orderType);

    void setSecurity(final ISecurity orderSecurity);

    void setStockExchange(final ICSStockExchangeId orderStockExchange);

    void setClearingAccount(ICSClearingAccount clearingAccount);

    void setValidityType(ICSOrderValidityType validityType);

    ICSOrderValidityType getValidityType();

    void setDepotNo(ICSDepotNo depotNo);

    IOrderAddParameters getOrderAddParameters();
}
