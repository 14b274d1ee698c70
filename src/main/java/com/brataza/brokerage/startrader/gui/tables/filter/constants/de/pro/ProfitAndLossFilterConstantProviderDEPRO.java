/*
 * Tells the CSV filter which CSValue index belongs to each profit-and-loss table column by reading
 * the table model's CSVALUE_INDEX array with the column number.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.constants.de.pro;

import com.brataza.brokerage.startrader.gui.tables.filter.constants.CSVFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.ProfitLossTableModelDEPRO;
import com.brataza.brokerage.whitelabel.IndexMap;

public class ProfitAndLossFilterConstantProviderDEPRO extends CSVFilterConstantProvider implements IndexMap {
    /*
     * (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.filter.constants.CSVFilterConstantProvider#getCSValueIndex(int)
     */
    protected int getCSValueIndex(int col) {
      switch (col) {
          //State has no CSValue
          case ProfitLossTableModelDEPRO.FSTATUS_INDEX: return -1;
          // Without the status case, column 0 would read 0 from the array. Columns from 23 up
          // throw ArrayIndexOutOfBoundsException, and column 6 gives 295.
          default: return ProfitLossTableModelDEPRO.CSVALUE_INDEX[col];
      }
    }
}
