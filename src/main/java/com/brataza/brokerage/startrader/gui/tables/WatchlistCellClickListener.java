/*
 * Handles clicks on watchlist cells. A single click on column 21 either shows the row's error or
 * toggles its second level, and any other single click goes to the overridable cellSingleClicked
 * hook. A double click opens editing in index lists, refuses orders for proprietary quote keys and
 * index securities, or else sets the action code "A3" and calls the empty setInOrderEditor hook. A
 * mouse press fires the table's linkable listeners first, when allowed. fillOrderAttributes and
 * getOrderActionCode turn a clicked model column into order attributes and an action code.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class WatchlistCellClickListener extends CellClickListener {

    protected CSValue  []     rowValues = null;
    protected WatchlistTable watchlistTable = null;
    /**
     * Starts as "00" and becomes "A3" on a double click that passes every check; nothing here
     * resets it.
     */
    protected String orderAction = "00";

    public WatchlistCellClickListener(WatchlistTable watchlistTable) {
        this.watchlistTable = watchlistTable;
        // rowValues is sized to the original model's column count only when a table model exists
        // at construction; otherwise it stays null.
        if (watchlistTable.getTableModel() != null)
            rowValues = new CSValue[((WatchlistTableModel)watchlistTable.getOriginalTableModel()).getColumnCount()];
    }

    /**
     * Subclasses MUST override when implement single click, e.g. double column actions
     *
     * @param clickCount the current click counter (0,1,2...)
     * @param viewRow the viewed row
     * @param viewColumn the viewed column
     * @param column the column related to the table model
     */
    public synchronized void cellSingleClicked(int clickCount, int viewRow, int viewColumn, int column)
    {
    }

    @Override
    public synchronized void cellClicked(int clickCount, int viewRow, int col, JTable table) {
        // The view row is mapped to the real model row because the watchlist model calls
        // (hasError, isExpanded, getLevel) take model rows. getValueAt on the mapper still takes
        // the view row.
        TableModelMapper model = (TableModelMapper)watchlistTable.getTableModel();
        int row = model.mapToRealModelIndex(viewRow);
        int column = table.convertColumnIndexToModel(col);
        WatchlistTableModel watchlistTableModel = watchlistTable.getWatchlistTableModel();

        // All levels: toggle second level upon single click on symbol
        if (clickCount == 1 && column == 21) {
            // The row is collapsed before its exception is shown. The return below ends only
            // single clicks on column 21; a double click there goes on to the checks further down.
            if (watchlistTableModel.hasError(row)) {
                // collapse, if expanded, before showing the exception
                if (watchlistTableModel.isExpanded(row)) {
                    watchlistTableModel.toggle2ndLevelExpansion(row);
                }

                // Display information
                ICSValue value = (ICSValue) model.getValueAt(viewRow, column);
                UIService messageHandler = OSGiServices.get(UIService.class);

                messageHandler.getMessageHandler().showInformation(value.getExceptionDescription(), value.getException(), table);
            }
            else // no error: toggle the second level
                watchlistTableModel.toggle2ndLevelExpansion(row);
            return;
        }
        if (clickCount == 1) {
            // The hook gets the view column in viewColumn and the model column in column.
            cellSingleClicked(clickCount, viewRow, col, column);
        }

        // Only double clicks go further; a click count of 0 or 3 does nothing more.
        if (clickCount != 2) {
            return;
        }
        // Edit on double click in the first level of index lists
        if (watchlistTable.isIndexList() && watchlistTableModel.getLevel(row) == 1 && isColumeEditable(column)) {
            watchlistTable.indexTableEdited(viewRow, col);
            return;
        }

        // Place order for proprietary quotekeys is forbidden
        if (watchlistTableModel.isPropriarityQuoteKey(row, column)) {
            // With the base isColumeEditable, the place-order message is the one shown.
            if (isColumeEditable(column)) {
                OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS
                        .getNLS("push.propriaritycodetype.edit.info.message"), NLS
                        .getNLS("push.propriaritycodetype.edit.info.title"), watchlistTable);
            }
            else {
                OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS
                        .getNLS("push.propriaritycodetype.place.order.info.message"), NLS
                        .getNLS("push.propriaritycodetype.place.order.info.title"), watchlistTable);
            }
            return;
        }
        // no orders for indexes
        if (watchlistTableModel.isIndexSecurityType(row)) {
            OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS
                    .getNLS("push.indexes.place.order.info.message"), NLS.getNLS("push.indexes.place.order.info.title"),
                    watchlistTable);
            return;
        }

        orderAction = "A3";
        setInOrderEditor(column, viewRow);

        return;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Fires listeners to handle QuoteKey selection, if allowed
        if (((!watchlistTable.isChangingSecondLevelDepthManuallyAlreadyAdded() && !watchlistTable
                .isSelectedDepthChangedManuallyCell(e.getPoint()))
            )) {
            watchlistTable.fireLinkableListeners();
        }
 
        super.mousePressed(e);
    }
    
	/**
	 * Verifies whether the column is editable.
	 * 
	 * @param col
	 * @return true, if it`s editable
	 */
	protected boolean isColumeEditable(int col) {
		// Default: no column is editable.
		return false;
	}
	/**
	 * Verifies whether one click trading is allowed.
	 * 
	 * @param col
	 * @return true, if it`s allowed
	 */
	protected boolean isOneClickTradingAllowed(int col)
	{
		// These are the same eight columns that getOrderActionCode maps to a code; no method in
		// this class calls this check.
		return (col == 6 || col == 5
				|| col == 3 || col == 4
				|| col == 47
				|| col == 46
				|| col == 45
				|| col == 44);
	}
	
	/**
	 * Empty hook, called after orderAction is set to "A3".
	 */
	protected void setInOrderEditor(int column, int row) {
	}

    protected OrderAttributes fillOrderAttributes(CSValue[]record, int column, int row)
    {
        // The incoming row is a view row and is remapped to the model row before the first-level
        // key is read.
        row = ((TableModelMapper)watchlistTable.getTableModel()).mapToRealModelIndex(row);
        OrderAttributes orderAttributes = new OrderAttributesImpl();
        IQuoteKey key = watchlistTable.getWatchlistTableModel().getFirstLevelKeyAt(row);

        // Attributes 19 and 3 are always copied from record[2] and record[26]. The column cases
        // below may overwrite attribute 3.
        orderAttributes.copyFrom(19, record[2]);
        orderAttributes.copyFrom(3, record[26]);
        if (key != null)
        {
            orderAttributes.setValue(8, key.getStockExchangeId());

            orderAttributes.setValue(56, key.getSecurityCode());
            orderAttributes.setValue(57, key.getSecurityCodeType());
        }
        // take over the limit, if set
        if (record[35] != null && !record[35].isNull()) {
            // A set limit in record[35] goes into attribute 265 for every column.
            orderAttributes.copyValueFrom(265, record[35]);
        }
        switch (column)
        {
         
            // Column 8 has no break and falls into case 7. It copies record[8] into attribute 3,
            // then record[7] into 384, and sets NO_ORDER. Column 7 alone skips the attribute 3
            // step.
            case 8 :
            {
                orderAttributes.copyValueFrom(3, record[8]);
            }
            case 7 :
            {
                orderAttributes.copyValueFrom(384, record[7]);
                orderAttributes.copyFrom(0, OrderController.NO_ORDER);
                break;
            }
        // Column 3 falls into case 4. It copies a non-null record[3] into attribute 3, then
        // record[4] into 384, and sets SELL_ORDER. Clicking column 4 gives the same order without
        // the quantity step.
        case 3 :
            {
                if (record[3] != null && !record[3].isNull()) {
                    orderAttributes.copyValueFrom(3, record[3]);
                }
            }
        case 4 :
            {
                if (record[4] != null && !record[4].isNull()){
                    orderAttributes.copyValueFrom(384, record[4]);
                }
                orderAttributes.copyFrom(0, OrderController.SELL_ORDER);
                             
                break;
            }
        // Column 6 falls into case 5 in the same way and ends with BUY_ORDER, taking the price
        // from record[5].
        case 6 :
            {
                if (record[6] != null && !record[6].isNull()) {
                    orderAttributes.copyValueFrom(3, record[6]);
                }
            }
        case 5 :
            {
                if (record[5] != null && !record[5].isNull()){
                    orderAttributes.copyValueFrom(384, record[5]);
                }
                orderAttributes.copyFrom(0, OrderController.BUY_ORDER);
                break;
            }
        // Columns 44 and 45 test their quantity with CSValueHelper.checkForEmpty, not a null
        // check. They then take the price from record[4] or record[5], as in the cases above.
        case 44 :
            {
                CSValue quantity = record[44];
                if (!CSValueHelper.checkForEmpty(quantity))
                {
                    orderAttributes.copyValueFrom(3, quantity);
                }
                if ((record[4] != null) && (!record[4].isNull()))
                {
                    orderAttributes.copyValueFrom(384, record[4]);
                }
                orderAttributes.copyFrom(0, OrderController.SELL_ORDER);
                break;
            }
        case 45 :
            {
                CSValue quantity = record[45];
                if (!CSValueHelper.checkForEmpty(quantity))
                {
                    orderAttributes.copyValueFrom(3, quantity);
                }
                if ((record[5] != null) && (!record[5].isNull()))
                {
                    orderAttributes.copyValueFrom(384, record[5]);
                }
                orderAttributes.copyFrom(0, OrderController.BUY_ORDER);
                break;
            }
            // Columns 46 and 47 set only attribute 384 and the order type, so attribute 3 keeps
            // the value taken from record[26].
            case 46:
            {
                if (record[46] != null && !record[46].isNull())
                {
                    orderAttributes.copyValueFrom(384, record[46]);
                }
                orderAttributes.copyFrom(0, OrderController.SELL_ORDER);
                break;
            }
            case 47:
            {
                if (record[47] != null && !record[47].isNull())
                {
                    orderAttributes.copyValueFrom(384, record[47]);
                }
                orderAttributes.copyFrom(0, OrderController.BUY_ORDER);
                break;
            }
            // Column 21 yields null, so callers must handle a null result. Any other unlisted
            // column returns attributes with only the common values and no order type.
            case 21 :
                // no click here
                return null;
            default:
            {
                // no other cases available
            }
        }

        return orderAttributes;
    }

    /**
     * Codes for the eight one-click columns. Any other column, including 7 and 8, yields null.
     */
    protected String getOrderActionCode(int column) {
		switch (column) {
		case 3:
			return "AD";

		case 4:
			return "AC";

		case 5:
			return "AA";

		case 6:
			return "AB";
		case 44:
			return "A7";
		case 45:
			return "A5";
		case 46:
			return "A6";
		case 47:
			return "A4";
		
		default:
			return null;
		}
	}

}
