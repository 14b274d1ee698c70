/*
 * Aggregate position that groups depot positions. It can tell whether it is their parent, it can
 * hold, clear and return them, and it writes itself to XML. It can copy the exchange from another
 * entity or set a best guess, and it keeps detail positions in an untyped list.
 */
package com.brataza.service.bm.account;

import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A portfolio position that can combine multiple depot positions.
 */
public interface IPortfolioPosition extends IDepotEntity {

  boolean isParentOf( IDepotPosition position );

  void clearDepotPositions();

  void addDepotPosition( IDepotPosition depotPosition );

  Collection<IDepotPosition> getDepotPositions();

  Element toXml( Document xmlDocument );

  void copyStockExchangeId( IDepotEntity depotEntity );

  Object getDepotPositionKey();

  void setBestGuessStockExchangeId();


  void setDetailPositions( List lDetaPositions );

  List getDetailPositions();

}
