package com.brataza.brokerage.startrader.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;

import org.junit.After;
import org.junit.Test;

import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.util.nls.NLS;

/**
 * The global configuration shipped for DE and DE PRO is found where GlobalConf loads it
 * (config/&lt;company&gt;[/&lt;modification&gt;]/global.xml on the class path) and gives what start-up
 * reads: the text file of the login, the locale and the colours of the look and feel.
 */
public class GlobalConfTest {

	@After
	public void resetTexts() {
		NLS.setResourceFilename(null);
		NLS.initNLS(null);
	}

	@Test
	public void shippedConfigurationGivesWhatStartUpReads() throws Exception {
		for (String file : new String[] { "config/de/global.xml", "config/de/pro/global.xml" }) {
			GlobalConf conf = new GlobalConf();
			conf.loadFileByName(file);

			NLS.setResourceFilename(conf.getString("application.resourcefile"));
			NLS.initNLS(GlobalConf.class.getClassLoader());
			assertEquals(file, "Benutzerkennung", NLS.getNLS("UserId"));
			assertEquals(file, "de_DE", conf.getBaseString("program", "locale"));
			assertNotNull(file, conf.getElement("configuration.colors.ui"));
			assertEquals(file, new Color(0x2B4C7E), new ATLookAndFeelColorsSet(conf.getElement("configuration.colors.ui")).PRIMARY_ELEMENTS_COLOR);
		}
	}

	/** Callers name the system settings with the section ("gui.controls"); it is read once. */
	@Test
	public void elementKeyWithTheGuiSectionIsReadInIt() throws Exception {
		GlobalConf conf = new GlobalConf();
		conf.loadFileByName("config/de/global.xml");
		assertNotNull(conf.getElement("gui.configuration.colors.ui"));
		assertSame(conf.getElement("configuration.colors.ui"), conf.getElement("gui.configuration.colors.ui"));
	}
}
