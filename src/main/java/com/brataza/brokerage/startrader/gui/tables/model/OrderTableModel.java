/*
 * Presents the orders of the current account as a table whose rows all come from one per-account
 * order list. Each account gets its own OrderTableModelPerAccount, which is registered with the
 * order info service once and cached in models under the normalized account number. actModel
 * points at the model for the current account, and every row lookup goes through it. The service
 * is looked up when the model is built and again on each account change until it is found. Each
 * per-account model fires a table refresh only while it is the active one.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class OrderTableModel extends ObserverTableModel implements ColumnToIndexMapperInterface, IAnchorTableModel {

	Logger logger = Logger.getLogger(OrderTableModel.class.getName());
	/**
	 * Keyed by the convertAccountNo result, so "00123" and "123" share one entry; this class only
	 * adds entries, so switching back to an account reuses its existing subscription.
	 */
	protected Map<String,OrderTableModelPerAccount> models = new HashMap<String, OrderTableModelPerAccount>();

	/**
	 * Stays null until the service is found and reattachToOrderInfoService has run; until then
	 * rows are empty and the lookups return null.
	 */
	protected OrderTableModelPerAccount actModel = null;
	protected IOrderInfoService infoService = null;

	public OrderTableModel() {
		/*
		 * looks up the OrderInfoService and attaches to it
		 */
		updateData(null, null, null); //calls back this class, using  #reattachToOrderInfoService();

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel
	 * #getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// The column count is fixed and does not depend on the orders; mapColumnToIndex passes
		// indices through unchanged.
		return 111;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel#updateData(java.lang.Object, java.util.Observable, java.lang.Object)
	 */
	@Override
	public boolean updateData(Object arg, Observable observable, Object data) {
		/* 
		 * the <code>infoService<code> is looked up only while it is still null.
		 */
		if (infoService == null) {
			// If the service is not yet registered, infoService stays null and the next setAccount
			// retries the lookup; the result is always false.
			infoService = OSGiServices.get(IOrderInfoService.class);
				if (infoService != null) {
					reattachToOrderInfoService();
				}
		}
		return false; 
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel
	 * #getLock()
	 */
	@Override
	public Object getLock() {
		// The lock is the model itself, the same monitor that the synchronized
		// reattachToOrderInfoService holds.
		return this;
	}


	protected OrderTableModelPerAccount createModel() {
		return new OrderTableModelPerAccount() {
			@Override
			protected void onAfterChange() {
				// Models for other accounts keep receiving updates after a switch, but only the
				// active one triggers a refresh.
				if (this == actModel) {
					fireTableDataChanged();
				}
			}
		};
	}

	

	protected synchronized void reattachToOrderInfoService() {
		IAccount account = getAccount();
		String key = convertAccountNo(account.getNumber().getSystemValue());
		OrderTableModelPerAccount model = models.get(key);
		if (model==null) {
			model = createModel();
			model.setAccountNo(key);
			// The attach happens only when a model is first created, with the depot number and the
			// model's filter.
			infoService.attach(model, account.getDepot().getNumber(), model.getFilter());
			models.put(key, model);
		}
		actModel = model;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel#setAccount(com.brataza.service.bm.account.IAccount)
	 */
	@Override
	public void setAccount(IAccount newAccount) {
		super.setAccount(newAccount);
		if (infoService == null) {
			// Without a service, updateData retries the lookup and reattaches on success;
			// otherwise the model for the new account is picked or created directly.
			updateData(null, null, null);
		} else {
			reattachToOrderInfoService();
		}
	}


	/**
	 * Returns the table's Orders
	 * 
	 * @return List orders
	 */
	public List<OrderTableOrder> getOrders() {
		if (actModel != null) {
			return actModel.getOrders();
		} else {
			return new ArrayList<OrderTableOrder>();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel
	 * #getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getValueAt(rowIndex, columnIndex, false);
	}

	@Override
	public int mapColumnToIndex(int colIdx) {
		return colIdx;
	}

	@Override
	public Object getAnchor(int row) {
		getOrders();
		try {
			return getOrder(row);
		} catch (Exception e) {
			logger.log(1, e);
			return null;
		}
	}
	
	/**
	 * getTableObject is not read. A missing order is logged at level 5 and leaves the cell null.
	 * Column 20 is answered from the table entry's order counter, and every other column by the
	 * GuiMapper service. A failure in the mapping leaves the cell null, while a failure in the row
	 * lookup itself gives an empty string.
	 */
	protected Object getValueAt(int row, int column, boolean getTableObject) {
		Object value = null;
		List orders = getOrders();
		try {
			IOrder baseOrder = getOrder(row);
			if (baseOrder == null) {
                StringBuilder errorMessageBuilder = new StringBuilder();
                errorMessageBuilder.append(this.getClass().getName() + ".getValueAt(): IOrder is null\n");
                errorMessageBuilder.append("IOrder at row <" + row + "> does not exist\n");
                errorMessageBuilder.append("[row = " + row + "] - [column = " + column + "]\n");
                errorMessageBuilder.append("size - filteredOrders = " + orders.size() + "\n");
                errorMessageBuilder.append("baseOrder=ordes.getOrder(" + row + ") = " + baseOrder + "\n");

                String errorMessage = errorMessageBuilder.toString();
                logger.log(5, errorMessage);
            }
			try {
				if (baseOrder instanceof IOrder) {
					if (20 == column) {
						OrderTableOrder modelOrder = (OrderTableOrder) orders.get(row);
						return modelOrder.getOrderCounter();
					} else {
						GuiMapper mapper = OSGiServices.get(GuiMapper.class); 
						value = mapper.getValueByColumn(baseOrder, column);
					}
				}
			} catch (Exception ex) {
				logger.log(1, ex);
			}
		} catch (Exception e) {
			logger.log(1, e);
			value = "";
		}
		return value;
	}

	/**
	 * Returns the order at index. 
	 * @param index
	 * @return
	 */
	public IOrder getOrder(int index) {
		List orders = getOrders();
		// An index at or past the end gives null; a negative index still reaches List.get and
		// throws.
		if (orders.size() > index) {
			return ((OrderTableOrder) orders.get(index)).getOrder();

		} else {
			return null;
		}
	}

	public OrderTableOrder getTableOrder(IOrder anOrder) {
		if(actModel == null) {
			return null;
		}
		return actModel.getTableOrder(anOrder);
	}

	public OrderTableOrder getTableOrder(ICSOrderNumber orderNo) {
		if(actModel == null) {
			return null;
		}
		return actModel.getTableOrder(orderNo);
	}

	public boolean isOrderHighlighted(int x){
		return getTableOrder(getOrder(x)).isHighlighted();
	}

	public int getRow(IOrder order) {
		List orders = getOrders();
		for (int a=0; a < orders.size(); a++) {
			if (((OrderTableOrder) orders.get(a)).getOrder().equals(order)){
				return a;
			}
		}
		// An order that is not found returns -1.
		return -1;
	}
	
	public int getOrderCount(){
		return getOrders().size();
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel
	 * #getRowCount()
	 */
	@Override
	public int getRowCount() {
		List orders = getOrders();
		if (orders != null) {
			return orders.size();
		} else {
			return 0;
		}
	}
	
	public IOrder getOrder(ICSOrderNumber orderNo) {
		if(actModel != null) {
			return actModel.getOrder(orderNo);
		}
		return null;
	}

	/**
	 * Normalizes the account number, i.e. strips leading zeros.
	 * 
	 * @param source
	 * @return
	 */
	protected static String convertAccountNo(String source) {
		String ret;
		// Only input starting with '0' is parsed: "00451" becomes "451" and "0" stays "0". A
		// non-numeric string such as "0A1" makes BigInteger throw NumberFormatException, while
		// "A01" is returned unchanged.
		if (source.startsWith("0")) {
			ret = (new BigInteger(source)).toString();
		} else {
			ret = source;
		}
		return ret;
	}
	
}
