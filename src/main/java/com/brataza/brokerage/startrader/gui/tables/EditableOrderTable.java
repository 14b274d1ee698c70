/*
 * Holds predefined order drafts in an abstract table, turns the selected rows into BaseOrder
 * objects and acts as a quote-key link source. A selected view row is mapped through the
 * TableModelMapper to a model index. The draft at that index is fetched from the PredefinedModel
 * and converted by the IOrderConverterInClientCore service. A converted order gets this table set
 * as its order source when the subclass gives a non-empty source code. Link listener ids and the
 * unique id live in a delegate made by the IQuotekeyLinksManager service; the table registers with
 * that manager when built and unregisters on close.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMap;
import com.brataza.brokerage.startrader.gui.tables.model.PredefinedModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.core.clientcore.csvalues.CSValue;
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
 * Abstract base class for tables containing editable (and maybe sent) orders.
 */
public abstract class EditableOrderTable
  extends BaseTable
  implements BaseOrderResource, IQuoteKeyLinkSource {
	/**
	 * Every link-source method below forwards to this delegate. It is set after the BaseTable
	 * constructor returns but before the rest of this constructor runs, so the unique-id check
	 * there can already read it.
	 */
	protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl =
	  OSGiServices.get(IQuotekeyLinksManager.class)
	    .createQuoteKeyLinkSource();
	/**
	 * Created lazily in configureHeader and null before that, which is why linkedStateChanged
	 * tests for null.
	 */
	protected QuoteKeyLinkSourceIcon linkSourceIcon;
  /**
   * @see com.brataza.brokerage.startrader.gui.core.StartraderTableDescriptor#StartraderTableDescriptor(String)
   */
  public EditableOrderTable(String identifier) {
	super(identifier);
	setMinimumSize(new Dimension(100, 80));
	// Falls back to the table identifier only when no unique id has been set yet.
	if (getQuoteKeyLinkableUniqueId() == null) {
	  setQuoteKeyLinkableUniqueId(getIdentifier());
	}
	OSGiServices.get(IQuotekeyLinksManager.class)
			.registerLinkable(this);
	// Syncs icon visibility in case the header was already configured during construction; with no
	// icon this does nothing.
	this.linkedStateChanged();
  }

	/**
	 * @see com.brataza.brokerage.startrader.gui.core.StartraderTableDescriptor#configureHeader(com.brataza.library.gui.tiles.Tile)
	 */
	public void configureHeader(Tile tile) {
		super.configureHeader(tile);
		// The icon is reused, so repeated header configuration adds the same instance rather than
		// a new one.
		if (linkSourceIcon == null) {
			linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
		}
		addToRightHeader(linkSourceIcon);
		// A new icon starts without knowing the listener state, so visibility is synced right
		// after it is added.
		this.linkedStateChanged();
	}

  /**
   * @return the model for this table.
   */
  protected PredefinedModel getOrderModel() {
    // Assumes the original model is a PredefinedModel; any other model type makes this cast throw
    // ClassCastException.
    return (PredefinedModel)getOriginalTableModel();
  }

  /** @see com.brataza.brokerage.startrader.gui.core.StartraderTableDescriptor#createTable(javax.swing.table.TableModel, javax.swing.table.TableColumnModel) */
  protected StartraderTable createTable(TableModel dm, TableColumnModel cm) {
    return super.createTable(dm, cm);
  }

  /**
   * Gets converted orders of this Table by given layer of rows
   * @param similarOrderRows rows (view-indexes)
   * @throws OrderException
   */
  public Vector<BaseOrder> getOrders(
    int[] similarOrderRows) throws OrderException {
    // The rows are view indexes and must be mapped to model indexes before getOrder is called,
    // since sorting or filtering can reorder the view.
    int rowCount = similarOrderRows.length;
    Vector<BaseOrder> vctOrders;
    if (rowCount > 0) {
      // Capacity is the total number of orders in the model, which bounds the result size.
      vctOrders = new Vector<BaseOrder>(getOrderModel().getOrderCount());
      TableModelMapper tmm = (TableModelMapper)table.getModel();
      for (int i = 0; i < rowCount; i++) {
        IPredefinedOrderDraft predef =
          getOrderModel().getOrder(tmm.mapToRealModelIndex(similarOrderRows[i]));
        BaseOrder bo = OSGiServices.get(IOrderConverterInClientCore.class).
          convertFromPredefinedOrderDraft(predef);
        // Drafts that convert to null are skipped. Equal orders are added once, by equals: if rows
        // 0 and 2 convert to equal orders, the result holds one element.
        if (bo != null) {
          if (!vctOrders.contains(bo)) {
            vctOrders.addElement(bo);
            // Only orders actually added get stamped, and only when getOrderSourceCode is
            // non-empty.
            setOrderSource(getOrderSourceCode(), bo);
          }
        }
      }
    }
    else {
      // An empty row array gives an empty vector, never null.
      vctOrders = new Vector<BaseOrder>();
    }
    return (vctOrders);
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getOrders() */
  public Vector<BaseOrder> getOrders() throws OrderException {
    // Uses the current selection, so the result can have fewer elements than getOrderCount reports
    // when conversions are null or duplicated.
    return (getOrders(getTable().getSelectedRows()));
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getOrder() */
  public BaseOrder getOrder() throws OrderException {
    // Only the first selected row is used, even when several are selected.
    int selectedRow[] = getTable().getSelectedRows();
    TableModelMapper tmm = (TableModelMapper)table.getModel();
    if (selectedRow.length > 0) {
      IPredefinedOrderDraft predef =
        getOrderModel().getOrder(tmm.mapToRealModelIndex(selectedRow[0]));
      BaseOrder bo = OSGiServices.get(IOrderConverterInClientCore.class).
        convertFromPredefinedOrderDraft(predef);
      if (bo != null) {
        setOrderSource(getOrderSourceCode(), bo);
      }
      // Can be null when the converter returns null; callers such as getOrderAttributes check for
      // this.
      return bo;
    }
    else {
      // No selection is reported as an OrderException with a localized message rather than as
      // null.
      throw new OrderException(NLS.getNLS("error.order.noselected"));
    }
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getTemplateOrder() */
  public BaseOrder getTemplateOrder() throws OrderException {
    BaseOrder order = getOrder();
    // Uses getOrder, so it throws the same OrderException when no row is selected.
    order = order.cloneOrder();
    return order;
  }

  /** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getPreferedQuoteKey() */
  public IQuoteKey getPreferedQuoteKey() {
    // Any failure is turned into a null result: no selected row (index 0 of an empty array), a
    // failed conversion or a null order.
    try {
      int modelIndex =
        ( (TableModelMapper)getTableModel()).
        mapToRealModelIndex(getTable().getSelectedRows()[0]);
      IPredefinedOrderDraft predef = getOrderModel().getOrder(modelIndex);
      BaseOrder bo = OSGiServices.get(IOrderConverterInClientCore.class).
        convertFromPredefinedOrderDraft(predef);
      return bo.getPreferedQuoteKey();
    }
    catch (Exception ex) {
      return null;
    }
  }

  /**
   * Builds one first-level descriptor per selected row from the converted order's preferred quote
   * key and the localized text of its CSValue 119. An empty string is used when that value is
   * missing or null. If any row fails, the whole method returns null instead of a partial
   * collection.
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
    try {
      TableModelMapper tmm = (TableModelMapper)table.getModel();
      int[] selectedRows = getTable().getSelectedRows();
      int selectedRowCount = selectedRows.length;
      Collection<IFirstLevelDescriptor> descriptors = new Vector<IFirstLevelDescriptor>(selectedRowCount);
      for (int i = 0; i < selectedRowCount; i++) {
        IPredefinedOrderDraft predef = getOrderModel().getOrder(tmm.mapToRealModelIndex(selectedRows[i]));
        BaseOrder bo = OSGiServices.get(IOrderConverterInClientCore.class).convertFromPredefinedOrderDraft(predef);
	    IQuoteKey qk = bo.getPreferedQuoteKey();

	    final CSValue csv = bo.get(119);
	    String orderRestObj = csv != null && !csv.isNull()
		  ? csv.getLocalizedValue(): "";
	    IFirstLevelDescriptor fld =
		  OSGiServices.get(IFirstLevelManager.class)
		    .createFirstLevelDescriptor(qk, false, orderRestObj, null);
	    descriptors.add(fld);
      }
      return descriptors;
    } catch (Exception ex) {
      return null;
    }
  }

	/** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#verifyOrder(BaseOrder) */
	public void verifyOrder(BaseOrder order) throws OrderException { }

	/** @see com.brataza.brokerage.startrader.gui.core.InternalStateChangeSource#getOrderAttributes() */
	public OrderAttributes getOrderAttributes() throws OrderException {
		BaseOrder order = getOrder();
		// getOrder already throws when nothing is selected; the null check covers a draft that
		// converted to null.
		return order == null ? null : order.toAttributes();
	}

	/** @see com.brataza.brokerage.startrader.gui.core.DepositAccessor#operationExecuted(java.lang.Object, int) */
	public void operationExecuted(Object object, int orderType) { }

  /**
   * This method returns the amount of selected orders in this table.
   * @return Number of selected orders
   */
  public int getOrderCount() {
    // Counts selected rows, not distinct converted orders.
    return getTable().getSelectedRowCount();
  }

  /**
   * This method returns this strings used as name for the table column.
   * @param column Index of the column
   * @return String value: NLS-Key for the column header
   */
  public String getColumnNameNlsKey(int column) {
    // The column index goes unchanged to OrderIndexMap, so it must be a model column index.
    return OrderIndexMap.getMemberKey(column);
  }

  /**
   * This method returns this strings used as tooltip for the table column.
   * @param column Index of the column
   * @return String value: NLS-Key for the column tooltip
   */
  public String getColumnToolTipNlsKey(int column) {
    return OrderIndexMap.getMemberToolTipKey(column);
  }

  /** @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getCopyAttributes() */
  public int[] getCopyAttributes() {
    return (EMPTY_COPY);
  }

  /**
   * The source string only gates the call: null or empty leaves the order untouched, and otherwise
   * the table object itself is recorded on the order's action path.
   */
  public void setOrderSource(String source, BaseOrder bo) {

    if (source == null || source.length() <= 0) {
      return;
    }
    bo.getOrderActionPath().setOrderSource(this);
  }

  public void addQuoteKeyListenerId(String id) {
  	quoteKeyLinkSourceImpl.addQuoteKeyListenerId(id);
  }

  public void removeQuoteKeyListenerId(String id) {
  	quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(id);
  }

  public List getQuoteKeyListenersIds() {
	return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
  }

  public String getLinkSourceName() {
  	return getTitle();
  }
  
  public String getLinkSourceType() {
  	// The type label is localized through NLS.
  	return NLS.getNLS("LinkType.PredefinedOrders");
  }

  /**
   * A null or empty code turns off order-source stamping in setOrderSource.
   */
  public abstract String getOrderSourceCode();

  public String getQuoteKeyLinkableUniqueId() {
  	return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
  }

  public void setQuoteKeyLinkableUniqueId(String v) {
  	quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(v);
  }

  protected void fireLinkableListeners() {
  	// Sends the first selected row's quote key, which is null when nothing is selected; the gate
  	// below then drops the call.
  	fireLinkableListeners(getPreferedQuoteKey());
  }
  
  public void fireLinkableListeners(IQuoteKey qk) {
	if (isFiringOfLinkableListenersPossible(qk)) {
	  quoteKeyLinkSourceImpl.fireLinkableListeners(qk);
	}
  }

  /**
   * Shows the link source icon only while listeners are linked to this table.
   */
  public void linkedStateChanged() {
	if (linkSourceIcon != null) {
	  // The icon is visible only while at least one listener id is linked.
	  linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
	}
  }

  /** @see com.brataza.brokerage.startrader.gui.core.ComponentPanel#writeAdditionalXMLAttributes(Element, Document) */
  protected void writeAdditionalXMLAttributes(
    Element parentElement, Document parentDoc) {
    // Template panels skip this, so their link configuration is never saved.
    if (isTemplatePanel()) { return; }
	OSGiServices.get(IQuotekeyLinksManager.class)
	  .saveLinkableConfiguration(this, parentDoc, parentElement);
  }

  /** @see com.brataza.brokerage.startrader.gui.core.StartraderTableDescriptor#loadAdditionalXML(org.w3c.dom.Element) */
  protected void loadAdditionalXML(Element componentEl) {
  	// Any error while reading the link configuration is ignored, and the table keeps its current
  	// link state.
  	try {
	  OSGiServices.get(IQuotekeyLinksManager.class)
	    .readLinkableConfiguration(this, componentEl);
  	} catch (Exception e) { }
  }

  protected boolean isFiringOfLinkableListenersPossible(IQuoteKey qk) {
    // Checks run in this order: a null key, then no linked listeners, then a key whose verify
    // throws QuoteKeyException. Each one stops the firing.
    if (qk == null) { return false; }
  	if (getQuoteKeyListenersIds().size() == 0) { return false; }
  	try { qk.verify(); } catch (QuoteKeyException ex) { return false; }
  	return true;
  }

  public void close() {
	super.close();
	// Unregisters only after the base close has run.
	OSGiServices.get(IQuotekeyLinksManager.class)
	  .unregisterLinkable(this);
  }

}
