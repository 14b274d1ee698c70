/*
 * Checks that the header button's context menu shows after a left-button release near the right
 * end of the 60-pixel-wide button, and shows again after a release on one of its items. The frame
 * is built on the event thread. The helper release sends each synthetic event through
 * invokeAndWait, so every assertion sees the menu state after that event.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;

/**
 * The drop-down arrow of a header button (e.g. the sort button of a table) opens its menu again
 * after an item of the menu was picked.
 */
public class DropDownHeaderButtonTest {

	@Test
	public void menuOpensAgainAfterAnItemWasPicked() throws Exception {
		// Skipped without a display, because the frame has to be shown.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The look and feel is set up before the button is built.
		ATLookAndFeel.init(new ATLookAndFeelColorsSet(null), "DE", null);
		DropDownHeaderButton button = new DropDownHeaderButton();
		JMenuItem item = new JMenuItem("Item");
		button.getContextMenu().add(item);
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				button.setBounds(0, 0, 60, 20);
				frame.setLayout(null);
				frame.add(button);
				frame.setSize(200, 100);
				frame.setVisible(true);
			});
			release(button, 45);
			assertTrue(button.getContextMenu().isVisible());
			release(item, 5);
			release(button, 45);
			assertTrue(button.getContextMenu().isVisible());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * Dispatches one MOUSE_RELEASED event at (x, 5) of c with click count 1 and button 1. It waits
	 * until the event thread has handled it.
	 */
	private static void release(Component c, int x) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1)));
	}
}
