/*
 * Market-specific depot that holds a list of portfolio positions with summed profit and loss
 * figures. It can subscribe to depot pushes and notify two kinds of listeners. It also tracks
 * whether its first refresh has happened and links back to its contract group.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossPercentDE;

import java.util.List;

import javax.swing.event.ChangeListener;

public interface IDepotDE extends IDepot {

  void subscribeDepotPush();

  ICSSumProfitLossDE getSumProfitLoss();

  ICSSumProfitLossPercentDE getSumProfitLossPercentage();

  void setPortfolio(List<IPortfolioPosition> pPP);

  List<IPortfolioPosition> getPortfolioPositions();

  void hasBeenModified(int pEvent);

  IPortfolioPosition modifyPortfolioPosition(IPortfolioPosition pPP);

  /**
   * Maps a depot position to the portfolio position that belongs to it.
   */
  IPortfolioPosition getPortfolioPosition(IDepotPositionDE pDP);

  /**
   * Push listeners receive IDepotPushEventDE objects through pushPerformed, while update listeners
   * below are plain Swing ChangeListener callbacks.
   */
  void addDepotPushListener(IDepotPushListener pL);

  void removeDepotPushListener(IDepotPushListener pL);

  /**
   * Read and set as a pair, this flag records whether the first depot refresh has been performed.
   */
  boolean isInitialDepotRefreshPerformed();

  void setInitialDepotRefreshPerformed(boolean pPerformed);

  void addDepotUpdateListener(ChangeListener pL);

  void removeDepotUpdateListener(ChangeListener pL);
  
  IContractGroupDE getContractGroup();

}
