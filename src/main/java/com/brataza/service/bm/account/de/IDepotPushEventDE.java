package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IPortfolioPosition;

/**
 * Event to be processed because of a push/notification for a DepotPosition
 */
public interface IDepotPushEventDE {

  /**
   * The only action codes defined for getAction(); fields are implicitly static final.
   */
  final int CHANGED = 0;

  final int ADDED = 1;

  final int REMOVED = 2;

  IPortfolioPosition getPortfolioParent();

  IDepotPositionDE getPosition();

  /**
   * CHANGED / ADDED / REMOVED
   */
  int getAction();
}
