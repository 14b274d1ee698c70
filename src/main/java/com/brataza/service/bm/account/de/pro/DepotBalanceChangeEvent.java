/*
 * Wraps a depot balance and a realtime profit-and-loss value in a Swing ChangeEvent, so listeners
 * get both values with the notification and do not have to fetch them.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;

import javax.swing.event.ChangeEvent;

public class DepotBalanceChangeEvent extends ChangeEvent {
	
	ICSDepotBalance balance;
	ICSProfitAndLossRealtimeDEPRO profitAndLoss;
	
	
	
	/**
	 * Neither value is checked for null, and each getter returns exactly the reference passed in
	 * here.
	 */
	public DepotBalanceChangeEvent( Object source, ICSDepotBalance balance, ICSProfitAndLossRealtimeDEPRO profitAndLoss ) {
		super( source );
		this.balance = balance;;
		this.profitAndLoss = profitAndLoss;
	}


	public ICSDepotBalance getBalance() {
		return balance;
	}


	public ICSProfitAndLossRealtimeDEPRO getProfitAndLoss() {
		return profitAndLoss;
	}
	
	
	
}
