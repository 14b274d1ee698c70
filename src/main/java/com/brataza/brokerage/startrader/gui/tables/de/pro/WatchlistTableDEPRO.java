/*
 * Shows a watchlist backed by WatchlistTableModelDEPRO, with extra column tooltips, header
 * components and price-check rendering. Each constructor sizes rowValues to the DEPRO column keys
 * and then runs initialize. initialize registers the table with PriceCheckValidityController, and
 * close removes it again. When the validator changes, the table repaints. The inner table then
 * grays column 49 cells whose entry's price check validator holds no local value. The header gets
 * a push state panel and a stock exchange field, each created once. The field applies its text to
 * the selected rows.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckControllerListener;
import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckValidator;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.brokerage.startrader.gui.actions.SecondLevelDepthChangeListener;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.PushPortfolioServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.de.WatchlistTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.WatchlistTableModelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.renderer.de.pro.CountingOwnBuySellOrdersHighlightRendererDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The watchlist table shows the values of the users watchlist.
 */
public class WatchlistTableDEPRO extends WatchlistTableDE implements IPriceCheckControllerListener
{

    /**
     * Created once by configureHeader. The null check there keeps later calls from adding a second
     * panel.
     */
    private PushServiceStatePanel pushServiceStatePanel;

    public WatchlistTableDEPRO(String preferenceKey)
    {
        super(preferenceKey);

        // Replaces the buffer with one sized to COLUMN_KEYS, so there is one slot per DEPRO
        // column. This happens before initialize runs.
        rowValues = new CSValue[WatchlistTableModelDEPRO.COLUMN_KEYS.length];

        initialize();
    }

    public WatchlistTableDEPRO(String transactionType, String initFromPreferenceKey)
    {
        // Delegates with a null preferenceKey. initialize therefore runs once, inside the
        // three-argument constructor.
        this(transactionType, null, initFromPreferenceKey);
    }

    public WatchlistTableDEPRO(String transactionType, String preferenceKey, String initFromPreferenceKey)
    {
        super(transactionType, preferenceKey, initFromPreferenceKey);

        rowValues = new CSValue[WatchlistTableModelDEPRO.COLUMN_KEYS.length];

        initialize();
    }

	public String getColumnNameNlsKey(int columnIndex)
    {
        // COLUMN_KEYS is indexed directly, so an index outside its length throws
        // ArrayIndexOutOfBoundsException.
        return WatchlistTableModelDEPRO.COLUMN_KEYS[columnIndex];
    }

    @Override
    public TableCellEditor createCSValueEditor(CSValue csValue, int tableColumnIndex)
    {
        final TableCellEditor editor = super.createCSValueEditor(csValue, tableColumnIndex);

        return editor;
    }

    public void priceCheckValidatorChanged(IPriceCheckValidator priceCheckValidator)
    {
        // A repaint lets prepareRenderer re-check every visible column 49 cell against its entry's
        // validator.
        getTable().repaint();
    }

    @Override
    public String getColumnToolTipNlsKey(int tableColumnIndex)
    {
        String ret = null;
        switch (tableColumnIndex)
        {
        case 42:
            ret = "watchlist.countOwnBuyOrders.tooltip";
            break;

        case 43:
            ret = "watchlist.countOwnSellOrders.tooltip";
            break;

        case 48:
            ret = "watchlist.portfolio.net.tooltip";
            break;

        default:
            // Indices above 43 that have no case of their own get an empty key and skip the base
            // lookup. For example, 44 gives "", 48 gives the net tooltip key, and 10 gives the key
            // from the base class.
            if (tableColumnIndex > 43)
            {
                return "";
            }

            ret = super.getColumnToolTipNlsKey(tableColumnIndex);
        }
        return ret;
    }

    private void initialize()
    {
        // The matching removeListener is in close. Without it the controller would keep notifying
        // a closed table.
        OSGiServices.get(PriceCheckValidityController.class).addListener(this);
        StartraderTable table = getTable();
        // When getTable() returns null, none of the renderer, highlight or depth listener setup
        // happens.
        if (table != null)
        {
            table.setHighlightRenderer(new CountingOwnBuySellOrdersHighlightRendererDEPRO(true));
            table.getHighlightRenderer().setHighlight(4, null);
            addCustomizedPushHighlights();

            addListenerForChangingSecondLevelDepth(table, new SecondLevelDepthChangeListener(this));
        }
    }

    /**
     * This overrides the method to set the Header Component for the PUSH
     * screen.
     */
    @Override
    public void configureHeader(Tile headerTile)
    {

        // The panel is built from the push state that exists at the first call. Every call,
        // including the first, then continues with the base header setup.
        if (pushServiceStatePanel == null)
        {
            IFEPushState pushState = OSGiServices.get(IFrontEndPushManager.class).getPushState();
            pushServiceStatePanel = new PushPortfolioServiceStatePanel(pushState);
            this.addToRightHeader(pushServiceStatePanel);
        }
        super.configureHeader(headerTile);
    }

    protected void configureHeaderStockexchange(Tile headerTile)
    {
        // Built only once. Choosing a value, or pressing Enter in the edit field, applies the
        // field's text to the selected rows.
        if (this.stockExchangeHeaderComponent == null)
        {
            StockValuePanelDE stockValuePanel = new StockValuePanelDE()
            {

                @Override
                public void valueSelected(Object value)
                {
                    super.valueSelected(value);
                    // Reads the field assigned below. The assignment happens before the panel is
                    // added to the header, so it is set when events arrive.
                    setStockexchangeForSelectedRows(WatchlistTableDEPRO.this.stockExchangeHeaderComponent.getTextValue());
                }

            };

            stockValuePanel.getEdit().addKeyListener(
                                                     new KeyListener()
                                                     {

                                                         public void keyTyped(KeyEvent e)
                                                         {
                                                         }

                                                         public void keyReleased(KeyEvent e)
                                                         {
                                                         }

                                                         public void keyPressed(KeyEvent e)
                                                         {
                                                             if (e.getKeyCode() == KeyEvent.VK_ENTER)
                                                                 setStockexchangeForSelectedRows(WatchlistTableDEPRO.this.stockExchangeHeaderComponent.getTextValue());
                                                         }
                                                     });

            stockExchangeHeaderComponent = stockValuePanel;

            Dimension size = stockValuePanel.getPreferredSize();
            // Keeps the preferred height and fixes the width at 80 pixels.
            size.width = 80;
            stockValuePanel.setPreferredSize(size);

            // The panel is added in a disabled state.
            stockValuePanel.setEnabled(false);

            this.addToRightHeader(stockValuePanel);
        }

    }


    /**
     * @see com.brataza.brokerage.startrader.gui.tables.WatchlistTable#close()
     */
    @Override
	public void close()
    {
        // Unregisters from the controller before the base close runs.
        OSGiServices.get(PriceCheckValidityController.class).removeListener(this);
        super.close();
    }


    protected StartraderTable createTable(TableModel tableModel, TableColumnModel tableColumnModel)
    {
        return new WatchlistTable.MutableTable(this, tableModel, tableColumnModel)
        {
            @Override
            public void columnAdded(TableColumnModelEvent e)
            {
                super.columnAdded(e);
            }

            /**
             * Grays out the cell of column 49 if the entry's price check
             * validator holds no local value.
             */
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex)
            {
                Component ret = super.prepareRenderer(renderer, rowIndex, columnIndex);

                // JTable returns -1 when model column 49 is not displayed, so no cell matches.
                // Selected cells keep their selection colors.
                int viewColumn = WatchlistTableDEPRO.this.getTable().convertColumnIndexToView(49);
                if (viewColumn == columnIndex && !isCellSelected(rowIndex, columnIndex))
                {
                    // Converts the view row to a model row before asking the original model for
                    // the entry.
                    rowIndex = ((TableModelMapper) WatchlistTableDEPRO.this.getTableModel()).mapToRealModelIndex(rowIndex);
                    WatchlistTableModel.WatchlistEntry watchlistEntry = ((WatchlistTableModelDEPRO) WatchlistTableDEPRO.this.getOriginalTableModel()).getWatchlistEntryAt(rowIndex);
                    // Only entries of the mapped first-level type are checked. Other entry types
                    // keep the renderer's foreground.
                    if (watchlistEntry instanceof WatchlistTableModelDEPRO.MappedFirstLevelEntry
                        && !((WatchlistTableModelDEPRO.MappedFirstLevelEntry) watchlistEntry).getPriceCheckValidator().isLocalValue())
                    {
                        ret.setForeground(Color.gray);
                    }
                }

                return ret;
            }

            @Override
            public boolean editCellAt(int theRowIndex, int theColumn, EventObject e)
            {
                return super.editCellAt(theRowIndex, theColumn, e);
            }

        };
    }

    public TableModel createTableModel()
    {
        // Each call creates a new model instance. TradeTickerTableDEPRO instead uses a static
        // getInstance.
        return new WatchlistTableModelDEPRO();
    }

}
