package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.mdal.config.MdalConfig;
import com.brataza.util.nls.NLS;

/**
 * Einstellungen, started as with -c DE (without its windows) and logged in: the error logging page describes
 * each log under its own check box, also where no market-data push has named a quote log.
 */
public class GlobalPrefsDlgTest {

	@Test
	public void theErrorLoggingPageDescribesEachLog() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		String pushLogPath = MdalConfig.getInstanceImpl().getPushLogPath();
		MdalConfig.getInstanceImpl().setPushLogPath(null); // as without the market-data push
		try {
			GlobalPrefsDlg dialog = onEventThread(() -> new GlobalPrefsDlg(null));
			assertEquals(NLS.getNLS("GlobalPrefsDlg.CommonErrorLogging"), dialog.errorLogging.getText());
			assertEquals(NLS.getNLS("GlobalPrefsDlg.QuoteErrorLogging"), dialog.errorOnVistaLogging.getText());
			dialog.dispose();
		} finally {
			MdalConfig.getInstanceImpl().setPushLogPath(pushLogPath);
			StandInProgram.stopServers();
		}
	}
}
