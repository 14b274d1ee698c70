/*
 * Order attributes that extend the generic CS object set with an order class, an order type, a
 * history and a message list. History and messages start as null and are created on the first add,
 * so until then the size getters report 0 and getHistoryEntry returns null. copyTo gives the
 * target its own history and message containers, and toString prints the class name, the base
 * fields and each history entry.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;

public class OrderAttributesImpl extends CSObjectsSetImpl implements OrderAttributes {
	protected History         history = null;
	protected MessageEntries  orderMessages = null;
  protected int orderClass = NORMAL_CLASS;
  protected String orderType;
  
  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }
  
  public String getOrderType() {
    return orderType;
  }
  
  public void setOrderClass(int orderClass) {
    this.orderClass = orderClass;
  }
  
  public int getOrderClass() {
    return orderClass;
      
  }
	
	/**
	 * Constructor
	 */
	public OrderAttributesImpl() {
	  // The order controller service doubles as the field checker, which works because
	  // OrderController extends ObjectsSetChecker; that service must be registered before any
	  // instance is built.
	  this.checker = (ObjectsSetChecker)OSGiServices.get(OrderController.class);
	}

	/**
	 * Create a structurally or syntactically distinct data copy of an object.
	 */
	public void copyTo(OrderAttributes anOrderAttributes) {
		// copy base class fields
		super.copyTo(anOrderAttributes);
		
		// copy order class specific fields
		History historyClone = (this.history == null ? null : (History)this.history.clone());
		((OrderAttributesImpl)anOrderAttributes).setHistory(historyClone);
		
		// For a MessageEntriesImpl this is a Vector clone, so the copy gets its own list but
		// shares the MessageEntry objects.
		MessageEntries orderMessagesClone = (this.orderMessages == null ? null : this.orderMessages.clone());
    ((OrderAttributesImpl)anOrderAttributes).setOrderMessages(orderMessagesClone);
	}
	
  
  public int getHistorySize() {
      return this.history == null ? 0 : this.history.getSize();
  }
  
  public int getOrderMessagesSize() {
      return this.orderMessages == null ? 0 : this.orderMessages.size();
  }  

	public IHistoryAttributes getHistoryEntry(int pIndex) {
		// Any exception from the lookup, such as an index past the end, becomes null, so callers
		// cannot tell a bad index from an absent history.
		try {
			return this.history == null ? null : this.history.getEntry(pIndex);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public void addHistoryEntry(IHistoryAttributes newEntry) {
		if (this.history == null) {
			// Created on the first added entry.
			this.history = new OrderHistoryImpl();
		}
		
		this.history.addEntry(newEntry);
	}

	public History getHistory() {
		return this.history;
	}

	public void setHistory(History pHistory) {
		this.history = pHistory;
	}

	/**
	 * Factory pattern for easy access of "interface-implementing" classes.
	 */
	public IOrderHistoryAttributes createOrderHistoryAttributes() {
		return (IOrderHistoryAttributes)ClassResolver.getObject(OrderHistoryAttributes.class);
	}

	public String toString() {
	  

    OrderController orderController = OSGiServices.get(OrderController.class);
		StringBuffer msg = new StringBuffer();
		msg.append("OrderClass: ");
		// The controller turns the numeric class into a name, here for example index 0 with suffix
		// _CLASS for NORMAL_CLASS.
		msg.append(orderController.getFieldNameByIndex(this.orderClass, "_CLASS"));
		msg.append("\r\n");
		msg.append(super.toString());
		
		if (this.history != null && this.history.getSize() > 0) {
			msg.append("\r\nHistory: [").append(this.history.getSize()).append("] {");
			
			for(int i = 0; i < this.history.getSize(); i++) {
				// The pattern matches a CR LF pair, so every line break inside an entry gains four
				// spaces and nests under its "{ // i" header.
				String        entryToString = this.history.getEntry(i).toString().replaceAll("\\\r\n", "\r\n    ");
				
				msg.append("\r\n  { // ").append(i);
				msg.append("\r\n\t").append(entryToString +"\r\n  },");
			}
			msg.append("\r\n}");
		}
		
		return msg.toString();
	}

  public MessageEntries getOrderMessages() {
    return this.orderMessages;
  }


  public void setOrderMessages(MessageEntries pOrderMessages) {
    this.orderMessages = pOrderMessages;
    
  }
  
  public void addOrderMessage(MessageEntry pNewEntry) {
    if (this.orderMessages == null) {
      // Created on the first added message, matching the lazy history.
      this.orderMessages = new MessageEntriesImpl();
    }
    
    this.orderMessages.add(pNewEntry);
  }



}
