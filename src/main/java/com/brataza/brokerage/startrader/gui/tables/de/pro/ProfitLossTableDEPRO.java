/*
 * Shows the profit and loss positions for StarTrader-Pro with gross and net totals, push state
 * indicators and a toggle that hides positions whose depot state is zero. The table model comes
 * from ProfitLossTableModel.getInstance and is wrapped in a ProfitLossInternalFilterModelDEPRO and
 * a sort mapper. Each model event reaching the table's tableChanged override recomputes both
 * totals through update before the standard handling runs. configureHeader must run before any
 * total appears, because it creates the displays and applies the stored old-position preference.
 * The selection methods map view rows to original model rows and turn them into quote keys,
 * first-level descriptors or order attributes for order actions.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.de.pro.ProfitLossTablePopupDEPRO;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.PushOrderServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.CellClickListener;
import com.brataza.brokerage.startrader.gui.tables.ProfitLossTable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.Filter;
import com.brataza.brokerage.startrader.gui.tables.filter.NoFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.de.pro.ProfitAndLossFilterConstantProviderDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.ProfitLossTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.ProfitLossInternalFilterModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.ProfitLossTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.account.de.pro.IProfitAndLossRowDEPRO;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Tabelle fuer Gewinn und Verlust StarTrader-Pro.<br>
 */
public class ProfitLossTableDEPRO extends ProfitLossTable implements IFirstLevelDescriptorsKeeper,
    IOrderActionSource {
  /**
   * The selection accessors log caught exceptions through this logger at level 1 and then return
   * null.
   */
  private static Logger logger = Logger.getLogger(ProfitLossTableDEPRO.class.getName());

  /**
   * Definiert die Spalten der Gewinn und Verlust Tabelle.<br>
   */
  protected static final String[] KEYS = { "fstatus", /* 0 */
  "code", /* 1 */
  "name", /* 2 */
  "symbol", /* 3 */
  "currency", /* 4 */
  "last.price", /* 5 */
  "stockexchange", /* 6 */
  "stockexchange.last.price", /* 7 */
  "amount.buy", /* 8 */
  "amount.sell", /* 9 */
  "middle.buy.price", /* 10 */
  "middle.sell.price", /* 11 */
  "net.price", /* 12 */
  "net.value", /* 13 */
  "depot.state", /* 14 */
  "win.loss.percentage.brutto", /* 15 */
  "win.loss.brutto", /* 16 */
  "fees", /* 17 */
  "win.loss.percentage.nett", /* 18 */
  "win.loss.netto", /* 19 */
  "execution.amount", /* 20 */
  "quotationCurrency", /* 21 */
  "unitNote" /* 22 */
  };

  /**
   * These panels are created in configureHeader behind null checks, so repeated header
   * configuration adds each push panel to the refresh panel only once.
   */
  private PushServiceStatePanel pushServiceStatePanel;
  private PushServiceStatePanel pushOrderServiceStatePanel;

  /**
   * The gross and net fields stay null until configureHeader runs, and updateTotalDisplay skips
   * them while they are null.
   */
  private JLabel grossLabel;
  private TextDisplay grossDisplay;

  private JLabel netLabel;
  private TextDisplay netDisplay;


  /**
   * Hiermit kann festgelegt werden ob die alten Positionen angezeigt werden sollen oder nicht.<br>
   * Mit dieser Option ist der Anwender auch in der Tabelle fuer Gewinn und Verlust in der Lage selber zu
   * entscheiden ob sie angezeigt werden sollen.
   */
  protected JCheckBox cbDisplayOld = null;

  /**
   * Key in the "gui" configuration section that holds the checkbox state as the string "true" or
   * "false"; a missing entry is read as "true", so old positions are shown by default.
   */
  public static final String PROFIT_LOSS_DISPLAY_OLD_POSITION_USER_CONF = "configuration.ProfitLossOldPosition";

  /** Alle Positionen, deren Wert in Spalte 14 gleich 0 ist, herausfiltern. */
  protected static final ColumnFilter HIDE_OLD_POSITIONS_FILTER = new ColumnFilter(
      14, new Filter() {
        // Example: a CSValue of 0.0 in column 14 is rejected and its row hidden, while 250.0 or
        // -3.0 pass; any non-CSValue cell, null included, is accepted.
        public boolean accepts(Object a_element) {
          if (a_element instanceof CSValue) { return ((CSValue)a_element).toDouble() != 0.; }
          return true;
        }
      });

  /** Alle Positionen werden angezeigt. */
  protected static final ColumnFilter NO_FILTER = new ColumnFilter(14, new NoFilter());

  /**
   * In diesem Array sind die Spaltennummern von den push-abhaengigen Spalten der Tabelle hinterlegt!
   */
  static final int PUSH_DEPENDENT_COLUMNS[] = { 5, 7, 17, 8, 9, 10, 11, 12, 13, 14, 20, 16, 19, 15, 18 };


  /**
   * Constructor for ProfitLossTable.
   * 
   * @param a_name
   */
  public ProfitLossTableDEPRO(String a_name) {
    super(a_name);
    // Push highlight customization is added only after the superclass constructor has finished.
    this.addCustomizedPushHighlights();
  }

  @Override
  public void configureHeader(Tile a_basePanelTile) {
    super.configureHeader(a_basePanelTile);

    // push states
    if (this.pushOrderServiceStatePanel == null) {
      // The order push panel follows the state held by the front-end push manager.
      final IFEPushState pushState = OSGiServices
          .get(IFrontEndPushManager.class).getPushState();
      this.pushOrderServiceStatePanel = new PushOrderServiceStatePanel(pushState);
      this.getRefreshPanel().add(this.pushOrderServiceStatePanel);
    }
    // The quote push panel uses the quote push state model service, cast to IFEPushState.
    if (this.pushServiceStatePanel == null) {
      // quote pushes
      this.pushServiceStatePanel = new PushServiceStatePanel(((IFEPushState)OSGiServices
          .get(IQuotePushStateModel.class)));
      this.getRefreshPanel().add(this.pushServiceStatePanel);
    }

    // Display old position checkbox
    this.cbDisplayOld = new JCheckBox(NLS.getNLS("ProfitLoss.DisplayOldPositions"));
    // The box is selected only when the stored string equals "true"; any other stored value leaves
    // it unselected.
    this.cbDisplayOld.getModel().setSelected(
        OSGiServices.get(IUserConfiguration.class).getBaseString(
            "gui", PROFIT_LOSS_DISPLAY_OLD_POSITION_USER_CONF, "true")
            .equals("true"));
    // Each state change reapplies the filter and persists the new state at once; for example,
    // unchecking stores "false" and hides rows with a zero depot state.
    this.cbDisplayOld.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        ProfitLossTableDEPRO.this.displayOldPositions(ProfitLossTableDEPRO.this.cbDisplayOld.getModel()
            .isSelected());
        OSGiServices.get(IUserConfiguration.class).setBaseString(
            "gui", PROFIT_LOSS_DISPLAY_OLD_POSITION_USER_CONF, ""
                + ProfitLossTableDEPRO.this.cbDisplayOld.getModel().isSelected());
      }
    });
    a_basePanelTile.add(this.cbDisplayOld);
    a_basePanelTile.add(new JLabel("  "));

    // The stored preference is applied here directly because the listener fires only on later
    // changes.
    this.displayOldPositions(this.cbDisplayOld.getModel().isSelected());

    // Gewinn/Verlust-Anzeigen
    this.grossLabel = new JLabel(NLS.getNLS("ProfitLoss.Gross"));
    this.grossDisplay = new TextDisplay();
    this.grossDisplay.setColumns(10);
    this.grossDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
    a_basePanelTile.add(this.grossLabel);
    a_basePanelTile.add(this.grossDisplay, this.grossLabel);

    a_basePanelTile.add(new JLabel(" "));

    this.netLabel = new JLabel(NLS.getNLS("ProfitLoss.Net"));
    this.netDisplay = new TextDisplay();
    this.netDisplay.setColumns(10);
    this.netDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
    a_basePanelTile.add(this.netLabel);
    a_basePanelTile.add(this.netDisplay, this.netLabel);
  }

  /**
   * @param a_displayOld
   */
  protected void displayOldPositions(boolean a_displayOld) {
    ((ProfitLossInternalFilterModelDEPRO)this.getFilterTableModel())
        .setAdditionalFilter(a_displayOld ? NO_FILTER : HIDE_OLD_POSITIONS_FILTER);
  }

  /**
   * The context menu is built with this table as its source.
   */
  protected BaseMenu createPopupMenu() {
    return new ProfitLossTablePopupDEPRO(this);
  }

  /**
   * access to the keys in <code>ProfitLossTable</code>.
   */
  public String getColumnNameNlsKey(int a_logicalIndex) {
    // Maps a logical column to its NLS key; for example, 14 gives
    // "ProfitLoss.position.depot.state", and an index outside 0..22 throws
    // ArrayIndexOutOfBoundsException.
    return "ProfitLoss.position." + KEYS[a_logicalIndex];
  }

  /**
   * access to the keys in <code>ProfitLossTable</code>.
   */
  public String getColumnToolTipNlsKey(int a_index) {
    // Same lookup with a ".tooltip" suffix; for example, 0 gives
    // "ProfitLoss.position.fstatus.tooltip".
    return "ProfitLoss.position." + KEYS[a_index] + ".tooltip";
  }

  public boolean isAccountRelated() {
    return false;
  }

  protected TableModel createTableModel() {
    // Returns the model from ProfitLossTableModel.getInstance instead of constructing one; later
    // code casts the original model to ProfitLossTableModelDEPRO.
    return ProfitLossTableModel.getInstance();

  }

  protected void setSortFilterTableModel() {
    // The filter model must be a ProfitLossInternalFilterModelDEPRO, because displayOldPositions
    // casts getFilterTableModel to that type to set the old-position filter.
    this.setFilterModel(new ProfitLossInternalFilterModelDEPRO(this.getOriginalTableModel()));
    this.getFilterTableModel().setFilterConstantProvider(new ProfitAndLossFilterConstantProviderDEPRO());
    this.setSortModel(new SortModelMapper());
  }

  /**
   * Die Gewinn-/Verlustdaten laedt beim Login kein anderer Weg: die Tabelle laedt sie selbst.
   */
  @Override
  protected boolean tableShouldInitialize() {
    return true;
  }

  /**
   * Stoesst das Aktualisieren der Gewinn-/Verlustdaten an.
   */
  @Override
  protected void initData() {
    // The refresh action is obtained from the action manager by name and fired with this table as
    // event source before the superclass initialization continues.
    OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshProfitLossAction")
        .actionPerformed(new ActionEvent(this, 0, ""));
    super.initData();
  }

  /**
   * Erzeugt die Tabelle mit dem eigenen 'displaySet' Tabellenkontroller als Zelleditor.
   */
  protected StartraderTable createTable(TableModel a_model, TableColumnModel a_columnModel) {
    // In this anonymous table, cell editors come from the order display set controller, and model
    // events also refresh the totals.
    StartraderTable table = new StartraderTable(a_model, a_columnModel) {

      public Component prepareRenderer(TableCellRenderer a_renderer, int a_row, int a_column) {
        return super.prepareRenderer(a_renderer, a_row, a_column);
      }

      public TableCellEditor getCellEditor(int a_row, int a_column) {
        // Every cell, whatever its row and column, gets its editor from the controller's
        // createComponent call with 295 and true.
        return (TableCellEditor)OSGiServices.get(OrderDisplaySetController.class)
            .createComponent(295, true, null, null);
      }

      public boolean editCellAt(int row, int column, EventObject e) {
        return super.editCellAt(row, column, e);
      }

      public void tableChanged(TableModelEvent a_tme) {
        if (ProfitLossTableDEPRO.this != null) {
          try {
            // Only events whose source is a TableModelMapper update the totals; any other source
            // raises ClassCastException, which is caught so super.tableChanged still runs.
            TableModelMapper tableModel = (TableModelMapper)a_tme.getSource();
            ProfitLossTableDEPRO.this.update(tableModel);
            ProfitLossTableDEPRO.this.repaint();

          }
          catch (java.lang.ClassCastException e) {
          }
        }

        super.tableChanged(a_tme);
      }


    };
    table.addMouseListener(new CellClickListener() {
      /**
       * Zeigt eine Fehlermeldung an, wenn fuer die angeklickte Zeile ein Fehler zum Kursschluessel
       * vorliegt.
       */
      public void cellClicked(int a_clickCount, int a_modelRow, int a_modelColumn, JTable a_originalTable) {
        // The clicked column is converted to the model column, so the status column is still
        // recognized after the user moves columns.
        int tableColumn = a_originalTable.convertColumnIndexToModel(a_modelColumn);
        // Only single clicks on model column 0 react; clicks on other columns and double clicks do
        // nothing.
        if (a_clickCount == 1) {
          switch (tableColumn) {
            case 0:
            {
              // The row index is mapped through the sort and filter mapper to the original model
              // before the position row is fetched.
              TableModelMapper tableModelMapper = (TableModelMapper)ProfitLossTableDEPRO.this.getTableModel();
              IProfitAndLossRowDEPRO profitAndLossRow = ((ProfitLossTableModelDEPRO)ProfitLossTableDEPRO.this
                  .getOriginalTableModel()).getRow(tableModelMapper.mapToRealModelIndex(a_modelRow));
              // Rows without a quote key error produce no message.
              if (profitAndLossRow.hasError()) {
                ICSQuoteKeyError csQuoteKey = profitAndLossRow.getError();
                UIService uiService = OSGiServices.get(UIService.class);
                uiService.getMessageHandler()
                    .showInformation(csQuoteKey.getExceptionDescription(), csQuoteKey.getException(),
                        a_originalTable);
              }
              break;
            }
          }
        }
      }
    });

    return table;
  }


  /**
   * Rueckgabe des bevorzugten Quoteschluessels.<br>
   * <br>
   * 
   * @return IQuoteKey
   */
  public IQuoteKey getPreferedQuoteKey() {
    try {
      // A row of -1 means nothing is selected, and null is returned in that case.
      int row = this.getTable().getSelectedRow();
      if (row == -1 || ((ProfitLossTableModelDEPRO)this.getOriginalTableModel()).getRow(row) == null)
        return null;
      else {
        int realModelIndex = ((TableModelMapper)this.getTableModel()).mapToRealModelIndex(row);
        return ((ProfitLossTableModelDEPRO)this.getOriginalTableModel()).getRow(realModelIndex)
            .getQuoteKeyWithDisplayStockExchange();
      }
    }
    catch (Exception e) {
      // Any failure during lookup or casting is logged and yields null.
      logger.log(1, e);
      return null;
    }
  }

  /**
   * Rueckgabe der FirstLevelDescriptoren aller selektierten Zeilen.<br>
   * <br>
   * 
   * @return Collection der IFirstLevelDescriptor
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
    try {
      TableModelMapper tableModel = (TableModelMapper)this.getTableModel();
      // Each selected view row is mapped to the original model before its descriptor is built.
      int[] rows = this.getTable().getSelectedRows();
      if (rows != null && rows.length > 0) {
        List<IFirstLevelDescriptor> vFirstLevelDescriptors = new ArrayList<IFirstLevelDescriptor>();
        for (int i = 0; i < rows.length; i++) {
          int realModelIndex = tableModel.mapToRealModelIndex(rows[i]);
          // Each descriptor is built from the row's quote key with display stock exchange, with
          // the flag false.
          IFirstLevelDescriptor tLevelDescriptor = OSGiServices
              .get(IFirstLevelManager.class).createFirstLevelDescriptor(((ProfitLossTableModelDEPRO)this
              .getOriginalTableModel()).getRow(realModelIndex).getQuoteKeyWithDisplayStockExchange(), false);
          vFirstLevelDescriptors.add(tLevelDescriptor);
        }
        // Returns null rather than an empty list when nothing is selected; an exception discards
        // any descriptors already built and also ends in null.
        return vFirstLevelDescriptors;
      }
    }
    catch (Exception e) {
      logger.log(1, e);
    }
    return null;
  }


  /**
   * getOrderAttributes.<br>
   * <br>
   * 
   * @return OrderAttributes
   */
  public OrderAttributes getOrderAttributes() throws OrderException {
    try {
      OrderAttributes dm = null;
      TableModelMapper tableModel = (TableModelMapper)this.getTableModel();
      int row = this.getTable().getSelectedRow();
      // Attributes are built only when exactly one row is selected; with no row or several rows
      // selected, dm stays null and null is returned.
      if (row != -1 && this.getTable().getSelectedRowCount() == 1) {
        dm = new OrderAttributesImpl();

        int realModelIndex = tableModel.mapToRealModelIndex(row);
        IProfitAndLossRowDEPRO rowData = ((ProfitLossTableModelDEPRO)this.getOriginalTableModel())
            .getRow(realModelIndex);
        // Copies the stock exchange id, WKN and security name into attributes 8, 56 and 19, and
        // passes null for attribute 3.
        dm.copyValueFrom(8, rowData.getStockExchangeId());
        dm.copyValueFrom(56, rowData.getWknDE());
        dm.copyValueFrom(19, rowData.getSecurityName());
        dm.copyValueFrom(3, null);
      }
      return dm;
    }
    catch (Exception e) {
      // Failures here are logged and turned into null instead of propagating as OrderException.
      logger.log(1, e);
      return null;
    }
  }

  @Override
  public String getOrderSourceCode() {
    return "18";
  }

  public int getDurationType() {
    return 1;
  }

  /**
   * Aktualisiert die Summenanzeigen fuer Brutto und Netto.
   */
  public synchronized void update(TableModelMapper a_tableModel) {
    // The method is synchronized, so concurrent model events update the two totals one after
    // another; the cast requires the mapper's original model to be a ProfitLossTableModelDEPRO.
    ProfitLossTableModelDEPRO changeSumModel = (ProfitLossTableModelDEPRO)a_tableModel
        .getOriginalTableModel();

    // The gross sum is taken over the mapper's rows; a null sum shows empty text and counts as
    // 0.0, so the field turns black.
    CSValue gross = changeSumModel.getCalcSumBrutto(a_tableModel);
    this.updateTotalDisplay(this.grossDisplay, gross == null ? "" : gross.getLocalizedValue(),
        gross == null ? 0.0 : gross.toDouble());

    CSValue net = changeSumModel.getCalcSumNetto(a_tableModel);
    this.updateTotalDisplay(this.netDisplay, net == null ? "" : net.getLocalizedValue(),
        net == null ? 0.0 : net.toDouble());
  }

  /**
   * Updates the display for the sum values
   * 
   * @param a_display the textDisplay to update
   * @param a_stringValue the string to display
   * @param a_numValue the numeric value for the color
   */
  private void updateTotalDisplay(TextDisplay a_display, String a_stringValue, double a_numValue) {
    // The displays are null until configureHeader creates them, so model events that arrive
    // earlier are ignored.
    if (a_display == null) return;
    // A NaN value leaves the previous text and color unchanged; otherwise, for example, -12.5
    // shows in red and 0.0 or any positive value in black.
    if (!Double.isNaN(a_numValue)) {
      a_display.setTextValue(a_stringValue);
      a_display.setForeground(a_numValue < 0. ? Color.RED : Color.black);
      // The selection end is reset to 0 after the text is replaced.
      a_display.setSelectionEnd(0);
    }
  }

  protected TableDescriptor provideTableDescriptor() {
    // The descriptor decides which columns of this table get push highlighting.
    return ProfitLossTableDescriptorDEPRO.getInstance();
  }

}
