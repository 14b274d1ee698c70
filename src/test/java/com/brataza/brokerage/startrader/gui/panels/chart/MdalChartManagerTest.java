package com.brataza.brokerage.startrader.gui.panels.chart;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.settings.UserConfigLocation;

import com.extensions.chart.gui.core.ChartToolPanel;

/**
 * A chart saved as a template is written to the user's configuration file.
 */
public class MdalChartManagerTest {

	@Test
	public void aSavedTemplateIsWrittenToTheUserFile() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		// Done before saving, in the program's own order.
		ChartInitializer.initialize(); // as the program does before its first chart

		MdalChartManager.getInstance().saveChart(new ChartToolPanel(new ArrayList<Class>()), "Vorlage A", 1);

		String userXml = OSGiServices.get(IApplicationSettingsService.class).getValue(UserConfigLocation.class);
		// The whole file is read as UTF-8 text and searched only for the template name.
		assertTrue(new String(Files.readAllBytes(new File(userXml).toPath()), "UTF-8").contains("Vorlage A"));
	}
}
