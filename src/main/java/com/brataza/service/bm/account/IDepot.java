/*
 * Securities depot that can be refreshed. It keeps positions that are read by index or by key,
 * added in bulk, modified or cleared. It also holds a balance and currency, and it can be written
 * to a DOM document or reloaded from XML.
 */
package com.brataza.service.bm.account;

import com.brataza.brokerage.startrader.businessmodel.IRefreshable;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.List;

import org.w3c.dom.Document;

public interface IDepot extends IRefreshable, IBaseAccount {

  /**
   * Narrows the ICSValue return types of the base number and currency to depot-specific value
   * types, which Java allows for overriding methods.
   */
  ICSDepotNo getNumber();

  ICSDepotBalance getBalance();

  ICSCurrency getCurrency();

  void addDepotPositions( final List<IDepotPosition> positions );

  void clear();

  IDepotPosition getDepotPosition( int depotPositionIndex );

  int getDepotPositionCount();

  /**
   * The account number comes in as a parameter, next to the target document, rather than being
   * taken from the depot.
   */
  void toXml( final Document document, final ICSValue accountNumber );


  void loadFromXml();

  IDepotPosition modifyDepotPosition( final IDepotPosition updatedPosition );

  IDepotPosition getDepotPositionByKey( final Object key );

  boolean isUserDataLoaded();

}
