/*
 * Turns a click on a watchlist row into an order. The view row is mapped to the model row, its
 * values are read into the shared rowValues buffer and fillOrderAttributes builds the order. The
 * result goes either to one-click execution or to the order template action. Only columns 0, 1 and
 * 35 are reported editable, and for columns 4 and 5 attribute 383 is adjusted from value 0.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistCellClickListener;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.service.core.clientcore.csvalues.CSValue;

//----------------------------------------------------------------------
/**
 * Cell-Click-Listener der Watchlist, der aus den Werten der angeklickten
 * Zeile einen Auftrag erzeugt und an den Order-Editor übergibt.
 */
//----------------------------------------------------------------------
public class WatchlistCellClickListenerDE extends WatchlistCellClickListener
{
  //--------------------------------------------------------------------
  public WatchlistCellClickListenerDE(WatchlistTable table)
  {
    super(table);
  }




  //--------------------------------------------------------------------
  /**
   * Übergibt den Auftrag zur angeklickten Zeile an den Order-Editor bzw.
   * führt ihn per One-Click-Trading aus.
   */
  //--------------------------------------------------------------------
  protected void setInOrderEditor(int column, int row)
  {
    
    WatchlistTableModel model;
    // The row argument is a view index; the mapper yields the model row that getValues needs.
    int modelrow = ((TableModelMapper)watchlistTable.getTableModel()).mapToRealModelIndex(row);
    
    OrderEntryPanel pnlOrderEntry = OrderEntryPanel.getEntryPanel();

    model = watchlistTable.getWatchlistTableModel();
    
    String actionCode = getOrderActionCode(column);
    
    // Columns without their own action code fall back to the listener's orderAction.
    if (actionCode == null)
      actionCode = orderAction;
        
    // Nothing happens without an entry panel or when the panel does not accept input.
    if(pnlOrderEntry != null && pnlOrderEntry.isInputAgreeable()) 
    {
      // Fills the inherited rowValues array in place; fillOrderAttributes reads it right after.
      model.getValues(modelrow, rowValues, true);
      
      OrderAttributes order = fillOrderAttributes(rowValues, column, row);
      if (order == null)
          return;
      
      // One-click runs only when it is active and allowed for this column; it passes the column's
      // code as returned, without the orderAction fallback that the template path uses.
      if (OneClickTradingData.isOneClickTradingActive() && isOneClickTradingAllowed(column))
        OrderTemplateAction.executeOCTOrder(pnlOrderEntry, order, watchlistTable, watchlistTable.getOneClickTradingData(), getOrderActionCode(column));
      else
        OrderTemplateAction.performOrderTemplateAction(order, watchlistTable, watchlistTable, actionCode);
      
    }
    
  }
  
  //--------------------------------------------------------------------
  @Override
  protected boolean isColumeEditable(int column)
  {
    return column == 0 
           || column == 35 
           || column == 1;
  }

  
  //--------------------------------------------------------------------
  @Override
  protected OrderAttributes fillOrderAttributes(CSValue[] rowValues, int column, int row)
  {
    OrderAttributes result = super.fillOrderAttributes(rowValues, column, row);
    
    switch (column)
    {
      // Columns 4 and 5 share one rule: when attribute 383 exists it is modified with the order's
      // value 0; other columns keep the base result.
      case 4:
      case 5:
        if (result.get(383) != null)
          result.get(383).modify((result.getValue(0)));
        break;
    }
    
    return result;
  }
}
