/*
 * Account service for this market. It adds per-position fetches for FIFO turnovers, depot history
 * and portfolio details, plus a buying-power refresh, and creates account sources and destinations
 * typed to IAccountDE.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.source.IAccountDestination;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

public interface IAccountServiceDE extends IAccountService {

	
  /**
   * Returns nothing, so the fetched data can only reach the caller through the position passed in
   * or other shared state.
   */
  void getFifoTurnover(IPortfolioPositionDE pPP, CancelTrigger pTrig) throws ClassifiedException;

  void updateDepotPositionHistory(IDepotPositionDE pPP, CancelTrigger pTrig) throws ClassifiedException;

  void getPortfolioDetails(IPortfolioPositionDE pPP, CancelTrigger pTrig) throws ClassifiedException;

  void updateBuyPower(CancelTrigger pTrig) throws ClassifiedException;
  
  /**
   * Role name strings; as interface fields they are implicitly public static final constants.
   */
  public String SHORT_ROLE_PREFIX = "de.prod.shortselling";
  
  public String ATPRO_ROLE = "de.prod.eat";

IAccountSource<IAccountDE> createAccountSource();
  
  IAccountDestination<IAccountDE> getRootAccountDestination();

}
