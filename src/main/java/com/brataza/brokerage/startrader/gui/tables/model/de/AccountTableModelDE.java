/*
 * Table model for account entries that reads six columns (0 to 5) from IAccountingEntryDE rows and
 * maps each display column to a numeric index for the superclass.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.gui.tables.model.AccountTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.de.IAccountingEntryDE;

public class AccountTableModelDE extends AccountTableModel {  

  private static Logger log = Logger.getLogger(AccountTableModelDE.class.getName());

  
  public static final int ACCOUNT_MESSAGE_INDEX = 1;
  public static final int ACCOUNT_OPONENT_INDEX = 2;
  public static final int ACCOUNT_VALUE_DATE_INDEX = 3;
  public static final int ACCOUNT_AMOUNT_INDEX = 4;
  public static final int ACCOUNT_TRANSACTION_DATE_INDEX = 5;
 
  //Number of columns
  public static final int COL_MAX = ACCOUNT_TRANSACTION_DATE_INDEX +1;

  
  /**
   * holt Werte auf Basis row,col
   */
  public Object getValueAt(int row, int col) {  
	try {
		
	  // With no positions loaded every cell is null; columns outside 0 to 5 also fall through to
	  // null.
	  if (accountPositions == null) {
		return null;
	  }
	  IAccountingEntryDE accEntry = (IAccountingEntryDE)accountPositions.get(row);

	  switch(col) {
	  	case 0: return accEntry.getOrderCounter();
	  	case ACCOUNT_MESSAGE_INDEX: return accEntry.getAccountingMessage(); 		
	  	case ACCOUNT_OPONENT_INDEX: return accEntry.getAccountingOpponent(); 		
	  	case ACCOUNT_VALUE_DATE_INDEX: return accEntry.getValueDate();
	  	case ACCOUNT_AMOUNT_INDEX: return accEntry.getAccountingAmount();
	  	case ACCOUNT_TRANSACTION_DATE_INDEX: return accEntry.getTransactionDate(); 
	  }
	} catch (ArrayIndexOutOfBoundsException ae) {
	    // An out-of-range row is logged and the cell shows null.
	    log.log(1, ae); 

	}  
	return null;  
  }  	

  
  public int mapColumnToIndex(int col) {
	  // Columns 0 to 5 map to 20, 30, 31, 34, 32 and 33. The value date (3) maps to 34 and the
	  // amount (4) to 32, so the numbers do not follow column order. Any other column is mapped by
	  // the superclass.
	  switch(col) {
	  	case 0: return 20;
	  	case ACCOUNT_MESSAGE_INDEX: return 30; 		
	  	case ACCOUNT_OPONENT_INDEX: return 31; 		
	  	case ACCOUNT_VALUE_DATE_INDEX: return 34; 		
	  	case ACCOUNT_AMOUNT_INDEX: return 32; 		
	  	case ACCOUNT_TRANSACTION_DATE_INDEX: return 33;
	  	
	  	default: return super.mapColumnToIndex(col);
	  }
	  
	  
  }
}
