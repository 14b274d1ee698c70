package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.events.OrderDisplaySetChangedEvent;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import java.awt.event.FocusEvent;

import javax.swing.event.ChangeEvent;

/**
 * Validity type plugin for predefined orders.
 * 
 * 
 */
public class PredefinedOrdersValidityTypeOdsPluginDE extends BaseValidityTypeOdsPluginDE {

	/**
	 * Constructor
	 * 
	 * @param ods
	 *            the ODS
	 */
	public PredefinedOrdersValidityTypeOdsPluginDE(DisplaySet ods) {
		super();

		// The handlers below dereference ods, so it must be set before any event reaches this
		// plugin.
		this.ods = ods;
	}

	/**
	 * Predefined orders do not need an implementation.
	 * 
	 * 
	 */
	@Override
	public void onNewSecurity() {

	}

	/**
	 * Predefined orders do not need an implementation.
	 * 
	 * 
	 */
	@Override
	public void onNewStockExchange() {
	}

	/**
	 * Predefined orders do not need an implementation.
	 * 
	 * 
	 */
	@Override
	public void onValidityDateDelivered(SecurityInfo info, String validityDate) {
	}

	/**
	 * Enables the validity date editor only for the validity type GTD and
	 * clears it otherwise.
	 */
	@Override
	public void onValidityTypeChanged() {
		// Assumes component 77 is an EnumerationComboBox and that an element is selected.
		EnumerationComboBox validityCombo = (EnumerationComboBox) ods
				.getComponent(77);

		String selectedType = validityCombo.getEnumeration().getElement(
				validityCombo.getSelectedIndex()).getValue();

		// Only GTD keeps the date editor active. Any other type disables it and empties its text,
		// so no stale date stays behind.
		if ("GTD".equals(selectedType)) {
			// for predefined orders active editor for GTD
			ods.setComponentActive(7, true);
		} else {
			ods.setComponentActive(7, false);
			DateEditor gdEditor = (DateEditor) ods
					.getComponent(7);
			gdEditor.getEdit().setText(
					"");
		}
	}

	/**
	 * Predefined orders do not request the validity date on changes.
	 */
	@Override
	protected boolean triggerValidityDateRequestOnChanges() {
		// Returning false means changes never request a validity date from the server side.
		return false;
	}

	/**
	 * Catch events ({@link OrderDisplaySetChangedEvent}) from ODS and trigger
	 * from these actions.
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Every event is cast to OrderDisplaySetChangedEvent, and only changes to field 77 are
		// handled.
		if (((OrderDisplaySetChangedEvent) e).getChangedComponentIndex() == 77) {
			onValidityTypeChanged();
		}
	}

	/**
	 * Predefined orders do not need an implementation.
	 * 
	 * 
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Predefined orders do not need an implementation.
	 * 
	 * 
	 */
	@Override
	public void focusLost(FocusEvent e) {
	}
}
