package com.brataza.brokerage.startrader.gui.controls.de;

import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;

/**
 * The security code field of the order entry, logged in against the stand-ins: leaving it with a
 * text of no known code type runs a quick search and then asks for the security's info, also where
 * the search has ended before the field waits for it.
 */
public class SecurityCodeEditorDETest {

	@BeforeClass
	public static void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		StandInProgram.stopServers();
	}

	@Test
	public void leavingTheFieldAfterAQuickSearchThatEndedAtOnceReportsTheSecurityInfo() throws Exception {
		CountDownLatch searchEnded = new CountDownLatch(1);
		CountDownLatch infoReported = new CountDownLatch(1);
		SecurityCodeEditorDE editor = onEventThread(() -> new SecurityCodeEditorDE() {
			@Override
			public void doQuickSearch() {
				super.doQuickSearch();
				try {
					searchEnded.await(10, TimeUnit.SECONDS); // the search ends before the field goes on
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			protected void finishSearch() {
				super.finishSearch();
				searchEnded.countDown();
			}
		});
		onEventThread(() -> {
			editor.setSecurityInfoCallback(info -> infoReported.countDown());
			editor.setTextValue("Maschinenbau AG"); // a name, neither WKN nor ISIN
			for (FocusListener listener : editor.getEdit().getFocusListeners()) {
				if (listener instanceof SecurityCodeEditorDE.SecurityInfoTriggerDE) {
					listener.focusLost(new FocusEvent(editor.getEdit(), FocusEvent.FOCUS_LOST));
				}
			}
			return null;
		});
		assertTrue("no security info", infoReported.await(10, TimeUnit.SECONDS));
	}
}
