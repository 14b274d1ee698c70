package com.brataza.brokerage.startrader.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

import org.junit.After;
import org.junit.Test;

import com.brataza.brokerage.startrader.gui.help.HelpTreeModel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.util.ClassResolver;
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

	/**
	 * The settings that jobs read without a default are there for DE and DE PRO, and the files
	 * they name are shipped: the sounds, the help pages (as the help tree reads them, for -c DE)
	 * and the key store of the interface's secure mode, which opens with its password.
	 */
	@Test
	public void settingsAndFilesTheJobsReadAreShipped() throws Exception {
		for (String file : new String[] { "config/de/global.xml", "config/de/pro/global.xml" }) {
			GlobalConf conf = new GlobalConf();
			conf.loadFileByName(file);
			assertEquals(file, "demo-user", conf.getString("demo.account"));
			assertNotNull(file, conf.getColor("configuration.pressureBar.sellColor"));
			assertTrue(file, conf.getBoolean("configuration.tableMultiConfigSetEditable"));
			assertTrue(file, conf.getString("push.intradaylist.resolution").startsWith("CODE_RESOLUTION="));
			assertEquals(file, 4, conf.getElement("charts.presets").getElementsByTagName("preset").getLength());
			for (String sound : new String[] { "alertSounds.highLimitSoundName", "alertSounds.lowLimitSoundName", "pushExecutions.soundName" }) {
				assertNotNull(sound, ClassResolver.getResource("sounds/de/" + conf.getString("configuration." + sound)));
			}
		}
		ClassResolver.setCountry("DE");
		HelpTreeModel help = new HelpTreeModel();
		help.rebuild();
		assertEquals("Hilfe", help.getModel().getRoot().toString().trim());
		assertEquals(8, help.getModel().getChildCount(help.getModel().getRoot()));

		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(ClassLoader.getSystemResourceAsStream("config/externalapi.key"), "externalapi".toCharArray());
		KeyManagerFactory.getInstance("SunX509").init(keys, "externalapi".toCharArray());
	}
}
