package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.de.GlobalPrefsDlgDE;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.MdalConfig;
import com.brataza.util.nls.NLS;

/**
 * Einstellungen, started as with -c DE (without its windows) and logged in: the error logging page describes
 * each log under its own check box, also where no market-data push has named a quote log; the dialog of the
 * variant lists every table template, the order entry's among them.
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

	@Test
	public void everyTableTemplateIsListed() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		assertEveryTableTemplateIsListed(GlobalPrefsDlgDE.class);
	}

	/**
	 * Opens Einstellungen of the variant, logged in with the order entry on the desk, and finds a
	 * node for each table template and the order entry's.
	 */
	static void assertEveryTableTemplateIsListed(Class<?> dialogOfTheVariant) throws Exception {
		try {
			IPanelManager panels = OSGiServices.get(IPanelManager.class);
			GlobalPrefsDlg dialog = onEventThread(() -> { // the desk's order entry, as the view menu loads it
				panels.registerPanel(panels.createBasePanel(OrderEntryPanel.class.getName(), "8", null));
				return GlobalPrefsDlg.getInstance();
			});
			assertSame(dialogOfTheVariant, dialog.getClass());
			for (Object template : panels.getPanelsTemplatesConfiguration().values()) {
				if (template instanceof BaseTable || template instanceof OrderEntryPanel) {
					assertNotNull(((IBasePanel) template).getTitle(), dialog.nodeByPanel.get(template));
				}
			}
		} finally {
			StandInProgram.stopServers();
		}
	}
}
