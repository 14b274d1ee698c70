/*
 * Detail row under a portfolio position. It describes one order through its amount, custodian
 * country, currency, execution status, number and type, and its parent position can be read and
 * set.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;

public interface IPortfolioDetailPositionDE extends IDepotEntity {

  /**
   * Parent position, attachable after the row is built through the setter below.
   */
  IPortfolioPosition getPortfolioPosition();

  void setPortfolioPosition(IPortfolioPosition pIP);

  ICSOrderAmount getOrderAmount();

  ICSCustodianCountryTextDE getCustodianCountryText();

  ICSCurrency getCurrency();

  ICSOrderExecutionStatus getOrderExecutionStatus();

  ICSOrderNumber getOrderNumber();

  ICSOrderType getOrderType();




}
