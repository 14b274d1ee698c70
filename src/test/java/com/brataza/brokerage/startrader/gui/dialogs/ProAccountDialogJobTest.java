package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.CompletableFuture;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.SelectAccountDialogDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.ISelectAccountServiceDEPRO;

/**
 * The PRO variant's account dialog, in the program started as with -c DE -m PRO (without its
 * windows) and logged in against the stand-ins with the PRO role granted by the test: the login
 * asks it for the account to go on with, and OK hands on the account it preselects.
 */
public class ProAccountDialogJobTest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro(); // -m PRO, the role granted by the test
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void okHandsOnThePreselectedAccountWithTheProRole() throws Exception {
		CompletableFuture<IAccountDEPRO> chosen = CompletableFuture.supplyAsync(
				() -> OSGiServices.get(ISelectAccountServiceDEPRO.class).selectCurrentAccount());
		waitUntil(() -> dialog() != null);
		onEventThread(() -> {
			okButton(dialog()).doClick();
			return null;
		});
		IAccountDEPRO account = chosen.get();
		assertNotNull("account handed on", account);
		assertEquals("1000001", account.getNumber().getSystemValue());
	}

	/** The dialog's OK button. */
	private static OKButton okButton(Container container) {
		for (Component component : container.getComponents()) {
			OKButton button = component instanceof OKButton ? (OKButton) component
					: component instanceof Container ? okButton((Container) component) : null;
			if (button != null) {
				return button;
			}
		}
		return null;
	}

	/** The account dialog on the screen, or null. */
	private static SelectAccountDialogDEPRO dialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof SelectAccountDialogDEPRO && window.isShowing()) {
				return (SelectAccountDialogDEPRO) window;
			}
		}
		return null;
	}
}
