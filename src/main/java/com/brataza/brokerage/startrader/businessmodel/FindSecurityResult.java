/*
 * Exposes one security lookup result as five typed values (security code, code type, name,
 * security class and stock exchange id) on top of IDataKeeper. Each getter returns the value
 * stored under its own value type.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.data.IDataKeeper;

/**
 * <b>Dieses Interface liefert den Ergebnissatz einer Quotesuche</b>
 */
public interface FindSecurityResult extends IDataKeeper {
	
	public ICSSecurityCode getSecurityCode();
	public ICSSecurityCodeType getSecurityCodeType();
	public ICSSecurityName getSecurityName();
	public ICSSecurityClass getSecurityClass();
	public ICSStockExchangeId getStockExchangeId();

}
