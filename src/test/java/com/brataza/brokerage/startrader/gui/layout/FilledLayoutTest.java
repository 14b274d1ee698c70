package com.brataza.brokerage.startrader.gui.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * FilledLayout as its own main uses it: seven buttons in a frame 350 pixels wide are laid out three
 * a line, the last one in the last column of the third line (before, the layout revalidated its
 * container without end).
 */
public class FilledLayoutTest {

	@Test
	public void sevenButtonsGoThreeALineWithTheLastInTheLastColumn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Rectangle[] last = new Rectangle[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.getContentPane().setLayout(new FilledLayout());
			for (int i = 0; i < 7; i++) {
				JButton button = new JButton("Button" + i);
				button.setMinimumSize(new Dimension(100, 24));
				frame.getContentPane().add(button);
			}
			frame.setSize(400, 200);
			frame.setVisible(true);
			frame.getContentPane().setSize(350, 150);
			frame.getContentPane().doLayout();
			last[0] = frame.getContentPane().getComponent(6).getBounds();
			frame.dispose();
		});
		assertEquals(new Rectangle(2 * (115 + 2), 2 * (24 + 2), 115, 24), last[0]);
	}
}
