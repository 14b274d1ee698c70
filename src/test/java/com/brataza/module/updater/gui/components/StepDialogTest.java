package com.brataza.module.updater.gui.components;

import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * A modal step dialog of the updater, as after "Später aktualisieren": Next releases the caller
 * waiting in show(), which then disposes the dialog itself and goes on.
 */
public class StepDialogTest {

	@Test
	public void theCallerReleasedByNextDisposesTheDialogAndGoesOn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StepDialog dialog = new StepDialog(new JPanel(), false);
		dialog.setModal(true);
		Thread caller = new Thread(() -> {
			dialog.show();
			dialog.dispose();
		});
		caller.start();
		while (!dialog.isShowing()) {
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
		caller.join(10000);
		assertFalse("the caller still waits", caller.isAlive());
	}
}
