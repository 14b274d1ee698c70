/*
 * Quote table with a row header whose cells, when clicked inside a NormalOrderEntryFormularDE,
 * fill that form's order. The clicked column decides the base order type and whether quantity and
 * limit come from the row, the row header supplies value 8, and the model's current security is
 * copied in. The constructor sizes the corner refresh button, column header and row header to each
 * other and pins column 6 to 16 px. As order action source the table reports code "30" and no
 * order attributes, and for OTC orders the clicked quote is stored as the last OTC quote.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Currency;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.buttons.RefreshButton;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.RowHeaderTable;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.FontCorrectionTableCellRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.de.QuoteTableHighlightDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

//----------------------------------------------------------------------
/**
  * Tabelle zur Darstellung der Quotes.
 */
//----------------------------------------------------------------------
public class QuoteTableDE extends RowHeaderTable implements IOrderActionSource
{
  /**
   * Static, so one highlight instance is shared by every QuoteTableDE; the constructor installs it
   * on column 4.
   */
  static final Highlight highlight = new QuoteTableHighlightDE();
  /**
   * Owner passed to the constructor and to the model; clicks fill an order only when it is a
   * NormalOrderEntryFormularDE, and it is the key for the last OTC quote.
   */
  private Object parent = null;
  
  
  //--------------------------------------------------------------------
  public QuoteTableDE(Object parent)
  {
    super(new QuoteCellTable(), new QuoteTableModelDE(parent));
    this.parent = parent;
    StartraderTable table = (StartraderTable) super.getTable();

    putClientProperty("xCorrection", -1);
    putClientProperty("yCorrection", -1);

    JTable headerTable = super.getHeaderTable();
    setBorder(new ATPixelBorder());
    headerTable.setBorder(new ATPixelBorder(14));
    table.getHighlightRenderer().setHighlight(4, highlight);
    // Cells use the panel font one point smaller and plain, e.g. 12 pt becomes 11 pt.
    table.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()-1));
    
    RefreshButton refreshButton = new RefreshButton(256)
    {
      // Not focus-traversable, so keyboard focus moves past the button.
      @Override
      public boolean isFocusTraversable()
      {
        return false;
      }
    };
    
    refreshButton.setPreferredSize(new Dimension(24, 20));
    // The header height follows the button's preferred height of 20 px so the button fits the
    // upper-left corner.
    table.getTableHeader().setPreferredSize(new Dimension(0, refreshButton.getPreferredSize().height));
    table.getTableHeader().setBorder(new ATPixelBorder(9));
    table.setBorder(new ATPixelBorder(8));
    
    // Minimum, maximum and preferred width are all 16 px, which pins column 6 to that width when
    // columns are resized.
    table.getColumnModel().getColumn(6).setMaxWidth(16);
    table.getColumnModel().getColumn(6).setPreferredWidth(16);
    table.getColumnModel().getColumn(6).setMinWidth(16);

    setCorner(JScrollPane.UPPER_LEFT_CORNER, refreshButton);
    // The row header takes the button's width of 24 px so the corner and the row header column
    // line up.
    getRowHeader().setPreferredSize(new Dimension(refreshButton.getPreferredSize().width, 0));
    
    table.addMouseListener(new QuoteCellClickListener());
    
    // Row selection is off in both tables; clicks are handled by the click listener instead of
    // selecting rows.
    headerTable.setShowHorizontalLines(false);
    headerTable.setRowSelectionAllowed(false);
    table.setRowSelectionAllowed(false);
  }
  
  
  //--------------------------------------------------------------------
  /**
   * Liefert keine Auftragsattribute.
   * @throws OrderException 
   */
  //--------------------------------------------------------------------
  @Override
  public OrderAttributes getOrderAttributes() throws OrderException
  {
    return null;
  }

  
  //--------------------------------------------------------------------
  @Override
  public void paint(Graphics g)
  {
    super.paint(g);
    // The border is painted again after the children, so it stays on top of anything they drew
    // over the edge.
    getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight() - 0);
  }

  
  //--------------------------------------------------------------------
  @Override
  public String getOrderSourceCode()
  {
    // Fixed source code reported for orders filled from this table.
    return "30";
  }

  /**
   * Lets the inner listener pass the outer table as order source, where a plain this would be the
   * listener itself.
   */
  private QuoteTableDE getSelf() {
    return this;
  }
  
  //####################################################################
  private static class QuoteCellTable extends StartraderTable
  {
    //------------------------------------------------------------------
    public QuoteCellTable()
    {
      FontCorrectionTableCellRenderer.addFontProxy(this);
    }
    
    //------------------------------------------------------------------
    @Override
    protected String getCellToolTip(int column, int row, MouseEvent e)
    {
      Object o = getModel().getValueAt(row, column);
      // Currency cells show their code as tooltip; every other value uses the base tooltip.
      if (o instanceof Currency)
      {
        return ((Currency)o).getCode();
      }
      
      return super.getCellToolTip(column, row, e);
    }
    
  }
  
  
  //####################################################################
  private class QuoteCellClickListener extends CellClickListener
  {
    //------------------------------------------------------------------
    public void cellClicked(int type, int row, int column, JTable table)
    {
      // Returns silently unless the model is the quote model and the owner is a
      // NormalOrderEntryFormularDE.
      if (!(table.getModel() instanceof QuoteTableModelDE))
        return;

      if (parent == null)
        return;
      if (!(parent instanceof NormalOrderEntryFormularDE))
        return;

      NormalOrderEntryFormularDE nOEF = (NormalOrderEntryFormularDE) parent;
      OrderEntryPanel pnlOrderEntry = nOEF.getOrderEntryPanel();

      switch (type)
      {
        // Only click type 2 fills the order; all other types return at once.
        case 2:
          // The suspension is set for the whole update and cleared in the finally block, so an
          // exception while filling the order cannot leave it set.
          nOEF.setQuoteTableResetSuspension(true);
          try
          {
            QuoteTableModelDE model = (QuoteTableModelDE) table.getModel();
            BaseOrder order = nOEF.getOrderDisplaySet().getInitialOrder();

            CSValue tempStk = null;
            CSValue tempLim = null;

            ICSSecurityCode secCode = model.getAktSecurityCode();
            ICSSecurityName secName = model.getAktSecurityCodeName();
            ICSSecurityCode divCode = null;
            String orderCmd = "";
            // The clicked row's header is read as text and later stored as value 8 of the order.
            String validType = model.getRowHeader(row).toString();

            // Converts to the model index so a moved column still maps to the right data. Cases 0
            // and 3 fall through: column 0 takes the quantity from column 0, then command "S" and
            // the limit from column 1; column 3 takes column 3, then "B" and the limit from column
            // 2; columns 1 and 2 set only command and limit; column 5 sets only a limit, leaving
            // the command empty; other columns set nothing.
            switch (table.convertColumnIndexToModel(column))
            {
                //Stück
                case 0:
                  tempStk = (CSValue) model.getValueAt(row, 0);
                  //Limit
                case 1:
                  orderCmd = "S";
                  tempLim = (CSValue) model.getValueAt(row, 1);
                  break;
                case 3:
                  tempStk = (CSValue) model.getValueAt(row, 3);
                  //Limit
                case 2:
                  orderCmd = "B";
                  tempLim = (CSValue) model.getValueAt(row, 2);
                  break;
                case 5:
                  tempLim = (CSValue) model.getValueAt(row, 5);
                  break;
                default:
                  break;
              }

            // A value that cannot be set is dropped, and the order is still filled with the rest.
            if (tempStk != null)
              try
              {
                order.get(3).setValue(tempStk.getSystemValue());
              }
              catch (CSValueException e)
              {
                // Stückzahl wird dann nicht übernommen
              }

            // Called for every column, with an empty command for column 5 and for unlisted
            // columns.
            OSGiServices.get(OrderController.class).setBaseOrdertype(order, orderCmd);

            if (tempLim != null)
              order.copyFrom(384, tempLim);

            // Code and name are copied together, and only when the model has a current security
            // code.
            if (secCode != null)
            {
              order.copyFrom(56, secCode);
              order.copyFrom(19, secName);
            }

            if (validType != null) {
              order.setValue(8, validType);
            }

            // The order goes into the panel first; its action path is then marked with this table
            // as source and action "00".
            pnlOrderEntry.setOrder(order);
            order.getOrderActionPath().setOrderSource(getSelf());
            order.getOrderActionPath().setOrderAction("00");
            
            // OTC: Auftragsart in die Quote übernehmen und die Quote als letzte OTC-Quote merken.
            if (((OrderControllerDE)order.getController()).isOTC(order))
            {
              // Assumes the clicked row's quote is an IOTCQuote; the order's value 0 is copied
              // into its order type, then the quote is stored per parent as the last OTC quote and
              // shown in the OTC panel.
              IOTCQuote otcBuy = (IOTCQuote) model.getQuote(row);
              otcBuy.getOrderType().copyFrom(order.get(0));
              IQuoteManagerDE quoteManagerDE = OSGiServices.get(IQuoteManagerDE.class);
              quoteManagerDE.setLastOTCQuote(parent, otcBuy);
              if (nOEF != null)
              {
                nOEF.getOTCPanel().updateQuote(otcBuy);
              }
            }
            
          }
          finally
          {
            if (nOEF != null)
            {
              nOEF.setQuoteTableResetSuspension(false);
            }
          }
          // Reached only if filling the order did not throw; focus then moves to component 3 of
          // the entry panel.
          pnlOrderEntry.setComponentFocus(3);
          break;
        default:
          return;
      }
    }
  }

}
