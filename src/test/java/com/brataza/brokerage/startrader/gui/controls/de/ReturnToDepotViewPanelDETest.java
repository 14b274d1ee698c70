package com.brataza.brokerage.startrader.gui.controls.de;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;

/**
 * The exit question of the program, started as with -c DE (without its windows) and logged in:
 * "Zum Depot" closes the question, as closing it would, so that the program is not left.
 */
public class ReturnToDepotViewPanelDETest {

	@Test
	public void zumDepotClosesTheExitQuestion() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		try {
			ReturnToDepotViewPanelDE panel = onEventThread(ReturnToDepotViewPanelDE::new);
			String[] options = { "Ja", "Nein", "Abbrechen" };
			// asked as ExitActionDE asks it
			CompletableFuture<Integer> answer = CompletableFuture.supplyAsync(() -> CsJOptionPane.showOptionDialog(null,
					new Object[] { panel, "\n", "Beenden?", "\n" }, "Frage", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]));
			waitUntil(panel::isShowing);
			AbstractButton zumDepot = onEventThread(() -> {
				for (java.awt.Component child : panel.getComponents()) {
					if (child instanceof AbstractButton) {
						return (AbstractButton) child;
					}
				}
				return null;
			});
			// the depot view it then shows is the main window's, which this program has not
			SwingUtilities.invokeLater(zumDepot::doClick);
			assertEquals(JOptionPane.CLOSED_OPTION, answer.get(10, TimeUnit.SECONDS).intValue());
		} finally {
			StandInProgram.stopServers();
		}
	}
}
