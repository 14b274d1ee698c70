/*
 * Rebuilds the popup of offered values for the parent limit panel, with one menu item per content
 * element, and colours each item against a reference value using the user's selector colours.
 */
package com.brataza.brokerage.startrader.gui.core.de.pro;

import com.brataza.brokerage.startrader.gui.core.LimitValuePanel;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Color;

import javax.swing.JMenuItem;

public class LimitValuePanelDEPRO extends LimitValuePanel {
	
	public LimitValuePanelDEPRO(final OrderDisplaySet displaySet, final int id, boolean isPriceControl, boolean acceptsPrevClosePrice) {
		super(displaySet, id, isPriceControl, acceptsPrevClosePrice);
	}

	@Override
	protected void rebuildFromContent(double replaceVal) {
		popup.removeAll();
		Color topColor = OSGiServices.get(IUserConfiguration.class).getSelectorTopColor();
		Color bottomColor = OSGiServices.get(IUserConfiguration.class).getSelectorBottomColor();
		JMenuItem item;
		for (Object element : content) {
			final Object o = element;
			item = new JMenuItem(new TextEditWithButton.TEWBAction(o));

			// Values equal to the reference keep the default background. When the reference is not
			// positive, all items keep it.
			if (replaceVal > 0.0) {
				// Every content element must be a CSValue when the reference is positive, or this
				// cast throws.
				double val = ((CSValue) o).toDouble();
				if (val < replaceVal) {
					item.setBackground(bottomColor);
				} else if (val > replaceVal) {
					item.setBackground(topColor);
				}
			}
			popup.add(item);
		}
	}
}
