/*
 * Wraps a profit/loss position model in a StartraderTable inside a scroll pane that fills the
 * panel, with the visible area sized to five rows.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.de.ProfitLossDepotPositionTableModelDE;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

//----------------------------------------------------------------------
/** 
 *  Panel mit der Tabelle der Wertpapierzusammenfassung (Profit/Loss). 
*/
//----------------------------------------------------------------------
public class ProfitLossDepotPositionTableDE extends JPanel
{
  private JTable table = null;
  
  private static final long serialVersionUID = 1L;
  
  //--------------------------------------------------------------------
  public ProfitLossDepotPositionTableDE(ProfitLossDepotPositionTableModelDE theModel)
  {
    // Created without a layout manager; the BorderLayout is set once the table is ready.
    super(null);
    table = new StartraderTable(theModel);
    table.setModel(theModel);
    
     
    // Keeps the default viewport width but limits the height to five rows, e.g. a row height of 16
    // px gives 80 px; further rows are reached by scrolling.
    table.setPreferredScrollableViewportSize(new Dimension(table.getPreferredScrollableViewportSize().width, 5*table.getRowHeight()));
  
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }
  
  public JTable getTable() {
    return table;
  }


}
