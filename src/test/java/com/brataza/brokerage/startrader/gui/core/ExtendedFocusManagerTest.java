package com.brataza.brokerage.startrader.gui.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The program's focus manager lets the focus owner be cleared, as hiding a dialog that holds the
 * focus does (before, it refused the clear, which the JDK then posted again without end: the event
 * thread spun and the window stopped painting).
 */
public class ExtendedFocusManagerTest {

	@Test(timeout = 30000)
	public void clearingTheFocusOwnerClearsIt() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		KeyboardFocusManager before = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		FocusManager.setCurrentManager(new ExtendedFocusManager());
		JFrame frame = new JFrame();
		JButton button = new JButton("OK");
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.add(button);
				frame.pack();
				frame.setVisible(true);
				button.requestFocus();
			});
			waitForFocusOwner(button);
			assertSame(button, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
			SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner());
			waitForFocusOwner(null);
			assertNull(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
			KeyboardFocusManager.setCurrentKeyboardFocusManager(before);
		}
	}

	private static void waitForFocusOwner(Object owner) throws Exception {
		for (int i = 0; i < 50 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != owner; i++)
			Thread.sleep(100);
	}
}
