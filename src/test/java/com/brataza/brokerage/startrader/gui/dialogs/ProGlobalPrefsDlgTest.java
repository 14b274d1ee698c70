package com.brataza.brokerage.startrader.gui.dialogs;

import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.GlobalPrefsDlgDEPRO;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * Einstellungen of the PRO variant (role granted by the test), logged in with the order entry and no
 * trading line on the desk: every table template is listed, the trading line's and those after it among them.
 */
public class ProGlobalPrefsDlgTest {

	@Test
	public void everyTableTemplateIsListedWithoutATradingLineOnTheDesk() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro();
		StandInProgram.loggedIn();
		try {
			IPanelManager panels = OSGiServices.get(IPanelManager.class);
			GlobalPrefsDlg dialog = onEventThread(() -> { // the desk's order entry, as the view menu loads it
				panels.registerPanel(panels.createBasePanel(OrderEntryPanel.class.getName(), "8", null));
				return GlobalPrefsDlg.getInstance();
			});
			assertSame(GlobalPrefsDlgDEPRO.class, dialog.getClass());
			for (Object template : panels.getPanelsTemplatesConfiguration().values()) {
				if (template instanceof BaseTable) {
					assertNotNull(((IBasePanel) template).getTitle(), dialog.nodeByPanel.get(template));
				}
			}
		} finally {
			StandInProgram.stopServers();
		}
	}
}
