/*
 * Combo box editor whose text component is a FocusSelectTextField instead of the default field.
 */
package com.brataza.brokerage.startrader.gui.core;

import javax.swing.plaf.basic.BasicComboBoxEditor;

public class FocusSelectComboBoxEditor extends BasicComboBoxEditor {

	public FocusSelectComboBoxEditor() {
		editor = new FocusSelectTextField();
	}

}
