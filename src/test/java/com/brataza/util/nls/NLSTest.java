/*
 * Tests the static NLS lookup against property files written to a temporary folder before any test
 * runs. The NLS setters and loaders are called once in a fixed order, and every test reads the
 * resulting shared state.
 */
package com.brataza.util.nls;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Texts come from the main resource file for the set language and country, then from added
 * sources; a key without text shows as the key.
 */
public class NLSTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadTexts() throws IOException {
		File dir = folder.newFolder("texts");
		write(new File(dir, "Texts.properties"), "greeting", "Hello", "only.base", "Base text");
		write(new File(dir, "Texts_de_DE.properties"), "greeting", "Hallo", "orders", "{0} Auftr\u00e4ge");
		write(new File(dir, "More.properties"), "more.key", "More text");
		// The null parent keeps the lookup to the temporary folder, so no like-named files
		// elsewhere on the classpath interfere.
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);

		NLS.setResourceFilename("Texts");
		NLS.setCountryCode("DE");
		NLS.setLanguageCode("de");
		NLS.initNLS(loader);
		// The extra source is added after initNLS has loaded the main file.
		NLS.addPropertySource("More", loader);
	}

	/**
	 * The arguments are key and text pairs, so an odd count would make the index i + 1 run past
	 * the end.
	 */
	private static void write(File file, String... keysAndTexts) throws IOException {
		Properties p = new Properties();
		for (int i = 0; i < keysAndTexts.length; i += 2) {
			p.setProperty(keysAndTexts[i], keysAndTexts[i + 1]);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// Properties.store writes ISO-8859-1 and escapes the umlaut as a unicode escape, so it
			// is read back unchanged.
			p.store(out, null);
		}
	}

	@Test
	public void textIsTakenForLanguageAndCountryThenFromTheBaseFile() {
		assertEquals("Hallo", NLS.getNLS("greeting"));
		// The key is missing from the de_DE file, so its text comes from Texts.properties.
		assertEquals("Base text", NLS.getNLS("only.base"));
	}

	@Test
	public void addedSourceIsSearchedAfterTheMainFile() {
		assertEquals("More text", NLS.getNLS("more.key"));
	}

	@Test
	public void keyWithoutTextShowsAsTheKey() {
		assertEquals("no.such.key", NLS.getNLS("no.such.key"));
		// An extra parameter does not change the fallback to the key itself.
		assertEquals("no.such.key", NLS.getNLS("no.such.key", "x"));
	}

	@Test
	public void parametersFillThePlaceholders() {
		// The argument 3 replaces {0}.
		assertEquals("3 Auftr\u00e4ge", NLS.getNLS("orders", 3));
	}
}
