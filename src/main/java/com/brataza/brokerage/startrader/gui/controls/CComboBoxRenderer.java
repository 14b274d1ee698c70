package com.brataza.brokerage.startrader.gui.controls;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Ein ComboBox-Renderer, der sich die zugehoerige ComboBox merkt.
 * 
 */
public class CComboBoxRenderer extends BasicComboBoxRenderer {

	/**
	 * Remembers the combo box this renderer was created for; rendering is inherited unchanged.
	 */
	private JComboBox comboBox;

	/**
	 * Konstruktor, der eine neue ComboBoxRenderer-Instanz erzeugt.
	 * 
	 * @param comboBox
	 *            - die zugehoerige ComboBox
	 */
	public CComboBoxRenderer(JComboBox comboBox) {
		super();
		this.comboBox = comboBox;
	}
}
