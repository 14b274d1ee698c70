/*
 * Adds watchlist click handling on top of the DE listener. Clicks with mouse button value 1 on
 * model column 48 may show an error message, show a portfolio net value error, or start a depot
 * refresh, and each of these consumes the click. Otherwise the click goes to the base handling.
 * Single clicks and setInOrderEditor load the row's values into the rowValues buffer and build
 * order attributes with fillOrderAttributes. They then open an order template or, when one-click
 * trading is active and allowed, execute the order directly. fillOrderAttributes extends the base
 * attributes with one extra value for column 50.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.de.WatchlistCellClickListenerDE;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.WatchlistTableModelDEPRO;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * The WatchlistCellClickListener listens for click events in the
 * WatchlistTable and reacts if a relevant cell of the watchlist is clicked.
 * 
 * @see com.brataza.brokerage.startrader.gui.tables.WatchlistTable
 */
public class WatchlistCellClickListenerDEPRO extends WatchlistCellClickListenerDE 
{
    /**
     * Shared by all instances. It records exceptions caught in cellClicked.
     */
    private static Logger LOG = Logger.getLogger(WatchlistCellClickListenerDEPRO.class.getName());

    public WatchlistCellClickListenerDEPRO(WatchlistTable watchlistTable)
    {
        super(watchlistTable);
    }

    @Override
	protected OrderAttributes fillOrderAttributes(CSValue[] allValues, int tableColumn, int selectedRowIndex)
    {
        // Other columns return the base result unchanged. For column 50, a value that is present
        // and not null-valued is also copied into attribute 384 of the result.
        OrderAttributes ret = super.fillOrderAttributes(allValues, tableColumn, selectedRowIndex);
        if (tableColumn == 50)
        {
            CSValue csValue = allValues[50];
            if (csValue != null && !csValue.isNull())
            {
                ret.copyValueFrom(384, csValue);
            }
        }
        return ret;
    }

    @Override
	public synchronized void cellClicked(int theMouseButton, int rowIndex, int columnIndex, JTable table)
    {
        // The column test below uses the model column index, so moving columns in the view does
        // not change which column is handled.
        int modelColumnIndex = table.convertColumnIndexToModel(columnIndex);
        WatchlistTableModelDEPRO watchlistTableModel = (WatchlistTableModelDEPRO) watchlistTable.getWatchlistTableModel();
        TableModelMapper tableModel = (TableModelMapper) table.getModel();
        // The model row is used for the entry and error lookups. Cell values are read through the
        // mapper with the view row and the model column.
        int modelRowIndex = tableModel.mapToRealModelIndex(rowIndex);
        if (theMouseButton == 1 && modelColumnIndex == 48)
        {
            try
            {
                // A row flagged with an error whose clicked cell also carries an error shows that
                // cell's exception and consumes the click without reaching the base handling.
                if (watchlistTableModel.hasError(modelRowIndex))
                {
                    Object value = tableModel.getValueAt(rowIndex, modelColumnIndex);
                    if (value instanceof ICSValue && ((ICSValue) value).hasError())
                    {
                        ICSValue csValue = (ICSValue) value;
                        OSGiServices.get(UIService.class).getMessageHandler().showInformation(csValue.getExceptionDescription(),
                                                                                                            csValue.getException(),
                                                                                                            table);
                        return;
                    }
                }

                CSValue csValue = (CSValue) tableModel.getValueAt(rowIndex, modelColumnIndex);
                WatchlistTableModelDEPRO.MappedFirstLevelEntry watchlistEntry = (WatchlistTableModelDEPRO.MappedFirstLevelEntry) watchlistTableModel.getWatchlistEntryAt(modelRowIndex);

                // Compares by reference against the shared marker value of the model. If the entry
                // has no error message, the click continues with the checks below.
                if (csValue == WatchlistTableModelDEPRO.portfolioNetValueUpdateError)
                {
                    String errorMessage = watchlistEntry.getErrorMessage();
                    if (errorMessage != null)
                    {
                        OSGiServices.get(UIService.class).getMessageHandler().showInformation(errorMessage,
                                                                                                            null,
                                                                                                            table);
                        return;
                    }
                }

                // While an entry's depot data is not initialized, the click only triggers the
                // action named "RefreshDepotAction". The click is consumed even if no action of
                // that name exists.
                if (watchlistEntry != null && !watchlistEntry.isDepotDataInitialized())
                {
                    IApplicationAction refeshTableAction = OSGiServices.get(IActionManager.class).getActionByName("RefreshDepotAction");
                    if (refeshTableAction != null)
                    {
                        refeshTableAction.actionPerformed(new ActionEvent(this, 0, ""));
                    }

                    return;
                }
            }
            catch (Exception e)
            {
                // Exceptions are logged at level 1, and the click still goes on to the base
                // handling below.
                LOG.log(1, e);
            }
        }

        // Reached by every click that is not on column 48 with button value 1. Column 48 clicks
        // also reach it when none of the checks above returned.
        super.cellClicked(theMouseButton, rowIndex, columnIndex, table);
    }

    public synchronized void cellSingleClicked(int modifierKey, int rowIndex, int columnIndex, int column)
    {
        int modelRowIndex = ((TableModelMapper) watchlistTable.getTableModel()).mapToRealModelIndex(rowIndex);
        WatchlistTableModel watchlistTableModel = watchlistTable.getWatchlistTableModel();

        // Does nothing unless one-click trading is allowed for the clicked column.
        if (isOneClickTradingAllowed(column))
        {
            // Fills the reused rowValues buffer with the row's values. fillOrderAttributes then
            // receives the view row index, not the model row.
            watchlistTableModel.getValues(modelRowIndex, rowValues, true);
            OrderAttributes orderAttr = fillOrderAttributes(rowValues, column, rowIndex);
            if (orderAttr == null)
                return;

            // The action code comes only from the column. Unlike setInOrderEditor, there is no
            // fallback to orderAction.
            String theOrderAction = getOrderActionCode(column);

            OrderTemplateAction.performOrderTemplateAction(orderAttr, watchlistTable, watchlistTable, theOrderAction);
        }
    }

    protected void setInOrderEditor(int column, int row)
    {
        int modelRowIndex = ((TableModelMapper) watchlistTable.getTableModel()).mapToRealModelIndex(row);

        watchlistTable.getWatchlistTableModel().getValues(modelRowIndex, rowValues, true);

        String theOrderAction = getOrderActionCode(column);
        // Columns without their own action code use the listener's orderAction field.
        if (theOrderAction == null)
        {
            theOrderAction = orderAction;
        }

        OrderAttributes aOrderAttributes = fillOrderAttributes(rowValues, column, row);
        if (aOrderAttributes == null)
        {
            return;
        }

        // Direct execution uses the column's action code without the orderAction fallback. The
        // template path below uses the fallback.
        if (OneClickTradingData.isOneClickTradingActive() && isOneClickTradingAllowed(column))
        {
            OrderTemplateAction.executeOCTOrder(aOrderAttributes,
                                                watchlistTable,
                                                watchlistTable.getOneClickTradingData(),
                                                getOrderActionCode(column));
        }
        else
        {
            OrderTemplateAction.performOrderTemplateAction(aOrderAttributes, watchlistTable, watchlistTable, theOrderAction);
        }
    }
}
