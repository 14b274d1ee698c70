/*
 * Holds a trade amount and optional preferred buy and sell order variants, and moves them to and
 * from an XML element. read takes the amount from the "Value" attribute and builds a new
 * OrderVariant from each preferred child element present; write puts the amount back and adds a
 * child only for each variant that is set. copyFrom takes over another configuration's values.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Element;

/**
 * 
 * Configuration of a ChartInstrumentContainer: amount and preferred buy and sell order variants.
 */
public class ChartInstrumentContainerConfiguration {
	private double amount = 0;
	private OrderVariant preferredBuyOrderVariantEntry = null;
	private OrderVariant preferredSellOrderVariantEntry = null;

	public ChartInstrumentContainerConfiguration() {
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public void read(Element element, int type) {
		// The current amount is passed as the fallback, so a missing "Value" attribute leaves it
		// as it was.
		amount = DomHelper.getAttribute(element, "Value", amount);

		Element buyElement = DomHelper.getElement(element, "PreferredBuyEntry");
		// A missing child element does not clear the preferred variant, so reading into a
		// configured object keeps its old entries.
		if (buyElement != null) {
			OrderVariant orderVariant = new OrderVariant(null);
			orderVariant.read(buyElement, type);
			setPreferredBuyOrderVariantEntry(orderVariant);
		}
		Element sellElement = DomHelper.getElement(element, "PreferredSellEntry");
		if (sellElement != null) {
			OrderVariant orderVariant = new OrderVariant(null);
			orderVariant.read(sellElement, type);
			setPreferredSellOrderVariant(orderVariant);
		}
	}

	public Element write(Element element, int type) {
		DomHelper.setAttribute(element, "Value", amount);

		OrderVariant preferredBuyOrderVariantEntry = getPreferredBuyOrderVariantEntry();
		OrderVariant preferredSellOrderVariantEntry = getPreferredSellOrderVariantEntry();

		// A null variant writes no child element, matching read, which skips absent children.
		if (preferredBuyOrderVariantEntry != null)
			preferredBuyOrderVariantEntry.write(DomHelper.createElement(element, "PreferredBuyEntry", true), type);
		if (preferredSellOrderVariantEntry != null)
			preferredSellOrderVariantEntry.write(DomHelper.createElement(element, "PreferredSellEntry", true), type);

		return element;
	}

	public void copyFrom(ChartInstrumentContainerConfiguration source) {
		// A null source is ignored and this object keeps its values.
		if (source != null) {
			setAmount(source.getAmount());
			// The variant objects themselves are shared with the source, so both configurations
			// then refer to the same OrderVariant instances.
			setPreferredBuyOrderVariantEntry(source.getPreferredBuyOrderVariantEntry());
			setPreferredSellOrderVariant(source.getPreferredSellOrderVariantEntry());
		}
	}

	public void setPreferredBuyOrderVariantEntry(OrderVariant preferredBuyOrderVariantEntry) {
		this.preferredBuyOrderVariantEntry = preferredBuyOrderVariantEntry;
	}

	public OrderVariant getPreferredBuyOrderVariantEntry() {
		return preferredBuyOrderVariantEntry;
	}

	public OrderVariant getPreferredSellOrderVariantEntry() {
		return preferredSellOrderVariantEntry;
	}

	public void setPreferredSellOrderVariant(OrderVariant preferredSellOrderVariant) {
		this.preferredSellOrderVariantEntry = preferredSellOrderVariant;
	}
}
