/*
 * A fixed-size, non-focusable grey combo box whose added entries stack at the top and become the
 * current selection.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.lib.gui.laf.components.ATPixelBorder;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/******************************************************************************
 * StartTrader: GUI Dynamic Combo Box
 * 
 ******************************************************************************/
public class StackComboBox extends JComboBox
{

	public StackComboBox()
	{

		setFocusable(false);
		setBorder(new ATPixelBorder());
		setPreferredSize(new Dimension(200, 17));
		setBackground(new Color(204, 204, 204));

	}

	/**
	 * Inserts the value at index 0 and selects it, so the newest value shows first. With a model
	 * other than DefaultComboBoxModel the call does nothing.
	 */
	public void addElement(String v) {
		if (getModel() instanceof DefaultComboBoxModel) {
			DefaultComboBoxModel dcbm =(DefaultComboBoxModel)getModel();
			dcbm.insertElementAt(v, 0);
			setSelectedItem(v);
		}
	}
}
