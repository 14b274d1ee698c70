/*
 * Lets a user act on rows selected in a trade ticker table by returning them as orders, order
 * attributes, quote keys or first-level market data descriptors. createTableModel stores the model
 * in a field, and every other method reads rows from that field, so it must run before them. Each
 * method takes the selected view rows from getTable(), converts them with the TableModelMapper
 * returned by getTableModel(), and then indexes the stored model. The methods differ on an empty
 * selection. getOrder throws, getOrders returns an empty Vector, and the rest return null.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.TradeTickerTable;
import com.brataza.brokerage.startrader.gui.tables.model.de.pro.TradeTickerTableModelDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.nls.NLS;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.TableModel;

public class TradeTickerTableDEPRO extends TradeTickerTable {

    /**
     * Set only by createTableModel. It is null when isAllowed() was false at that time.
     */
    private TradeTickerTableModelDEPRO tradeTickerTableModel;

    /**
     * Constructor.
     */
    public TradeTickerTableDEPRO(String preferenceKey)
    {
        super(preferenceKey);
    }

    /**
     * Gets the order duration type used by this table.
     * 
     * @return the duration type
     */
	public int getDurationType()
    {
        // Returns the fixed value 1, whatever the selection or model.
        return 1;
    }

    /**
     * Creates order table model.
     * 
     * @return the orders table model
     */
    public TableModel createTableModel()
    {
        // Uses the model from the static getInstance() factory only when isAllowed() holds.
        // Otherwise both the field and the returned model are null.
        tradeTickerTableModel = isAllowed() ? TradeTickerTableModelDEPRO.getInstance() : null;
        return tradeTickerTableModel;
    }

    /**
     * Returns the order of the current selected row.
     * 
     * @return the current selected order
     * @throws OrderException
     */
    @Override
	public BaseOrder getOrder() throws OrderException
    {
        BaseOrder order = null;
        // Only the first entry of the selected-row array is used, even when several rows are
        // selected.
        int[] index = getTable().getSelectedRows();
        if (index.length > 0)
        {
            TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
            // The view row is converted to a model row before the lookup, because the stored model
            // is indexed by real model rows.
            order = tradeTickerTableModel.getOrderAt(tableModelMapper.mapToRealModelIndex(index[0]));

            // Every order handed out by this table is passed to setOrderSource before it is
            // returned.
            setOrderSource(order);
        }
        else
        {
            // An empty selection is an error here. getOrders instead returns an empty Vector for
            // the same case.
            throw new OrderException(NLS.getNLS("error.order.noselected")); //$NON-NLS-1$
        }
        return order;
    }

    public BaseOrder getTemplateOrder() throws OrderException
    {
        BaseOrder order = getOrder();
        // Returns a clone, so changes to the template do not reach the row's order. It is null
        // when getOrder returns null, and the OrderException for an empty selection passes
        // through.
        return order == null ? null : order.cloneOrder();
    }

    public IQuoteKey getPreferedQuoteKey()
    {
        try
        {
            int selectedRowIndex = getTable().getSelectedRow();
            // A negative index means no row is selected, so there is no quote key.
            if (selectedRowIndex < 0)
                return null;
            selectedRowIndex = ((TableModelMapper) getTableModel()).mapToRealModelIndex(selectedRowIndex);
            // Prefers the WKN. It builds a WKN key only when both the WKN and the stock exchange
            // id of the row are non-empty.
            if (!CSValueHelper.checkForEmpty((ICSValue) tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                         ICSWknDE.class))
                && !CSValueHelper.checkForEmpty((ICSValue) tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                            ICSStockExchangeId.class)))
            {
                return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                                                                   ICSWknDE.class),
                                                                                                 SECURITY_CODE_TYPE_WKN,
                                                                                                 tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                                                                  ICSStockExchangeId.class));
            }
            // Falls back to the ISIN with the same exchange id, which may be empty here. For
            // example, a row with an empty WKN and a set ISIN gets an ISIN key. A row with neither
            // gets null.
            if (CSValueHelper.checkForEmpty((ICSValue) tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                         ICSSecurityIsin.class)))
                return null;
            return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey((ICSValue) tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                                                                         ICSSecurityIsin.class),
                                                                                             SECURITY_CODE_TYPE_ISIN,
                                                                                             tradeTickerTableModel.getCSValue(selectedRowIndex,
                                                                                                                              ICSStockExchangeId.class));
        }
        catch (Exception e)
        {
            // Any failure in the lookup or in the key factory gives null instead of an exception.
            return null;
        }
    }

	public Vector getOrders() throws OrderException
    {
        Vector orders = null;
        int[] index = getTable().getSelectedRows();
        if (index.length > 0)
        {
            TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
            // The Vector holds one order per selected row, in the order of the selection array.
            orders = new Vector(index.length);
            for (int i = 0; i < index.length; i++)
            {
                BaseOrder order = tradeTickerTableModel.getOrderAt(tableModelMapper.mapToRealModelIndex(index[i]));
                orders.add(order);

                setOrderSource(order);
            }
        }
        else
        {
            // Returns an empty Vector, not null and not an exception, when nothing is selected.
            orders = new Vector();
        }
        return orders;
    }

    public OrderAttributes getOrderAttributes() throws OrderException
    {
        OrderAttributes ret = null;
        int index = getTable().getSelectedRow();
        // Attributes are returned only when exactly one row is selected. Otherwise the result is
        // null.
        if (index != -1 && getTable().getSelectedRowCount() == 1)
            ret = tradeTickerTableModel.getOrderAttributes(((TableModelMapper) getTableModel()).mapToRealModelIndex(index));
        return ret;
    }

    /**
     * This method returns the FirstLevelDescriptors for the selected rows in
     * this table (the trade ticker table).
     */
    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
    {

        try
        {
            int[] indexes = getTable().getSelectedRows();
            // Returns null, not an empty collection, when there is no selection.
            if (indexes == null || indexes.length == 0)
                return null;
            Vector vector = new Vector(indexes.length);
            TableModelMapper tableModelMapper = (TableModelMapper) getTableModel();
            for (int i = 0; i < indexes.length; i++)
            {
                BaseOrder order = tradeTickerTableModel.getOrderAt(tableModelMapper.mapToRealModelIndex(indexes[i]));
                // Each descriptor is built from the order's own preferred quote key, not from the
                // row's WKN or ISIN as in getPreferedQuoteKey.
                IQuoteKey preferedQKey = order.getPreferedQuoteKey();
                IFirstLevelDescriptor descriptor;
                descriptor = OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(preferedQKey,
                                                                                                                          false);

                vector.add(descriptor);
            }
            return vector;
        }
        catch (Exception e)
        {
            // Any failure while building the descriptors discards the partial Vector and returns
            // null.
            return null;
        }
    }
}
