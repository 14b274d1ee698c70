/*
 * Sets an order on an order messages table and counts the events its table model fires. The order
 * is a BaseOrder proxy that answers getOrderMessages with two entries and returns null for every
 * other method.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.MessageEntriesImpl;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;

/**
 * The exchange messages of an order shown in the order panel: another order set on a shown table
 * tells the table of its messages.
 */
public class OrderMessagesTableDETest {

	@Test
	public void anotherOrderTellsTheTableOfItsMessages() {
		OrderMessagesTableDE messages = new OrderMessagesTableDE();
		AbstractTableModel model = (AbstractTableModel) messages.getMessageTable().getModel();
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		// Records every model event in order, so the test can count them after setOrder.
		model.addTableModelListener(events::add);
		MessageEntriesImpl entries = new MessageEntriesImpl();
		entries.add((MessageEntry) null);
		entries.add((MessageEntry) null);
		messages.setOrder((BaseOrder) Proxy.newProxyInstance(BaseOrder.class.getClassLoader(), new Class<?>[] { BaseOrder.class },
				(proxy, method, args) -> "getOrderMessages".equals(method.getName()) ? entries : null));
		// Expects exactly one event for the whole order, not one event per message.
		assertEquals(1, events.size());
	}
}
