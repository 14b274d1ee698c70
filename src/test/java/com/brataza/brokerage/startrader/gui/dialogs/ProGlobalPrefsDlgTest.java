package com.brataza.brokerage.startrader.gui.dialogs;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.GlobalPrefsDlgDEPRO;

/**
 * Einstellungen of the PRO variant (role granted by the test), with no trading line on the desk:
 * every table template is listed, the trading line's and those after it among them.
 */
public class ProGlobalPrefsDlgTest {

	@Test
	public void everyTableTemplateIsListedWithoutATradingLineOnTheDesk() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.startPro();
		StandInProgram.loggedIn();
		GlobalPrefsDlgTest.assertEveryTableTemplateIsListed(GlobalPrefsDlgDEPRO.class);
	}
}
