/*
 * Sets up the change panel for predefined orders. A static block records, per display-set field
 * index, whether that field is editable in the inherited modifier map. createOrderDisplaySet
 * supplies a display set whose validity-type plugin is the predefined-order variant, which enables
 * validity date field 7 only when field 77 holds GTD.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.panels.IValidityTypeOdsPlugin;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.PredefinedOrderChangePanel;

/**
 * The PredefinedOrderChangePanelDE displays all data to display & edit the status and validity
 * 
 *
 */
public class PredefinedOrderChangePanelDE extends PredefinedOrderChangePanel {

	/**
	 * controls which values from the OrderDisplaySet can be modified, depending
	 * on the type of order (rights)
	 */
	static {
		// Runs once when the class loads and writes into a static map, so these rules apply to
		// every instance; only 17 and 18 are marked I_NOTHING.
		modifier.put(new Integer(0), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(56), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(8), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(3), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(392), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(384), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(385), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(386), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(387), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(388), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(124), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(6), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(7), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(9), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(17), OrderDisplaySet.I_NOTHING);
		modifier.put(new Integer(18), OrderDisplaySet.I_NOTHING);
		modifier.put(new Integer(19), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(119), OrderDisplaySet.I_EDITABLE);
		modifier.put(new Integer(77), OrderDisplaySet.I_EDITABLE);
	}

	/**
	 * Constructor
	 * 
	 * 
	 */
	public PredefinedOrderChangePanelDE() {

	}

	/**
	 * Constructor
	 * 
	 * @param base
	 *            the base
	 */
	public PredefinedOrderChangePanelDE(BaseOrder base) {
		super(base,
				3);
	}

	@Override
	protected OrderDisplaySet createOrderDisplaySet() {
		return new OrderDisplaySet() {
			@Override
			protected IValidityTypeOdsPlugin createValidityTypePlugin() {
				// Inside the anonymous class, this is the new OrderDisplaySet rather than the
				// panel, so the plugin reads and toggles components on that display set.
				return new PredefinedOrdersValidityTypeOdsPluginDE(this);
			}
		};
	}
}
