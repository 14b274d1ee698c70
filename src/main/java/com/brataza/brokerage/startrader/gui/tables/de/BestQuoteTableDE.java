/*
 * Shows the best quotes for one security as two side-by-side tables, bid on the left and ask on
 * the right. Both read the same QuoteTableModelDE, each through its own sorted mapper, and each
 * shows a three-column slice of that model. A double click on a cell fills the order entry panel's
 * initial order with the side, the price, the volume when a quantity cell was hit, the security
 * and the row's source code. The panel observes BusinessModel, and each notification refreshes the
 * quotes-left label in the ask corner.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Currency;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.buttons.RefreshButton;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.RowHeaderTable;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.brokerage.startrader.gui.panels.de.NormalOrderEntryFormularDE;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.RowHeaderListener;
import com.brataza.brokerage.startrader.gui.tables.RowTableModel;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.FontCorrectionTableCellRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.SortHighlight;
import com.brataza.brokerage.startrader.gui.tables.renderer.de.BestQuoteTableHighlightDE;
import com.brataza.brokerage.startrader.gui.tables.sort.MergeSorter;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

// CHECKSTYLE:OFF
public class BestQuoteTableDE extends TransparentPanel implements IOrderActionSource, Observer
{
   /**
    * Model columns shown by the bid table, in view order: bid quantity (0), bid price (1), then
    * column 6. Column 6 sits at view index 2 and is fixed at 16 px in the constructor.
    */
   public static final int[] bidIndices =
   { 0, 1, 6 };
   /**
    * Ask columns mirror the bid side: column 6 comes first (view index 0, fixed at 16 px), then
    * ask price (2) and ask quantity (3).
    */
   public static final int[] askIndices =
   { 6, 2, 3 };

   /**
    * Number of clicks on a quote cell needed before cellClicked builds an order; any other click
    * count is ignored.
    */
   public static final int ACTIVATE_CLICK_AMOUNT = 2;

   private QuoteTable bidTable, askTable;
   private RowHeaderTable bidRowHeader, askRowHeader;
   private SortedQuoteModel bidModel, askModel;
   private QuoteTableModelDE quoteModel;
   /**
    * Key passed to getRealtimeQuotesLeft when update() refreshes the quotes-left label.
    */
   private Object quoteKey;
   private JLabel quotesLeftLabel;

   /**
    * BID SortConfiguration<br>
    * 0:Quantity BID<br>
    * 1:Price BID<br>
    * 2:Quantity ASK<br>
    * 3:Price ASK<br>
    */
   public static final int[] BID_SORT_COLUMNS =
   { 1, 0 };

   /**
    * See {@link BestQuoteTableDE#BID_SORT_COLUMNS}.
    */
   public static final int[] ASK_SORT_COLUMNS =
   { 2, 3 };

   /**
    * The order of the columns determines the sort priority of these columns.
    */
   public static final SortConfiguration BID_SORTING = new SortConfiguration(BestQuoteTableDE.BID_SORT_COLUMNS, false);
   /**
    * Ask rows are ordered by ask price first and ask quantity second, each with its own direction
    * flag. Bid rows use one flag for both of their columns.
    */
   public static final SortConfiguration ASK_SORTING = new SortConfiguration(BestQuoteTableDE.ASK_SORT_COLUMNS, new boolean[]
   { true, false });

   // CHECKSTYLE:OFF
   public BestQuoteTableDE(Object quoteKey, QuoteTableModelDE quoteModel)
   {
      super();
      setLayout(new GridLayout(1, 2));
      setBorder(new ATPixelBorder());
      this.quoteModel = quoteModel;
      this.quoteKey = quoteKey;
      // Each table gets its own mapper over the shared model, so sorting one side never reorders
      // the other.
      bidModel = new SortedQuoteModel(quoteModel);
      askModel = new SortedQuoteModel(quoteModel);
      QuoteMergeSorter bidSorter = new QuoteMergeSorter(bidModel, BID_SORTING);
      QuoteMergeSorter askSorter = new QuoteMergeSorter(askModel, ASK_SORTING);
      // Only the bid sorter is switched to putting null quotes low. The ask sorter keeps the
      // MergeSorter default for nullResult.
      bidSorter.setNullToLow();
      bidModel.setSorter(bidSorter);
      askModel.setSorter(askSorter);

      // Each table shows only the model columns in its index array; see QuoteTable.setModel.
      bidTable = new QuoteTable(bidIndices);
      askTable = new QuoteTable(askIndices);
      // table headers of both tables have no meaningful data. their only use is to tweak thelook&feel
      bidTable.getTableHeader().setBorder(new ATPixelBorder(1));
      askTable.getTableHeader().setBorder(new ATPixelBorder(9));

      // One listener serves both tables; cellClicked tells the sides apart by comparing the table
      // to bidTable.
      QuoteCellClickListener clickListener = new QuoteCellClickListener();
      askTable.addMouseListener(clickListener);
      bidTable.addMouseListener(clickListener);

      // Quote fonts are one point smaller than the panel's own font.
      askTable.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize() - 1));
      bidTable.setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize() - 1));

      // The row headers come from the sorted models, so each header stays on the same row as its
      // quote after sorting.
      bidRowHeader = new RowHeaderTable(bidTable, bidModel);
      askRowHeader = new RowHeaderTable(askTable, askModel);
      bidRowHeader.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
      askRowHeader.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

      JTable bhTable = bidRowHeader.getHeaderTable();
      JTable ahTable = askRowHeader.getHeaderTable();

      // set the border so that bhTable won't by repainted by the TransparentBorder
      bhTable.setBorder(new ATPixelBorder(14));
      ahTable.setBorder(new ATPixelBorder(5));

      bidTable.setBackground(getBackground());
      askTable.setBackground(getBackground());

      // Narrow fixed column showing model column 6 on the bid side (its last view column).
      bidTable.getColumnModel().getColumn(2).setMaxWidth(16);
      bidTable.getColumnModel().getColumn(2).setPreferredWidth(16);
      bidTable.getColumnModel().getColumn(2).setMinWidth(16);

      // The same 16 px column sits first on the ask side.
      askTable.getColumnModel().getColumn(0).setMaxWidth(16);
      askTable.getColumnModel().getColumn(0).setPreferredWidth(16);
      askTable.getColumnModel().getColumn(0).setMinWidth(16);

      bhTable.setRowSelectionAllowed(false);
      bhTable.setTableHeader(null);
      bhTable.setShowHorizontalLines(false);

      ahTable.setRowSelectionAllowed(false);
      ahTable.setTableHeader(null);
      ahTable.setShowHorizontalLines(false);

      // The ask side's row headers are mirrored so that the two halves are laid out symmetrically.
      askRowHeader.mirrorRowHeaders(true);

      // Refresh button bound to the RefreshQuotesAction from the action manager; it is kept out of
      // focus traversal.
      RefreshButton refreshButton = new RefreshButton(OSGiServices.get(IActionManager.class).getActionByName(
            "RefreshQuotesAction"))
      {
         @Override
         public boolean isFocusTraversable()
         {
            return false;
         }
      };

      refreshButton.setPreferredSize(new Dimension(24, 20));
      // Both table headers take the button's height of 20 px, so the header row lines up with the
      // corner button.
      Dimension rbd = new Dimension(0, refreshButton.getPreferredSize().height);
      bidTable.getTableHeader().setPreferredSize(rbd);
      askTable.getTableHeader().setPreferredSize(rbd);

      bidRowHeader.setCorner("UPPER_LEFT_CORNER", refreshButton);
      // The bid row header column is the button width plus 7, which gives 31 px.
      bidRowHeader.getRowHeader().setPreferredSize(new Dimension(refreshButton.getPreferredSize().width + 7, 0));

      quotesLeftLabel = new JLabel();
      quotesLeftLabel.setHorizontalAlignment(SwingConstants.CENTER);
      quotesLeftLabel.setToolTipText(NLS.getNLS("quoteTable.quotes.left.tooltip"));
      // The ask corner holds the quotes-left count, which is filled in by update().
      askRowHeader.setCorner("UPPER_LEFT_CORNER", quotesLeftLabel);

      add(bidRowHeader);
      add(askRowHeader);

      // Registers for BusinessModel notifications under key 256; each one triggers update().
      BusinessModel.getInstance().addObserver(256, this);

      BestQuoteTableHighlightDE highlight = new BestQuoteTableHighlightDE();
      // Both tables share one highlight in slot 4, wrapped per side in a SortHighlight bound to
      // that side's sorted model.
      bidTable.getHighlightRenderer().setHighlight(4, new SortHighlight(highlight, bidModel));
      askTable.getHighlightRenderer().setHighlight(4, new SortHighlight(highlight, askModel));
   }

   /**
    * Returns no attributes; orders from this table are built in QuoteCellClickListener instead.
    */
   public OrderAttributes getOrderAttributes() throws OrderException
   {
      return null;
   }

   // CHECKSTYLE:OFF
   @Override
   public void paint(Graphics g)
   {
      super.paint(g);
      // Paints the border again after the superclass has painted the children, so the border ends
      // up drawn on top of them.
      getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight() - 0);
   }

   @Override
   public void update(Observable o, Object arg)
   {
      IApplicationSettingsService settings = OSGiServices.get(IApplicationSettingsService.class);
      PushSessionConfiguration mPushSettings = settings.get(PushSessionConfiguration.class);

      // With the "DE-PAKET" push product the label shows the unlimited text. Otherwise it shows
      // the remaining realtime quotes, or an empty string when that value is null or null-valued.
      if (mPushSettings.hasPushProduct("DE-PAKET"))
      {
         quotesLeftLabel.setText(NLS.getNLS("quoteTable.quotesleft.unlimited"));
      }
      else
      {
         IQuoteManagerDE quoteManager = OSGiServices.get(IQuoteManagerDE.class);
         CSValue quotesLeftValue = quoteManager.getRealtimeQuotesLeft(quoteKey);
         String quotesLeft = quotesLeftValue == null || quotesLeftValue.isNull() ? "" : quotesLeftValue.getSystemValue();
         quotesLeftLabel.setText(quotesLeft);
      }
   }

   public String getOrderSourceCode()
   {
      // Source code identifying this table; the click listener registers this panel as the source
      // of the orders it builds.
      return "31";
   }

   /**
    * Sorted view of the quote model that also forwards the RowTableModel calls. Only getRowHeader
    * translates the row index; the title and the listener calls pass straight through to the
    * delegate.
    */
   class SortedQuoteModel extends SortModelMapper implements RowTableModel
   {

      public SortedQuoteModel(QuoteTableModelDE model)
      {
         super(model);
      }

      public Object getRowHeader(int rowIndex)
      {
         // The view row is mapped to the model row first. If sorting put model row 3 at the top,
         // getRowHeader(0) returns the header of model row 3.
         return ((RowTableModel) delegate).getRowHeader(mapIndex(rowIndex));
      }

      public String getRowHeaderTitle()
      {
         return ((RowTableModel) delegate).getRowHeaderTitle();
      }

      public void addTableHeaderListener(RowHeaderListener listener)
      {
         ((RowTableModel) delegate).addTableHeaderListener(listener);
      }

      public void removeTableHeaderListener(RowHeaderListener listener)
      {
         ((RowTableModel) delegate).removeTableHeaderListener(listener);
      }
   }

   /**
    * Table that shows only the model columns listed in partIndices and allows no row selection.
    */
   private class QuoteTable extends StartraderTable
   {
      int[] partIndices;

      QuoteTable(int[] partIndices)
      {
         super();
         super.setRowSelectionAllowed(false);
         this.partIndices = partIndices;
         FontCorrectionTableCellRenderer.addFontProxy(this);
      }

      @Override
      public boolean isFocusTraversable()
      {
         return false;
      }

      /**
       * partIndices is still null while the superclass constructor runs, so a setModel call from
       * there skips this rebuild.
       */
      @Override
      public void setModel(TableModel dataModel)
      {
         super.setModel(dataModel);
         if (partIndices != null)
         {
            TableColumnModel tcm = getColumnModel();
            if (tcm == null)
            {
               tcm = new DefaultTableColumnModel();
            }
            // Clears every existing column and then adds one column per part index, using that
            // part index as the model index. Because getAutoCreateColumnsFromModel returns false,
            // these columns are not replaced later.
            while (tcm.getColumnCount() > 0)
            {
               tcm.removeColumn(tcm.getColumn(0));
            }
            for (int i = 0; i < partIndices.length; i++)
            {
               addColumn(new TableColumn(partIndices[i]));
            }
         }
      }

      @Override
      protected String getCellToolTip(int col, int row, MouseEvent e)
      {
         // col is a view index into partIndices. For example, view column 1 of the ask table reads
         // model column 2.
         int viewCol = partIndices[col];
         int modelCol = viewCol;
         TableModel mdl = getModel();
         Object value = mdl.getValueAt(row, modelCol);
         // Currency cells show their currency code as the tooltip; all other cells get the default
         // tooltip.
         if (value instanceof Currency)
         {
            return ((Currency) value).getCode();
         }
         else
         {
            return super.getCellToolTip(col, row, e);
         }
      }

      @Override
      public boolean getAutoCreateColumnsFromModel()
      {
         return false;
      }
   }

   @SuppressWarnings(
   {"unchecked", "rawtypes"})
   class QuoteMergeSorter extends MergeSorter
   {
      QuoteMergeSorter(SortModelMapper model, SortConfiguration config)
      {
         super(model, config);
      }

      // Null or null-valued cells compare equal to each other. Against a real value they return
      // nullResult or its negation, so they gather at one end of the column. Two real values use
      // CSValue.compareTo.
      public int compare(int colIndex, int row1, int row2, boolean ascending)
      {
         CSValue o1 = ((CSValue) (model.getValueAt(row1, colIndex)));
         CSValue o2 = ((CSValue) (model.getValueAt(row2, colIndex)));
         if (o1 == null || o1.isNull())
         {
            if (o2 == null || o2.isNull())
            {
               return 0;
            }
            else
            {
               return nullResult;
            }
         }
         else if (o2 == null || o2.isNull())
         {
            return -nullResult;
         }
         return o1.compareTo(o2);
      }
   }

   private class QuoteCellClickListener extends CellClickListener
   {
      public void cellClicked(int clickCount, int viewRow, int viewColumn, JTable table)
      {
         /** true, when the sell quantity/price were clicked and false when buy quantity/price were clicked */
         boolean isSellQuantity = (table == bidTable);
         // Without an open order entry panel no click does anything.
         OrderEntryPanel oep = OrderEntryPanel.getEntryPanel();
         if (oep == null)
         {
            return;
         }
         NormalOrderEntryFormularDE normalOrderEntryFormular = null;
         if (clickCount == ACTIVATE_CLICK_AMOUNT)
         {
            // Takes the entry form of type 1. If there is none, nothing happens and the finally
            // block is never reached.
            normalOrderEntryFormular = (NormalOrderEntryFormularDE) (Object) OrderEntryPanel.getEntryPanel().getFormularByType(
                  1);
            // suspend the quote table reset while the order is filled in
            if (normalOrderEntryFormular != null)
            {
               // The suspension is cleared in the finally block, even when filling in the order
               // throws.
               normalOrderEntryFormular.setQuoteTableResetSuspension(true);
            }
            else
            {
               return;
            }
            try
            {
               BaseOrder baseOrder = normalOrderEntryFormular.getOrderDisplaySet().getInitialOrder();
               CSValue orderVolume = null;
               CSValue orderPrice = null;
               ICSSecurityName csSecurityCodeName = null;
               ICSSecurityCode csSecurityCode = null;
               String ordertype = null;
               String sourceCode = null;

               csSecurityCode = quoteModel.getAktSecurityCode();
               csSecurityCodeName = quoteModel.getAktSecurityCodeName();

               // The model index is the part index. For example, a double click on ask view column
               // 2 gives 3, a quantity cell, so both volume and price are filled. A click on the
               // 16 px column gives 6 and fills the price only.
               int colIndexInTable = table.convertColumnIndexToModel(viewColumn);
               // The view row is used directly on the sorted model, because the table displays the
               // sorted mapper's rows.
               int rowIndex = viewRow;
               // A click on the bid side builds a sell order against that bid; the ask side builds
               // a buy order.
               if (isSellQuantity)
               {
                  ordertype = "S";
                  sourceCode = bidModel.getRowHeader(rowIndex).toString();
                  if (colIndexInTable == 0)
                  {
                     orderVolume = (CSValue) bidModel.getValueAt(rowIndex, 0);
                  }
                  orderPrice = (CSValue) bidModel.getValueAt(rowIndex, 1);
               }
               else
               {
                  ordertype = "B";
                  sourceCode = askModel.getRowHeader(rowIndex).toString();
                  if (colIndexInTable == 3)
                  {
                     orderVolume = (CSValue) askModel.getValueAt(rowIndex, 3);
                  }
                  orderPrice = (CSValue) askModel.getValueAt(rowIndex, 2);
               }

               // Volume goes into order field 3. A CSValueException is swallowed, which leaves
               // that field as it was.
               if (orderVolume != null)
               {
                  try
                  {
                     CSValue realtimeVolumeSet = baseOrder.get(3);
                     realtimeVolumeSet.setValue(orderVolume.getSystemValue());
                  }
                  catch (CSValueException nfx)
                  {
                  }
               }

               OrderController oc = OSGiServices.get(OrderController.class);
               oc.setBaseOrdertype(baseOrder, ordertype);
               if (orderPrice != null)
               {
                  baseOrder.copyFrom(384, orderPrice);
               }

               // The security name is copied only together with the security code.
               if (csSecurityCode != null)
               {
                  baseOrder.copyFrom(56, csSecurityCode);
                  if (csSecurityCodeName != null)
                  {
                     baseOrder.copyFrom(19, csSecurityCodeName);
                  }
               }

               // set the order origin code
               if (sourceCode != null)
               {
                  // The row header text becomes the order's origin code in field 8.
                  baseOrder.setValue(8, sourceCode);
               }

               // The panel receives the same order object whose action path is then set to this
               // table as source, with action "00".
               oep.setOrder(baseOrder);
               baseOrder.getOrderActionPath().setOrderSource((IOrderActionSource) getMe());
               baseOrder.getOrderActionPath().setOrderAction("00");

               oep.setComponentFocus(3);
            }
            finally
            {
               if (normalOrderEntryFormular != null)
               {
                  normalOrderEntryFormular.setQuoteTableResetSuspension(false);
               }
            }
         }
      }
   }
}
// CHECKSTYLE:ON
