/*
 * Supplies the profit-and-loss table from an IProfitAndLossDataDEPRO source, and gives zero rows
 * and null cells while no source or row list is present. updateData swaps the source and moves
 * this model's change listener to the new one. stateChanged turns the source's per-row change
 * events into row-update events. getValueAt maps the 23 columns to row getters, and
 * mapColumnToIndex translates columns to CSValue indices through CSVALUE_INDEX. Only the stock
 * exchange column is editable, and edits are written back through the row. getCalcSumNetto and
 * getCalcSumBrutto total a profit column over a given mapper's rows.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.ProfitLossTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;
import com.brataza.service.bm.account.de.pro.ProfitAndLossDataChangeEvent;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.Observable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProfitLossTableModelDEPRO extends ProfitLossTableModel implements ChangeListener {
	
    private static Logger logger = Logger.getLogger(ProfitLossTableModelDEPRO.class.getName());
    
    /**
     * Column positions select the getValueAt case and index CSVALUE_INDEX, so both must keep this
     * order.
     */
    public static final int FSTATUS_INDEX = 0;
    public static final int SECURITY_CODE_INDEX = 1;
    public static final int SECURITY_NAME_INDEX = 2;
    public static final int SYMBOL_INDEX = 3;
    public static final int CURRENCY_INDEX = 4;
    public static final int LAST_PRICE_INDEX = 5;
    public static final int STOCKEXCHANGE_INDEX = 6;
    public static final int STOCKEXCHANGE_LAST_PRICE_INDEX = 7;
    public static final int AMOUNT_BUY_INDEX = 8;
    public static final int AMOUNT_SELL_INDEX = 9;
    public static final int MIDDLE_BUY_PRICE_INDEX = 10;
    public static final int MIDDLE_SELL_PRICE_INDEX = 11;
    public static final int NET_PRICE_INDEX = 12;
    public static final int NET_VALUE_INDEX = 13;
    public static final int DEPOT_STATE_INDEX = 14;
    public static final int WIN_LOSS_PERCENTAGE_BRUTTO_INDEX = 15;
    public static final int WIN_LOSS_BRUTTO_INDEX = 16;
    public static final int FEES_INDEX = 17;
    public static final int WIN_LOSS_PERCENTAGE_NETTO_INDEX = 18;
    public static final int WIN_LOSS_NETTO_INDEX = 19;
    public static final int EXECUTIONS_AMOUNT_INDEX = 20;
    public static final int QUOTATION_CURRENCY = 21;
    public static final int UNIT_NOTE = 22;
    /**
     * UNIT_NOTE is 22, so COL_MAX is 23, which is both the column count and the length of
     * CSVALUE_INDEX.
     */
    public static final int COL_MAX = UNIT_NOTE + 1;
    
    /**
     * One CSValue index per column, in column order. mapColumnToIndex and
     * ProfitAndLossFilterConstantProviderDEPRO read it, and the latter returns -1 for column 0
     * instead.
     */
    public static final int[] CSVALUE_INDEX = 
    {
        0, // Fstatus: Status field 
        114,
        19,
        294,
        37,
        23,
        295,
        8,
        284,
        285,
        323,
        324,
        325,
        290,
        288,
        297,
        296,
        281, // Fees
        299,
        298,
        289, // Anzahl Orders der Position
        27, // Quotation Currency
        282 // UnitNote
    };
	/**
	 * Profit and loss data shown by this model
	 */
    
	protected IProfitAndLossDataDEPRO palData = null;
    
    public boolean updateData(Object dataObject, Observable client, Object dataIndicator) {
    	//remove old listener (if there)
    	if (palData != null) {
    		// Removing the listener first stops the previous source from notifying this model once
    		// it is replaced.
    		palData.removeProfitAndLossDataListener(this);
    	}
    	
    	//set new object and add own listener
        if (dataObject == null) {
            // A null argument selects the active instance of the delegating profit-and-loss
            // service, looked up through OSGiServices.
            palData = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).getActiveInstance();
        } else if (dataObject instanceof IProfitAndLossDataDEPRO) {
            // An argument of any other type keeps the current palData, so the listener removed
            // above is added back to the same source.
            palData = (IProfitAndLossDataDEPRO) dataObject;
        } 
        
        if (palData != null) {
        	palData.addProfitAndLossDataListener(this);
        }

        // A full change is fired and true is returned for every argument.
        fireTableDataChanged();        
        return true;
    }
    
    
    public int getColumnCount() {
        return COL_MAX;
    }
    
    public int getRowCount() {
        // With no source or no row list, the table has 0 rows.
        if(palData != null && palData.getRowsAsList() != null) {
            return palData.getRowsAsList().size();
        } else {
            return 0;
        }
    }    

    public IProfitAndLossRowDEPRO getRow(int rowIndex) {
        if(palData != null && palData.getRowsAsList() != null) {
            return palData.getRow(rowIndex);
        } else {
            return null;
        }
    }

    public Object getAnchor(int rowIndex) {       
        // The anchor is the row object itself, or null when no data is loaded.
        return getRow(rowIndex);
    }

    public Object getValueAt(int row, int col) {
        if(palData != null && palData.getRowsAsList() != null) {
            IProfitAndLossRowDEPRO rowData = palData.getRow(row);
              
            switch (col) {
                case FSTATUS_INDEX :
										//handling of List states	
										if(rowData.hasError()){
											return rowData.getError();
										}else{
											return(""); //empty field
										}
                    
                case SECURITY_CODE_INDEX : {
                    	// The code cell reads "WKN / ISIN"; without a WKN, the ISIN fills both
                    	// halves.
                    	ICSWknDE csWkn = rowData.getWknDE();
									
									if (csWkn == null){
											return ( new String( rowData.getSecurityIsin() + " / " + rowData.getSecurityIsin()));
									}else{
											return(new String(csWkn + " / " +  rowData.getSecurityIsin()));
									}
                }
                
                case SECURITY_NAME_INDEX:
                    return rowData.getSecurityName();
                    
                case SYMBOL_INDEX:
                    return rowData.getSecuritySymbol();
                    
                case CURRENCY_INDEX:
                    return rowData.getCurrency();
                    
                case LAST_PRICE_INDEX :
                    return rowData.get(ICSQuotation.class);

                case STOCKEXCHANGE_INDEX :
                    // Column 6 shows the editable stock exchange id that setValueAt changes;
                    // column 7 shows getStockExchangeId.
                    return rowData.getEditableStockExchangeId(); 

                case STOCKEXCHANGE_LAST_PRICE_INDEX :
                    return rowData.getStockExchangeId();
                    
                case AMOUNT_BUY_INDEX :
                    return rowData.getSecurityAmountBuy();
                    
                case AMOUNT_SELL_INDEX :
                    return rowData.getSecurityAmountSell();
                    
                case MIDDLE_BUY_PRICE_INDEX :
                    return rowData.getAverageQuotationBuyDisplay();
                    
                case MIDDLE_SELL_PRICE_INDEX :
                    return rowData.getAverageQuotationSellDisplay();
                    
                case NET_PRICE_INDEX:
                    return rowData.getNetPriceDisplay();
                    
                case NET_VALUE_INDEX:
                    return rowData.getNetValue();
                    
                case DEPOT_STATE_INDEX:
                    return rowData.getDispPositionAmount();
                    
                case WIN_LOSS_PERCENTAGE_BRUTTO_INDEX:
                    return rowData.getPALPercent();
                                            
                case WIN_LOSS_BRUTTO_INDEX :
                    return rowData.getPAL();
                    
                case FEES_INDEX :
                    return rowData.getFees();
                    
                case WIN_LOSS_PERCENTAGE_NETTO_INDEX :
                    return rowData.getPALNetPercent();
                    
                case WIN_LOSS_NETTO_INDEX :
                    return rowData.getPALNet();
                    
                case EXECUTIONS_AMOUNT_INDEX :
                    return rowData.getExecutionCount();
                    
                case QUOTATION_CURRENCY :
                    return rowData.getQuotationCurrency();
                    
                case UNIT_NOTE :
                    return rowData.getUnitNote();
                    
                default:
                    // Any column outside 0 to 22 gives null.
                    return null;
            }
        } else {
            return null;
        }           
    }

    public int mapColumnToIndex(int colIndex) {
        // There is no range check: column 13 maps to 290, and column 23 or higher throws
        // ArrayIndexOutOfBoundsException.
        return CSVALUE_INDEX[colIndex];
    }
    
    public void setValueAt(Object value, int rowIndex, int colIndex) {
        if(palData != null && palData.getRowsAsList() != null) {
            // Only column 6 is written back, through userChangedStockExchangeId with the value's
            // text; other columns are ignored, and a null value throws NullPointerException.
            if(colIndex == STOCKEXCHANGE_INDEX){
                ((IProfitAndLossRowDEPRO) palData.getRowsAsList().get(rowIndex))
                    .userChangedStockExchangeId(value.toString());
            }
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
       // Matches setValueAt: column 6 is the only editable column.
       if(columnIndex == STOCKEXCHANGE_INDEX)
        return true;
       else
        return false;
    }

  public CSValue getCalcSumNetto(TableModelMapper tableModelMapper) {
    // Totals are taken over the mapper's rows, not this model's, so only the rows the mapper shows
    // are counted.
    return sumColumn(tableModelMapper, WIN_LOSS_NETTO_INDEX);
  }

  public CSValue getCalcSumBrutto(TableModelMapper tableModelMapper) {
    return sumColumn(tableModelMapper, WIN_LOSS_BRUTTO_INDEX);
  }


  /**
   * Adds the double values of a column over all mapper rows, skipping CSValues that report isNull.
   * The total is stored in the clone of the last row's value, so the result keeps that value's
   * type. Rows holding 10.5, an empty value and -3.0 give the third row's clone set to 7.5; zero
   * rows give null.
   */
  private CSValue sumColumn(TableModelMapper tableModelMapper, int columnIndex) {
    double summe = 0;
    CSValue returnValue = null;

    for (int row = 0; row < tableModelMapper.getRowCount(); row++) {

      returnValue = (CSValue) ((CSValue)tableModelMapper.getEditValueAt(row, columnIndex)).cloneObject();

      if (returnValue != null && !returnValue.isNull()) {

        summe += returnValue.toDouble();
      }
    }

    try {
      if (returnValue != null)
        returnValue.setValue(summe);
    } catch (CSValueException e) {
    	logger.log( 1, e );
    }

    return returnValue;
  }


    /**
     * Method registered as listener with palData
     * Handles row updates if an row changes
     */
    public void stateChanged(ChangeEvent changeEvent) {
    	
    	try {
		    // Other ChangeEvent types are ignored; a ProfitAndLossDataChangeEvent refreshes only
		    // the one row it names.
		    if ((Object) changeEvent instanceof ProfitAndLossDataChangeEvent) {
		    	ProfitAndLossDataChangeEvent rowUpdate = (ProfitAndLossDataChangeEvent) (Object) changeEvent;
				this.fireTableRowsUpdated(rowUpdate.getRow(), rowUpdate.getRow());
		    }
    	} catch (ArrayIndexOutOfBoundsException e) {
    		// An ArrayIndexOutOfBoundsException raised while handling the event is logged and
    		// swallowed, so it doesn't reach the source that sent the event.
    		logger.log(1, "handled exception" + e);
    	}
    }
}
