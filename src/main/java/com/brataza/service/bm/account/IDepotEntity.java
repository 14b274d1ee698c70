/*
 * Shared contract for depot and portfolio positions. Each is a data keeper and is itself an
 * IUpdateListener, and it also keeps its own list of update listeners, whose size can be read. It
 * is filled from an XML element and registered or unregistered as a unit. It exposes the values of
 * the security, the exchange, the quotation and the position, plus a first-level market-data view
 * and a quote key.
 */
package com.brataza.service.bm.account;

import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.data.IDataKeeper;

import org.w3c.dom.Element;

/**
 * A single entry in a user's depot.
 */
public interface IDepotEntity extends IDataKeeper, IUpdateListener {

  public void addUpdateListener( IUpdateListener listener );

  public void removeUpdateListener( IUpdateListener listener );

  public void readFromXml( Element depotElement );

  /**
   * register and unregister form a pair with no arguments, separate from adding and removing
   * single listeners.
   */
  void register();
  void unregister();


  int getListenersCount();

  /**
   * Copies the comment of another entity, such as a portfolio position, into this one.
   */
  void copyDepotComment( IDepotEntity portfolioPosition );

  Object getDepotPositionKey();


  IFirstLevel getFirstLevel();

  IQuoteKey getQuoteKey();

  /**
   * The realtime quote is a plain ICSValue, unlike the typed quotation.
   */
  ICSValue getRealtimeQuote();


  ICSStockExchangeId getStockExchangeId();

  ICSSecurityCode getSecurityCode();

  ICSSecurityName getSecurityName();

  ICSQuotation getQuotation();

  ICSQuotationCurrency getQuotationCurrency();

  ICSPositionValue getPositionValue();

  ICSComment getComment();

  ICSSecurityIsin getSecurityIsin();

  void setComment( ICSComment comment );

  /**
   * Besides setComment, this is the only setter here, so the exchange can change after the entity
   * is read from XML.
   */
  void setStockExchangeId( final ICSStockExchangeId stockExchangeId);

}
