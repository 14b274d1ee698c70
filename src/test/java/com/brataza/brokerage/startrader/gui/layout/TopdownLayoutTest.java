package com.brataza.brokerage.startrader.gui.layout;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * TopdownLayout, as the order entry uses it, in a panel lower than its children: an empty label (0
 * pixels high) above a button ends the layout with the button at its minimum height (before, the
 * layout looped without end and the screen hung).
 */
public class TopdownLayoutTest {

	@Test(timeout = 10000)
	public void anEmptyLabelInATooLowPanelEndsTheLayout() {
		JPanel panel = new JPanel(new TopdownLayout(5, 5));
		JButton button = new JButton("OK");
		panel.add(new JLabel());
		panel.add(button);
		panel.setSize(100, button.getMinimumSize().height / 2);
		panel.doLayout();
		assertEquals(button.getMinimumSize().height, button.getHeight());
	}
}
