package com.brataza.brokerage.startrader.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

/**
 * Resetting the desk, in the program started as with -c DE (without its windows): a question
 * closed without an answer resets nothing, not even the order panel's layout.
 */
public class ResetTilesActionTest {

	@Test
	public void closingTheQuestionResetsNothing() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
		config.setEntryPanelVertical(false); // a reset makes it vertical, as configured by default
		ActionEvent click = new ActionEvent(onEventThread(JPanel::new), ActionEvent.ACTION_PERFORMED, "");
		CompletableFuture<Integer> result = CompletableFuture.supplyAsync(() -> new ResetTilesAction().applicationActionPerformed(click));
		JDialog[] question = new JDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					question[0] = (JDialog) window;
				}
			}
			return question[0] != null;
		});
		onEventThread(() -> {
			question[0].dispatchEvent(new WindowEvent(question[0], WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertEquals(3, result.get(10, TimeUnit.SECONDS).intValue());
		assertFalse(config.isEntryPanelVertical());
	}
}
