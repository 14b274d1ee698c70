package com.brataza.brokerage.startrader.gui.ui;

import com.brataza.lib.gui.laf.core.ATComboBoxUI;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Extends ATComboBoxUI to hide the arrow-button in 
 * the ComboBox
 */
public class CompactComboBoxUI extends ATComboBoxUI {
	/**
	 * Swing factory method; each combo box gets its own instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new CompactComboBoxUI();
	}

	/**
	 * Returns no button, so no arrow is shown.
	 */
	protected JButton createArrowButton() {
		return null;
	}

}
