package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAndPredefineAction;

/*
 * Eine Action, die auf den selektierten Orders aufgerufen werden kann.
 * Es wird für jede der Orders ein Order Delete durchgeführt;
 * bestätigte Delete ergeben zu den aktiven Orders neue predefinierte Order;
 * unbestätigte Order werden als AktivOrders belassen
 */
public class OpenOrderDeleteAndPredefineActionDEPRO extends OpenOrderDeleteAndPredefineAction
{

}
