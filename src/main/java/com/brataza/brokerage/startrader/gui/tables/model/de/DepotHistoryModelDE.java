package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes;
import com.brataza.brokerage.startrader.gui.tables.model.HistoryTableModel;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IDepotPositionHistoryEntryDE;

/**
 * eigenes Tablemodell für die History einer DepotPosition
 */
public class DepotHistoryModelDE extends HistoryTableModel {

	final static  int AMOUNT_EXECUTED_INDEX = 0;
	final static  int EXECUTION_QUOTATION_INDEX  = 1;
	final static  int ORIGIN_INDEX  = 2;
	final static  int RECEIPT_DOCUMENT_INDEX  = 3;
	final static  int CLOSING_DATE_INDEX  = 4;

	/**
	 * Size 5 must match the index constants 0 to 4; adding a column means changing both.
	 */
	public static final String[] HISTORY_HEADER_KEYS = new String [5]; 

  static {
	  HISTORY_HEADER_KEYS[AMOUNT_EXECUTED_INDEX] = "depot.history.amountExecuted";
	  HISTORY_HEADER_KEYS[EXECUTION_QUOTATION_INDEX] = "depot.history.executionQuotation";
	  HISTORY_HEADER_KEYS[ORIGIN_INDEX] = "depot.history.origin";
	  HISTORY_HEADER_KEYS[RECEIPT_DOCUMENT_INDEX] = "depot.history.receiptDocument";
	  HISTORY_HEADER_KEYS[CLOSING_DATE_INDEX] = "depot.history.closingDate";
  }
  

public DepotHistoryModelDE() {
	}

	/**
	 * setze die History aus der DepotPosition.
	 */
	public void setHistory(IDepotPosition depotPosition) {
		// The position must be an IDepotPositionDE, otherwise this throws ClassCastException.
		IDepotPositionDE containerWithHistory = (IDepotPositionDE) depotPosition;
		this.setHistory(containerWithHistory.getHistory());
	}
	

	
	/**
	 * erzeuge eine Liste mit Keys, die die Grundlage des Headers bilden.
	 */
	public String[] createHeaderKeys() {
		// The same static array is returned every time, so any change made to it is seen by all
		// instances.
		return HISTORY_HEADER_KEYS;
	}


	/**
	 * 
	 * benutze den Index aus createHeaderKeys um das entsprechende Value auf dem HistoryAccess zu liefern.
	 * @param historyEntry der History-Eintrag
	 * @param index der Spaltenindex aus createHeaderKeys
	 */
	public Object getValueOfEntry(IHistoryAttributes historyEntry, int index) {
		
		// Entries must be IDepotPositionDE history entries, or the cast fails.
		IDepotPositionHistoryEntryDE entry = (IDepotPositionHistoryEntryDE) historyEntry;
		Object result = null;
		// An index outside 0 to 4 returns null.
		switch (index) {
			case AMOUNT_EXECUTED_INDEX: 
				result = entry.getShareAmountExecuted();
				break;
				
			case EXECUTION_QUOTATION_INDEX: 
				result = entry.getOrderExecutionQuote();
				break;
				
			case ORIGIN_INDEX: 
				result = entry.getOrigin();
				break;
				
			case RECEIPT_DOCUMENT_INDEX: 
				result = entry.getReceiptDocument();
				break;
				
			case CLOSING_DATE_INDEX: 
				result = entry.getClosingDate();
				break;
		}
		return result;
		
	}

}
