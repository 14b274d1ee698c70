/*
 * Keeps a newest-first ticker of order events as a Swing table model. Each event passed to update
 * becomes an OrderTickerEntry stamped with the current time. The entry is inserted, the whole list
 * is re-sorted, and listeners are told the row where the entry ended up. Entries compare by event
 * id when both ids are present, and by push time otherwise. Subclasses supply
 * initAndSubscribeInfoService and may drop events by overriding filterEventForCurrentAccount.
 * Column 118 shows the stored push time, and every other column is mapped through GuiMapper.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.infra.provider.ITickEvent;
import com.brataza.infra.provider.ITickObserver;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSEventId;
import com.brataza.service.clientcore.csvalues.ICSOrderPushTime;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.InsertionVector;

import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class OrderTickerTableModel extends AbstractTableModel implements
		ITickObserver<IOrder>, ColumnToIndexMapperInterface,
		IAnchorTableModel {

	/**
	 * The logger.
	 */
	static Logger logger = Logger.getLogger(OrderTickerTableModel.class.getName());

	/**
	 * Holds all order entries
	 */
	protected InsertionVector entries = new InsertionVector();

	/**
	 * Comparator for ordering the ticker entries.
	 */
	protected final static Comparator<OrderTickerEntry> orderTickerComparator = new Comparator<OrderTickerTableModel.OrderTickerEntry>() {

		// Negating compareTo puts the larger event id or later push time first, so ids 7 and 5
		// sort as 7, 5.
		@Override
		public int compare(final OrderTickerEntry o1,final OrderTickerEntry o2) {
			// reverse order: the bigger entry comes first
			return o1.compareTo(o2) * (-1);
		}

		@Override
		public boolean equals(final Object obj) {
			return false;
		}
	};

	/**
	 * Inner class for storing the ticker entry
	 */
	public class OrderTickerEntry {

		protected ICSOrderPushTime orderPushTime;
		protected ICSEventId eventID;
		protected IOrder order;

		protected OrderTickerEntry(IOrder anOrder, ICSEventId theEventID) {
			this.order = anOrder;
			this.eventID = theEventID;
			try{
				ICSValueFactory fac = OSGiServices.get(ICSValueFactory.class);
				// The push time is the moment the entry is built, when update receives the event;
				// a factory failure is logged and leaves it null.
				orderPushTime = fac.getDateTime(ICSOrderPushTime.class, (GregorianCalendar) GregorianCalendar.getInstance());
			} catch (Exception ex) {
				logger.log(1, ex);
			}
		}

		public ICSEventId getEventID(){
			return eventID;
		}
		
		protected Object getValue(int colIdx) {

			Object value = null;
			try {
				switch (colIdx) {
				case 118:
					return orderPushTime;
				default:	
					// Any failure in the mapper lookup or conversion gives null for that cell.
					GuiMapper mapper = OSGiServices.get(GuiMapper.class); 
					value = mapper.getValueByColumn(order, colIdx);
				}
			} catch (Exception e) {
				value = null;
			}
			return value;
		}

		public IOrder getOrder(){
			return order;
		}
		
		/**
		 * Compares by event id when both ids are set, otherwise by push time.
		 */
		public int compareTo(Object other) {
			ICSEventId eventIDOther = ((OrderTickerEntry)other).getEventID();
			// Falls back to push time if either id is null or empty, so an entry without an id is
			// ordered by arrival time against every other entry.
			if ((eventID.isNull()) || (eventID.getSystemValue().length() == 0) || (eventIDOther.isNull()) || (eventIDOther.getSystemValue().length() == 0)) {
				return this.orderPushTime.compareTo(((OrderTickerEntry)other).orderPushTime);			
			} else {
				return this.eventID.compareTo(eventIDOther);			
			}
		}
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel
	 * #getLock()
	 */
	@Override
	public Object getLock() {
		return this;
	}

	/**
	 * Initiates the info service
	 */
	protected abstract void initAndSubscribeInfoService();
	

	@Override
	public int mapColumnToIndex(int colIdx) {
		return colIdx;
	}

	public Vector getOrdersAt(int[] rows) {
		Vector selectedOrders = new Vector(rows.length);

		for (int a = 0; a < rows.length; a++) {
			IOrder anOrder = getOrderAt(rows[a]);
			selectedOrders.addElement(anOrder);
		}
		return selectedOrders;
	}

	public IOrder getOrderAt(int row) {
		// There is no range check here, so an invalid row passes on the exception from
		// entries.get.
		OrderTickerEntry entry = (OrderTickerEntry) entries.get(row);
		return entry.getOrder();
	}

	@Override
	public Object getAnchor(int row) {
		try {
			return entries.get(row);
		} catch (Exception e) {
			logger.log(1, e);
			return null;
		}
	}

	/* 
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowInd, int colInd) {
		try {
			OrderTickerEntry oTEntry = (OrderTickerEntry) entries.get(rowInd);
			return oTEntry.getValue(colInd);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Only this exception type becomes an empty cell; any other one propagates.
			return "";
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		if (entries != null) {
			return entries.size();
		} else {
			return 0;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return 111;
	}

	/**
	 * Rebuilds the base order object from cachedOrder.
	 * @param cachedOrder
	 * @return The built order object
	 */
	protected BaseOrder extractOrder(OrderAttributes cachedOrder) {
		OrderController orderC = OSGiServices.get(OrderController.class);
		
		// The new order comes from the OrderController service and is filled from the cached
		// attributes.
		BaseOrder newBaseOrder = orderC.createOrder();
		newBaseOrder.copyFrom(cachedOrder);
		return newBaseOrder;
	}

	/**
	 * Returns a list of all entries in the OrderTicker
	 * @return entries
	 */
	public List getEntries(){
		// This is the same list the model uses, not a copy, so changes made through it fire no
		// table events.
		return this.entries;
	}

	/**
	 * 
	 * @param event
	 */
	public void update(ITickEvent<IOrder> event) {
		// If the filter returns true, the event is discarded and the table is left as it was.
		if (filterEventForCurrentAccount(event)) {
			return;
		}
		OrderTickerEntry order = new OrderTickerEntry(event.getPayload(), event.getEventID());
		// Inserting at the front before the stable Collections.sort keeps the new entry ahead of
		// entries that compare equal to it. indexOf then finds where the entry ended up; equals is
		// not overridden, so this is an identity match.
		entries.insertElementAt(order, 0);
		Collections.sort(entries, orderTickerComparator);
		int index = entries.indexOf(order);
		fireTableRowsInserted(index, index);
	}

	/**
	 * Method to be overridden
	 * @param event
	 * @return
	 */
	protected boolean filterEventForCurrentAccount(ITickEvent<IOrder> event) {
		// By default every event is accepted.
		return false;
	}
	
}
