/*
 * Shows one OTC quote in a single tab as a two-by-two grid (max amount and quote rows, sell and
 * buy columns) with a row header, an info line and a refresh button. The current quote lives in
 * one field that the table model, the cell renderer and the info line all read. updateQuote swaps
 * that field, refires the model and rewrites the info line. setBackgroundColor changes the quote's
 * order type in place and republishes it to the quote manager, so the matching buy or sell column
 * picks up its configured color. Clearing the quote also invalidates this group's shared last OTC
 * quote.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.OTCQuotePanel;
import com.brataza.brokerage.startrader.gui.panels.RowHeaderTable;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.brokerage.startrader.gui.tables.HighlightTable;
import com.brataza.brokerage.startrader.gui.tables.model.AbstractRowTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.FontCorrectionTableCellRenderer;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.table.TableCellRenderer;

/**
 * This panel represents the OTC quote values.
 */
public class OTCQuotePanelDE extends JTabbedPane implements OTCQuotePanel {

  public static final boolean SMALL_INFO_LINE = true;
  public static final boolean SHOW_QUOTE_DETAILS = false;

  private JLabel infoLabel;

  /**
   * Null means no quote is shown; every cell then renders empty and the info line shows the empty
   * message.
   */
  private IOTCQuote quote = null;

  /**
   * Used to bind the refresh action to this group and as the key for this group's entry in the
   * quote manager.
   */
  private Object groupId;

  private OTCTableModel tableModel = new OTCTableModel();

  RowHeaderTable rowHeaderTable;

  /**
   * Both name arrays in the model have length 2, so these row and column constants must stay 0 and
   * 1.
   */
  public static final int MAX_ROW = 0;

  public static final int QUOTE_ROW = 1;

  public static final int BUY_COLUMN = 1;

  public static final int SELL_COLUMN = 0;

  private BusinessModelDE businessModel;

  public OTCQuotePanelDE(Object groupId) {

    super();
    this.groupId = groupId;

    businessModel = (BusinessModelDE) BusinessModel.getInstance();

    // CREATE PANELS AND CONNECT THEM TOGETHER
    // =======================================
    JPanel quotePanel = new TransparentPanel();
    JPanel quoteActionPanel = new TransparentPanel();

    // INFOLINE
    // ========
    infoLabel = new JLabel("");
    Font font = infoLabel.getFont();
    // The info line uses plain style at 80% of the label's size, e.g. a 12 pt font becomes 9.6 pt.
    Font smallFont = font.deriveFont(Font.PLAIN, 0.8f * font.getSize());
    infoLabel.setFont(smallFont);
    infoLabel.setVerticalAlignment(JLabel.BOTTOM);

    // CREATE THE MIDDLE PANEL: TABLE WITH OTC-QUOTE DATA
    // ===================================================
    TableCellRenderer renderer = new QuoteCellRenderer();
    // Every cell gets the same renderer whatever its row or column, so all coloring is decided
    // inside QuoteCellRenderer.
    JTable table = new HighlightTable() {
      public TableCellRenderer getCellRenderer(int row, int column) {
        return renderer;
      }
    };
    FontCorrectionTableCellRenderer.addFontProxy(table);

    try {
      // Same reflective inset change as on other tabbed panes; if it fails, the trace is printed
      // and the default content border insets remain.
      Field uiTabbedPaneField = BasicTabbedPaneUI.class.getDeclaredField("contentBorderInsets");

      TabbedPaneUI ui = this.getUI();
      uiTabbedPaneField.setAccessible(true);
      uiTabbedPaneField.set(ui, new Insets(5, 5, 5, 5));

    } catch (Exception e) {
      e.printStackTrace();
    }

    // The overridden paint draws the border a second time after the normal painting, so it stays
    // visible over the contents.
    rowHeaderTable = new RowHeaderTable(table, tableModel) {
      public boolean isFocusTraversable() {
        return false;
      }

      public void paint(Graphics g) {
        super.paint(g);
        getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
      }
    };

    // CREATE THE REFRESH BUTTON
    // =========================

    RefreshAction refreshAction = (RefreshAction) OSGiServices
        .get(IActionManager.class).getGlobalActionFor(256);
    // The shared global action is retyped to RefreshAction, and setting its group ties the
    // refreshes it triggers to this panel's group.
    refreshAction.setActionGroupId(groupId);

    // setIcon always passes null, so the button stays text-only even when the action offers an
    // icon. setSelected only swaps the label text between the two NLS keys and never calls the
    // superclass.
    JButton cmdRefresh = new JButton(refreshAction) {
      public void setIcon(Icon icon) {
        super.setIcon(null);
      }

      public void setSelected(boolean selected) {
        if (selected) {
          setText(NLS.getNLS("OTC.button.get.quote"));
        } else {
          setText(NLS.getNLS("OTC.button.get.quote.enabled"));
        }
      }

    };
    // The starting text is the same as the selected=true label.
    cmdRefresh.setText(NLS.getNLS("OTC.button.get.quote"));
    cmdRefresh.setIcon(null);
    cmdRefresh.setMargin(new Insets(1, 1, 1, 1));

    // CONFIGURATION OF QUOTE TABLE
    // ----------------------------
    table.setBackground(infoLabel.getBackground());

    // CONFIGURE MAIN PANEL
    // --------------------
    JTable headerTable = rowHeaderTable.getHeaderTable();
    // The header column gets no table header, and neither table allows row selection, so a click
    // never highlights a row.
    headerTable.setTableHeader(null);
    headerTable.setShowHorizontalLines(false);
    headerTable.setRowSelectionAllowed(false);
    table.setRowSelectionAllowed(false);

    quotePanel.setLayout(new BorderLayout(2, 2));
    quotePanel.setBorder(null);
    rowHeaderTable.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
    rowHeaderTable.setBorder(new ATPixelBorder(new Insets(1, 1, 0, 1)));
    quotePanel.add(rowHeaderTable, BorderLayout.CENTER);

    quoteActionPanel.setLayout(new BorderLayout());
    quoteActionPanel.add(infoLabel, BorderLayout.WEST);
    quoteActionPanel.add(cmdRefresh, BorderLayout.EAST);
    quotePanel.add(quoteActionPanel, BorderLayout.SOUTH);

    add(quotePanel, NLS.getNLS("OTC.title"));
    // At this point quote is still null, so clear does nothing and updateInfoLine writes the
    // empty-info text.
    clear();
    updateInfoLine();
  }

  /**
   * Updates the info text of the otc-quote panel.
   */
  private void updateInfoLine() {
    // With a quote, placeholders 0 to 2 are filled with the order type, the localized amount and
    // the security code, in that order.
    if (quote == null) {
      infoLabel.setText(NLS.getNLS("OTC.info.empty"));
    } else {
      Object[] placeHolders = new Object[3];
      placeHolders[0] = quote.getOrderType();
      placeHolders[1] = quote.getAmount().getLocalizedValue();
      placeHolders[2] = quote.getSecurityCode();
      infoLabel.setText(NLS.getNLS("OTC.info.quote", placeHolders));
    }
  }

  /**
   * set text of info line temporarily
   */
  public void setInfoLine(String s) {
    // This text lasts only until the next quote change, because updateQuote rewrites the line.
    infoLabel.setText(s);
  }

  /**
   * Sets the order type of the current quote, which determines the highlight
   * background of the buy and sell columns.
   * 
   * @param ics
   *          ICSValue
   */
  public void setBackgroundColor(ICSValue ics) {
    // Without a quote the call is ignored. The order type is copied into the existing quote
    // object, so every holder of that reference sees the new type. The quote is then
    // re-registered, and the model is refired so the renderer recolors the columns.
    if (quote != null) {
      quote.getOrderType().copyFrom((CSValue) ics);
      // update shared data object
      OSGiServices.get(IQuoteManagerDE.class).setLastOTCQuote(groupId,
          quote);
      tableModel.fireTableDataChanged();
    }
  }

  /**
   * This method should be used for updating the view.
   */
  public void updateQuote(IOTCQuote newQuote) {
    // This is an identity check: passing the same object again does nothing. A quote changed in
    // place is therefore refreshed through setBackgroundColor, not through this method.
    if (newQuote != quote) {
      if ((newQuote == null) || (newQuote instanceof IOTCQuote)) {
        quote = newQuote;
        // Only clearing touches the shared entry; a non-null quote is not registered here.
        if (quote == null) {
          // delete shared last OTC quote information
          OSGiServices.get(IQuoteManagerDE.class)
              .invalidateLastOTCQuote(groupId);
        }
        tableModel.fireTableDataChanged();
        updateInfoLine();
      }
    }
  }

  /**
   * Displays the given quote.
   */

  private void applyQuote(IOTCQuote quote) {
    updateQuote(quote);
  }

  /**
   * Returns the quotation which is currently displayed.
   */
  public IOTCQuote getOTCQuote() {
    return quote;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.brataza.brokerage.startrader.gui.panels.OTCQuotePanel#clear()
   */
  public void clear() {
    // When the panel is already empty, this skips the invalidate call and the model refire.
    if (quote != null) {
      applyQuote(null);
    }
  }

  public boolean isFocusTraversable() {
    return false;
  }

  /**
   * Draws each cell as an opaque label aligned right and to the bottom, on the table background.
   * The exception is a cell whose column matches the quote's order type: for a sell type, only
   * model column 0 gets the configured sell color.
   */
  private class QuoteCellRenderer extends JLabel implements TableCellRenderer {

    public QuoteCellRenderer() {
      setOpaque(true);
      setVerticalAlignment(JLabel.BOTTOM);
      setHorizontalAlignment(JLabel.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      Color bg = table.getBackground();
      Font f = table.getFont();
      // The cell font is 97% of the table font, e.g. 12 pt becomes 11.64 pt.
      setFont(f.deriveFont(0.97f * f.getSize()));

      // A single renderer instance is reused for every cell, so the text is reset first and a null
      // value shows blank.
      setText("");
      try {
        if (value != null) {
          setText(value.toString());
          if (OTCQuotePanelDE.this.quote == null) {
            // do nothing, all should be clear
          } else {
            String orderType = OTCQuotePanelDE.this.quote.getOrderType().getSystemValue();
            // Using the model index keeps the color on the right buy or sell data even if the view
            // reorders the columns.
            switch (table.convertColumnIndexToModel(column)) {
              case SELL_COLUMN:
                if (OSGiServices.get(OrderController.class)
                    .isOrderTypeSell(orderType)) {
                  bg = OSGiServices
                      .get(IUserConfiguration.class).getSellColor();
                }
                break;
              case BUY_COLUMN:
                if (OSGiServices.get(OrderController.class)
                    .isOrderTypeBuy(orderType)) {
                  bg = OSGiServices
                      .get(IUserConfiguration.class).getBuyColor();
                }
                break;
            }
          }
        }
      } catch (Exception e) {
        // keep the default background if something goes wrong
      } finally {
        // The background and a contrasting foreground (white on dark, black otherwise) are applied
        // even when a lookup throws.
        setBackground(bg);
        setForeground(BasePanel.isWhiteForegroudFromBackground(getBackground()) ? Color.white
            : Color.black);
      }
      return this;
    }

  }

  /**
   * A fixed two-by-two model. The names are placed by the index constants, so colNames[0] is Sell
   * and colNames[1] is Buy.
   */
  private class OTCTableModel extends AbstractRowTableModel {

    String[] colNames;

    String[] rowNames;

    OTCTableModel() {
      colNames = new String[2];
      colNames[BUY_COLUMN] = NLS.getNLS("OTC.Buy");
      colNames[SELL_COLUMN] = NLS.getNLS("OTC.Sell");
      rowNames = new String[2];
      rowNames[QUOTE_ROW] = NLS.getNLS("OTC.Quote");
      rowNames[MAX_ROW] = NLS.getNLS("OTC.Max");
    }

    public int getRowCount() {
      return 2;
    }

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int column) {
      return colNames[column];
    }

    public Object getRowHeader(int row) {
      return rowNames[row];
    }

    /**
     * With no quote, every cell is null. Any row other than QUOTE_ROW is read as the max row, and
     * any column other than BUY_COLUMN as sell.
     */
    public Object getValueAt(int row, int column) {
      if (quote == null) {
        return null;
      }

      if (row == QUOTE_ROW) {
        if (column == BUY_COLUMN) {
          return quote.getBuyQuotation();
        } else {
          // column == SELL_COLUMN
          return quote.getSellQuotation();
        }
      } else {
        // row == MAX_ROW
        if (column == BUY_COLUMN) {
          return quote.getMaxBuyAmount();
        } else {
          // column == SELL_COLUMN
          return quote.getMaxSellAmount();
        }
      }
    }

  }

}
