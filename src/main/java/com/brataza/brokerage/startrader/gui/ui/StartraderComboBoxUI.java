package com.brataza.brokerage.startrader.gui.ui;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * OverrideClass to change the margin of the ComboBox Arrow-Button
 * 
 *
 */
public class StartraderComboBoxUI extends MetalComboBoxUI {

	/**
	 * Creates and returns the look and feel GUI object for the ComboBox
	 * 
	 * @param c the ComboBox which is wanted to be changed
	 * @return the ComboBoxUI for interferring Arrow-Button
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new instance per combo box, because the UI keeps per-component state such as
		// arrowButton.
		return new StartraderComboBoxUI();
	}

	/**
	 * Returns the arrowButton object which extends JButton
	 * @return an object with JButton method capabilities
	 */
	public JButton getArrowButton() {
		// Stays null until the UI has been installed on a combo box.
		return arrowButton;
	}

	/**
	 * Overrides the original Java Methode to define the Attributes of the arrowButton
	 */
	@Override
	protected JButton createArrowButton() {
		JButton button = super.createArrowButton();
		// The negative top and bottom margins trim vertical space; left and right keep 2 pixels.
		button.setMargin(new Insets(-2, 2, -2, 2));
		return button;
	}
}
