/*
 * Adjusts the parent value panel in two ways. A mouse activation focuses the edit field and
 * selects all of its text. Rebuilding the popup marks each offered value against a reference value
 * by its background colour.
 */
package com.brataza.brokerage.startrader.gui.core.de.pro;

import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class AnzahlValuePanelDEPRO extends AnzahlValuePanel {
	
	public AnzahlValuePanelDEPRO(OrderDisplaySet displaySet) {
		super(displaySet);
	}

	@Override
	public void activatedAsEditorByMouse(MouseEvent e) {
		JTextComponent comp = getEdit();
		if (comp != null) {
			comp.requestFocus();
			comp.selectAll();
		}
	}

	@Override
	protected void rebuildFromContent(double replaceVal) {
		// Clearing first keeps repeated rebuilds from stacking old items.
		popup.removeAll();
		Color topColor = OSGiServices.get(IUserConfiguration.class).getSelectorTopColor();
		Color bottomColor = OSGiServices.get(IUserConfiguration.class).getSelectorBottomColor();
		Iterator it = content.iterator();
		JMenuItem item;
		while (it.hasNext()) {
			Object o = it.next();
			item = new JMenuItem(
					new TextEditWithButton.TEWBAction(o));

			// A zero or negative reference leaves every item uncoloured. With a reference of 10, a
			// value of 9.5 gets the bottom colour, 12 gets the top colour, and 10 itself keeps the
			// default.
			if (replaceVal > 0.0) {
				double val = ((CSValue) o).toDouble();
				if (val < replaceVal) {
					item.setBackground(bottomColor);
				}
				else if (val > replaceVal) {
					item.setBackground(topColor);
				}
			}
			popup.add(item);
		}
	}
}
