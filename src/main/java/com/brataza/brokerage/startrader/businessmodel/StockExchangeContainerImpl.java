/*
 * Holds a named, ordered list of stock exchange entries, together with an index value that a
 * shared value factory creates when the container is built. Callers read the list through
 * getChildren or replace it wholesale with setChildren. clone builds a new container and fills it
 * with clones of the index and of every entry.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.ArrayList;
import java.util.List;

public class StockExchangeContainerImpl implements StockExchangeContainer {

	ArrayList<StockExchangeEntry> children = new ArrayList<StockExchangeEntry>();
	String name;

	/**
	 * Built once per instance from the factory registered with OSGiServices, so that service must
	 * be available before any container is constructed.
	 */
	private ICSValue index = OSGiServices.get(ICSValueFactory.class)
			.getCSValueObject(64);

	public StockExchangeContainerImpl(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list rather than a copy, so changes the caller makes show up in this
	 * container.
	 */
	public List<StockExchangeEntry> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public ICSValue getIndex() {
		return index;
	}

	public void setChildren(ArrayList<StockExchangeEntry> children) {
		this.children = children;
	}

	@Override
	public StockExchangeContainerImpl clone() {
		// The constructor gives the clone its own fresh list, so adding entry clones here never
		// touches the original's list.
		StockExchangeContainerImpl clone = new StockExchangeContainerImpl(name);
		clone.index = index.cloneObject();
		for (StockExchangeEntry entry : children) {
			clone.children.add(entry.clone());
		}
		return clone;
	}
}
