package com.brataza.lib.gui.laf.core;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The combo box UI of ATLookAndFeel: the current value is painted in the box, and the drop-down
 * button shows the arrow of {@link ATIconFactory#createArrowIcon(int)}. A subclass may return null
 * from {@link #createArrowButton()} to show no button.
 */
public class ATComboBoxUI extends BasicComboBoxUI {

	/**
	 * Swing factory method; each combo box gets its own instance.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ATComboBoxUI();
	}

	@Override
	protected JButton createArrowButton() {
		JButton button = new JButton(ATIconFactory.createArrowIcon(4));
		button.setName("ComboBox.arrowButton");
		button.setMargin(new Insets(0, 2, 0, 2));
		return button;
	}
}
