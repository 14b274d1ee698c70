package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * represents a row in the depot table that is based on a depot entity.
 *
 * registers update events and regenerates the row in the parent tablemodel if an update occurs.
 */
public abstract class DepotEntryWithFirstLevel extends DepotEntry implements IUpdateListener {

	static Logger logger = Logger.getLogger(DepotEntryWithFirstLevel.class.getName());

	/**
	 * the row in the table model this entry is assigned to
	 */
	protected int row = -1;

	/**
	 * table model this entry is added to
	 */
	protected DepotTableModel parent = null;

	/**
	 * the depot entity this depot table row is based on.
	 */
	private IDepotEntity depotEntity = null;

    /**
     * depotEntity must be non-null. The entity keeps this entry as a listener until unregister is
     * called.
     */
    public DepotEntryWithFirstLevel(DepotTableModel parent, IDepotEntity depotEntity) {
		this.parent = parent;
		this.depotEntity = depotEntity;
		depotEntity.addUpdateListener(this);
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * set the value of the given column, returns false if the value of this column can't be set
	 * 
	 * @param column
	 * @param value
	 * @return true if the value of this column could be set.
	 */
	public boolean setValue(int column, Object value) {

		// Only columns 8 and 119 are writable, and value must be non-null because it is converted
		// through toString. A CSValueException is logged and reported as false.
		if (depotEntity != null) {
			try {
				switch (column) {
				case 8: // stock exchange id
					depotEntity.setStockExchangeId(OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, value.toString()));
					return true;
				case 119: // comment
					depotEntity.setComment(OSGiServices.get(ICSValueFactory.class).get(ICSComment.class, value.toString()));
					return true;
				}
				
			} catch (CSValueException e) {
				logger.log(1, e);
			}
		}
		return false;
	}

	/**
	 * invokes an update of this row in the parent table model.
	 * 
	 * {@inheritDoc}
	 */
	public void valueChanged(IPushEvent event) {
		// row stays -1 until setRow is called, and until then push updates fire nothing.
		// pushInitialized refreshes the whole table regardless.
		if(row > -1)
			parent.fireTableRowsUpdated(row, row);
	}

	/**
	 * invokes an update of all rows
	 * 
	 * {@inheritDoc}
	 */
	public void pushInitialized(Object reference) {
			parent.fireTableDataChanged();
	}

	public IQuoteKey getQuoteKey() {
		return depotEntity.getQuoteKey();
	}

	public BaseOrder getOrder() {
		return buildOrder(depotEntity);
	}

	public OrderAttributes getOrderAttributes() {
		return buildOrderAttributes(depotEntity);
	}

	/**
	 * Fields 56 and 57 must be copied before the security info lookup, which reads them back from
	 * the order. The stock exchange comes from the entity unless it is null-like, otherwise from
	 * info. Field 105 is set only when info is found.
	 */
	private static BaseOrder buildOrder(IDepotEntity dp) {
		BaseOrder order = 
			OSGiServices.get(OrderController.class).createOrder();
		order.copyFrom(3, (ICSValue) dp.get(ICSOrderAmount.class));
		order.copyFrom(56, (ICSValue) dp.get(ICSSecurityCode.class));
		order.copyFrom(57, (ICSValue) dp.get(ICSSecurityCodeType.class));
		order.copyFrom(19, (ICSValue) dp.get(ICSSecurityName.class));
		SecurityInfo info =
				OSGiServices.get(ISecurityInfoManager.class).lookupCache(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(
						order.get(56), order.get(57), null));

		if (!CSValueHelper.checkForNull(dp.getStockExchangeId()))
			order.copyFrom(8, (ICSValue) dp.get(ICSStockExchangeId.class));
		else if (info != null)
			order.copyFrom(8, info);

		if (info != null)
			order.copyFrom(105, info);

		// reset these order values to their defaults
		order.get(383).toDefault();
		order.get(391).toDefault();
		
		return order;
	}

	/**
	 * Unlike buildOrder, no security code type or stock exchange is copied. Fields 383 and 391 get
	 * the factory defaults, matching the reset in buildOrder.
	 */
	private OrderAttributes buildOrderAttributes(IDepotEntity dp) {
		OrderAttributes order = new OrderAttributesImpl();
		order.copyFrom(3, (ICSValue) dp.get(ICSOrderAmount.class));
		order.copyFrom(56, (ICSValue) dp.get(ICSSecurityCode.class));
		order.copyFrom(19, (ICSValue) dp.get(ICSSecurityName.class));
		order.setValue(383, OSGiServices.get(ICSValueFactory.class).getDefaultValue(383));
		order.setValue(391, OSGiServices.get(ICSValueFactory.class).getDefaultValue(391));
		return order;
	}

	/**
	 * @return Returns the depotEntity.
	 */
	public IDepotEntity getDepotEntity() {
		return depotEntity;
	}

	/**
	 * @return Returns the parent.
	 */
	public DepotTableModel getParent() {
		return parent;
	}

	/**
	 * unregister from depotEntity.
	 */
	public void unregister() {
		depotEntity.removeUpdateListener(this);
	}
}
