/*
 * Maps the six columns of the account position table, indexes 0 to 5, to NLS keys for header text
 * and tooltips, and any other index yields an empty string.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.AccountTable;

public class AccountTableDE extends AccountTable {

	public AccountTableDE(String id){
		super(id);
	}

	public String getColumnNameNlsKey(int column) {
		switch (column) {
			case 0: return "Account.position.no";
			case 1: return "Account.position.message";
			case 2: return "Account.position.opponent";
			case 3: return "Account.position.valuedate";
			case 4: return "Account.position.amount";
			case 5: return "Account.position.transactiondate";
			default: return "";
		}
	}

	/**
	 * Each tooltip key is the header key of the same index plus the .tooltip suffix, so both
	 * switches must change together when a column is added or moved.
	 */
	public String getColumnToolTipNlsKey(int column) {
		switch (column) {
			case 0: return "Account.position.no.tooltip";
			case 1: return "Account.position.message.tooltip";
			case 2: return "Account.position.opponent.tooltip";
			case 3: return "Account.position.valuedate.tooltip";
			case 4: return "Account.position.amount.tooltip";
			case 5: return "Account.position.transactiondate.tooltip";
			default: return "";
		}
	}

}
