/*
 * Builds a ToolbarMultiButton on the event thread, adds one ToolbarButton whose action counts its
 * runs, clicks the multi button and expects exactly one run.
 */
package com.brataza.module.gui.graphicaltrading.components;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * A click on the multi button runs the action of its selected button once.
 */
public class ToolbarMultiButtonTest {

	@Test
	public void aClickRunsTheSelectedButtonsActionOnce() throws Exception {
		// Swing components need a display, so without one the test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The count is kept in a one-element array so that the anonymous action can change it.
		int[] runs = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			ToolbarMultiButton button = new ToolbarMultiButton();
			button.addButton(new ToolbarButton(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					runs[0]++;
				}
			}));
			button.doClick();
		});
		// The count is read only after invokeAndWait has returned.
		assertEquals(1, runs[0]);
	}
}
