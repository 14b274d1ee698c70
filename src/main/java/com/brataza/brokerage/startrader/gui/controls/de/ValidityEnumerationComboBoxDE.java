/*
 * An enumeration combo box, built by its policy-aware base class from display preferences and
 * enumeration values.
 */
package com.brataza.brokerage.startrader.gui.controls.de;

import com.brataza.brokerage.startrader.gui.controls.PolicyAwareEnumComboBox;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

public class ValidityEnumerationComboBoxDE extends PolicyAwareEnumComboBox {


	public ValidityEnumerationComboBoxDE(DisplaySet posPrefs, IEnumerationValues enumVals, int type) {
		super(posPrefs, enumVals, type);
        // It starts disabled, so the user cannot change the value until it is enabled.
        setEnabled(false);
	}


	
}
