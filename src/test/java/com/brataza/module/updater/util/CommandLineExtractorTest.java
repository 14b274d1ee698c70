package com.brataza.module.updater.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The updater keeps its own options (-u...) and hands every other argument on to the program; the
 * update server of -uu becomes work.host, without which the program starts without update.
 */
public class CommandLineExtractorTest {

	private String savedWorkHost;

	@Before
	public void saveWorkHost() {
		savedWorkHost = System.getProperty("work.host");
		System.clearProperty("work.host");
	}

	@After
	public void restoreWorkHost() {
		if (savedWorkHost == null) {
			System.clearProperty("work.host");
		} else {
			System.setProperty("work.host", savedWorkHost);
		}
	}

	@Test
	public void updaterOptionsAreKeptAndProgramArgumentsHandedOn() {
		Parameters parameters = new Parameters();
		CommandLineExtractor extractor = new CommandLineExtractor(new String[] { "-ud", "/opt/at", "-c", "DE", "-ua", "-m", "PRO",
				"-uu", "https://updates.example:8443/update/version.xml", "-s", "https://server.example/at/", "-demo" }, parameters);

		assertEquals(Arrays.asList("-c", "DE", "-m", "PRO", "-s", "https://server.example/at/", "-demo"), parameters.getParamList());
		assertEquals("/opt/at", extractor.getWorkDirectory());
		assertEquals("https://updates.example:8443/update/version.xml", extractor.getUpdateXmlUrl());
		assertTrue(extractor.isAdminMode());
		// the company code in lower case is the language of version.xml
		assertEquals("de", parameters.getLanguage());
		assertEquals("PRO", extractor.getModification());
		assertEquals("updates.example", System.getProperty("work.host"));
	}

	@Test
	public void withoutUpdateUrlThereIsNoUpdateServer() {
		Parameters parameters = new Parameters();
		CommandLineExtractor extractor = new CommandLineExtractor(new String[] { "-c", "DE" }, parameters);

		assertNull(extractor.getUpdateXmlUrl());
		assertNull(System.getProperty("work.host"));
		assertEquals(false, extractor.isAdminMode());
	}
}
