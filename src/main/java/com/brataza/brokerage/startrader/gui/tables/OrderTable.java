/*
 * Shows orders in a table and turns the selected rows into orders, quote keys or first-level
 * descriptors, which subclasses reach through getOrders, getOrder and the quote-key link methods.
 * Each lookup maps a view row through the table's TableModelMapper to a model row and reads that
 * row from the OrderTableModel. The class also acts as a quote-key link source by delegating to an
 * object made by the IQuotekeyLinksManager service. The constructor registers the table with that
 * manager and close unregisters it, and the link configuration is saved and loaded with the
 * panel's XML.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.IOrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * Beschreibt die Basis fuer eine Tabelle fuer Auftraege, z.B. fuer
 * OpenOrders, OrderExecutions, ...
 */

public abstract class OrderTable extends BaseTable implements IOrderResource, IQuoteKeyLinkSource {

    /**
     * Link-source object created by the links manager; listener ids and the unique id are kept
     * here, and the methods below only forward to it.
     */
    protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();

    /**
     * Header icon created lazily in configureHeader; until then it is null and linkedStateChanged
     * does nothing.
     */
    protected QuoteKeyLinkSourceIcon linkSourceIcon;

    /**
     * @param identifier
     */
    public OrderTable(String identifier) {
        super(identifier);
        setMinimumSize(new Dimension(100, 80));

        // If no unique id is set yet, the panel identifier becomes the link id, so the links
        // manager has a key when the table registers on the next line.
        if (getQuoteKeyLinkableUniqueId() == null) {
            setQuoteKeyLinkableUniqueId(getIdentifier());
        }

        OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
        // The icon is still null at this point, so this call has no visible effect until
        // configureHeader creates the icon.
        linkedStateChanged();
    }

    public void configureHeader(Tile header) {
        // The icon is created only once, but it is added to the right header on every call, and
        // its visibility is then synced with the current listener count.
        if (linkSourceIcon == null) {
            linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
        }

        addToRightHeader(linkSourceIcon);
        linkedStateChanged();

        super.configureHeader(header);
    }

    /**
     * Liefert das TableModel
     */

    protected OrderTableModel getOrderModel() {
        return (OrderTableModel) getOriginalTableModel();
    }

    protected StartraderTable createTable(TableModel dataModel, TableColumnModel columnModel) {
        return super.createTable(dataModel, columnModel);
    }

    /**
     * Liefert die Auftraege der angegebenen Zeilen
     *
     * @param selectedRows ausgewaehlte Zeilen
     * @return Vector
     * @throws OrderException
     */

    public Vector<IOrder> getOrders(int[] selectedRows) throws OrderException {
        if(selectedRows.length > 0) {
            Vector<IOrder> orders = new Vector<IOrder>(getOrderModel().
                    getOrderCount());

            // Selected rows are view indices; the mapper turns each one into the real model row,
            // so sorting or filtering does not return the wrong order.
            TableModelMapper model = (TableModelMapper) table.getModel();

            for(int i=0; i<selectedRows.length; i++) {
                int viewRow = selectedRows[i];
                int modelRow = model.mapToRealModelIndex(viewRow);

                IOrder order =
                    getOrderModel().getOrder(modelRow);

                // An order reached through two rows is kept once, because contains compares with
                // equals; for example, rows 2 and 5 holding the same order give a one-element
                // result.
                if(order != null && !orders.contains(order)) {
                    orders.addElement(order);
                    setOrderSource(this.getOrderSourceCode(), order);
                }
            }
            return (orders);
        }
        // An empty selection gives an empty Vector, not null.
        return (new Vector<IOrder>());
    }

    public Vector<IOrder> getOrders() throws OrderException {
        return getOrders(getTable().getSelectedRows());
    }

    public IOrder getOrder() throws OrderException {
        int[] selectedRows = getTable().getSelectedRows();

        // Only the first selected row is used; if no row is selected, the method throws an
        // OrderException with a localized message instead of returning null.
        TableModelMapper model = (TableModelMapper) table.getModel();

        if(selectedRows.length > 0) {
            int viewRow = selectedRows[0];
            int modelRow = model.mapToRealModelIndex(viewRow);

            IOrder order = getOrderModel().getOrder(modelRow);
            setOrderSource(this.getOrderSourceCode(), order);

            return (order);
        }

        throw new OrderException(NLS.getNLS("error.order.noselected"));
    }

      /**
       * Builds a quote key for the first selected row from the security code, its code type and
       * the exchange system values. Any failure returns null, including an empty selection, which
       * fails at selectedRows[0], or an order without a security.
       */
      public IQuoteKey getPreferedQuoteKey() {
            try {
                TableModelMapper model = ((TableModelMapper) table.getModel());
                int[] selectedRows = getTable().getSelectedRows();
                int orderIndex = model.mapToRealModelIndex(selectedRows[0]);
                IOrder order = getOrderModel().getOrder(orderIndex);
                IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
                return factory.getQuoteKey(order.getSecurity().getDefaultSecurityCode().getSecurityCode().getSystemValue(),
                                           order.getSecurity().getDefaultSecurityCode().getSecurityCodeType().getSystemValue(),
                                           order.getStockExchange().getSystemValue());

            } catch (Exception e) {
                return null;
            }
        }

          /**
           * Returns one first-level descriptor for each selected row, built from the same three
           * values as getPreferedQuoteKey. If any row fails, the whole result is null and no
           * partial list is returned.
           */
          @SuppressWarnings("unchecked")
        public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
            try {
                TableModelMapper model = ((TableModelMapper) table.getModel());
                int[] selectedRows = getTable().getSelectedRows();
                Vector result = new Vector(selectedRows.length);
                for(int i=0; i<selectedRows.length; i++) {
                    IOrder order =
                        getOrderModel().getOrder(model.mapToRealModelIndex(selectedRows[i]));
                    IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
                    IQuoteKey quoteKey = factory.getQuoteKey(order.getSecurity().getDefaultSecurityCode().getSecurityCode().getSystemValue(),
                                               order.getSecurity().getDefaultSecurityCode().getSecurityCodeType().getSystemValue(),
                                               order.getStockExchange().getSystemValue());
                    IFirstLevelDescriptor firstLevelDescriptor = OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(quoteKey, false, null, null);
                    result.add(firstLevelDescriptor);
                }
                return result;

            } catch (Exception e) {
                return null;
            }
        }


        public void operationExecuted(Object aProtocol, int operationCode) {}

    /**
     * @return Anzahl ausgewaehlter Auftraege
     */

    public int getOrderCount() {
        // Counts selected rows, not the orders in the model.
        return getTable().getSelectedRowCount();
    }

    public String getColumnNameNlsKey(int columnIndex) {
        // Turns a column index into its NLS name key through OrderIndexMap; the tooltip key below
        // is looked up the same way.
        return (OrderIndexMap.getMemberKey(columnIndex));
    }
    public String getColumnToolTipNlsKey(int columnIndex) {
        return (OrderIndexMap.getMemberToolTipKey(columnIndex));
    }

    public int[] getCopyAttributes() {
        return (EMPTY_COPY);
    }


    /**
     *
     * @param orderSource String
     * @param order IOrder
     */
    public void setOrderSource(String orderSource, IOrder order) {
        if (orderSource != null && orderSource.length() > 0) {
            return;
        }

    }

    public IBasePanel copy() {
        return ((OrderTable) super.copy());
    }
    /**
     * Methoden des IQuotekeyLinkSource
     *
     */

     public void addQuoteKeyListenerId(String listenerId) {
         quoteKeyLinkSourceImpl.addQuoteKeyListenerId(listenerId);
     }

     public void removeQuoteKeyListenerId(String listenerId) {
         quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(listenerId);
     }

     public List getQuoteKeyListenersIds() {
         return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
     }

     public String getLinkSourceName() {
         return this.getTitle();
     }

     public String getLinkSourceType() {
         return NLS.getNLS("LinkType.OrderInfo");
     }

     public String getQuoteKeyLinkableUniqueId() {
         return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
     }

     public void setQuoteKeyLinkableUniqueId(String value) {
         quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(value);
     }

     protected void fireLinkableListeners() {
         // Passes the quote key of the first selected row to the listeners; the check in the next
         // method drops a null key.
         fireLinkableListeners(getPreferedQuoteKey());
     }

     public void fireLinkableListeners(IQuoteKey quoteKey) {
         // Listeners are notified only when the key passes isFiringOfLinkableListenersPossible.
         if (isFiringOfLinkableListenersPossible(quoteKey)) {
             quoteKeyLinkSourceImpl.fireLinkableListeners(quoteKey);
         }
     }

     public void linkedStateChanged() {
         if (linkSourceIcon != null) {
             // The icon is shown only while at least one listener id is linked.
             linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
         }
     }

     @Override
     protected void writeAdditionalXMLAttributes(Element el, Document dm) {
         // Template panels do not save a link configuration.
         if(!isTemplatePanel()) {
             OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, dm, el);
         }
     }

     @Override
     protected void loadAdditionalXML(Element el) {
         try {
             // A failure to read the link configuration is swallowed, so the panel still loads,
             // just without its links.
             OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, el);
         }
         catch (Exception ex) {
             //nothing
         }
     }

     /**
      * Three conditions must hold before firing: the key is not null, at least one listener id is
      * linked, and quotekey.verify does not throw a QuoteKeyException.
      */
     protected boolean isFiringOfLinkableListenersPossible(IQuoteKey quotekey) {

         if (quotekey == null) {
             return false;
         }

         if (getQuoteKeyListenersIds().size() == 0) {
             return false;
         }

         try {
             quotekey.verify();
         }
         catch (QuoteKeyException ex) {
             return false;
         }

         return true;

     }

     public void close() {
         super.close();
         // Unregisters the table that the constructor registered, after the base close has run.
         OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
     }

     @Override
     public abstract String getOrderSourceCode();

}
