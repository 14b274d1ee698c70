/*
 * Tests XmlBaseConfig by parsing a fixed XML text from UTF-8 bytes, or by building a config from a
 * root name, setting values and saving it to a stream. Each test then checks the typed getters,
 * the lookups of missing keys, and the search for an element further down. After a save, the
 * output is parsed again, so written values are checked only as a fresh parse sees them.
 */
package com.brataza.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Values are read and written by dotted keys below the root element, typed, and survive saving.
 */
public class XmlBaseConfigTest {

	/**
	 * Holds one well-formed integer (socket), one non-numeric value under an integer-looking name
	 * (number) and one boolean. Values sit two and three levels below the root.
	 */
	private static final String XML = "<config><gui><application><socket>4242</socket><keymap>"
			+ "<key Name=\"Ctrl+112\">Buy</key></keymap></application>"
			+ "<configuration><confirmbuysell>false</confirmbuysell><number>x1</number></configuration></gui>"
			+ "<user_common><program><company>DE</company></program></user_common></config>";

	private static XmlBaseConfig parse(String xml) throws Exception {
		return new XmlBaseConfig(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void typedValuesAreReadByDottedKeys() throws Exception {
		XmlBaseConfig conf = parse(XML);

		assertEquals("DE", conf.getString("user_common.program.company"));
		assertEquals(Integer.valueOf(4242), conf.getInteger("gui.application.socket"));
		assertEquals(Boolean.FALSE, conf.getBoolean("gui.configuration.confirmbuysell"));
	}

	@Test
	public void missingOrUnreadableValuesAreNullOrTheDefault() throws Exception {
		XmlBaseConfig conf = parse(XML);

		assertNull(conf.getString("gui.configuration.nothing"));
		// The element exists, but "x1" is no integer, so the result is null rather than an
		// exception.
		assertNull(conf.getInteger("gui.configuration.number"));
		// Uses the section, key and default form; the key is absent, so the given default comes
		// back.
		assertEquals(Boolean.TRUE, conf.getBoolean("gui.configuration", "nothing", Boolean.TRUE));
	}

	@Test
	public void keyWithoutSectionFindsTheElementFurtherDown() throws Exception {
		XmlBaseConfig conf = parse(XML);

		assertEquals("Buy", conf.getElement("application.keymap").getTextContent());
		// The strict lookup starts directly below the root, where there is only gui, so the same
		// key finds nothing.
		assertNull(conf.getStrictPathElement("application.keymap"));
	}

	@Test
	public void valuesWrittenArePathsReadBackAfterSaving() throws Exception {
		XmlBaseConfig conf = new XmlBaseConfig("config");
		conf.setString("user_1.gui", "configuration.colors.buyColor", "x");
		// The second write goes to the same key as the string above; the check after saving
		// expects the hex colour, so it replaces the earlier value.
		conf.setColor("user_1.gui", "configuration.colors.buyColor", new Color(0, 0, 255));
		conf.setRectangle("user_1.gui.frame", new Rectangle(1, 2, 300, 400));
		conf.setBoolean("user_1.gui", "logging", true);
		Hashtable<String, String> keys = new Hashtable<String, String>();
		keys.put("Ctrl+112", "Buy");
		conf.setElements(keys, "user_1.gui.application.keymap", "key");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		conf.sendToStream(out);
		// Parses the saved bytes anew, so each check covers both writing and re-reading.
		XmlBaseConfig read = parse(out.toString("UTF-8"));

		assertEquals("#0000FF", read.getString("user_1.gui.configuration.colors.buyColor"));
		assertEquals(new Rectangle(1, 2, 300, 400), BaseConfImpl.convertRectangle(read.getString("user_1.gui.frame")));
		assertEquals(Boolean.TRUE, read.getBoolean("user_1.gui.logging"));
		// The path leaves out gui and relies on the search further down; the map key became the
		// Name attribute that selects the element.
		assertEquals("Buy", read.getElement("user_1.application.keymap.key", "Name", "Ctrl+112").getTextContent());
	}

	@Test
	public void encryptedTextDecryptsWithTheSameKeyOnly() {
		XmlBaseConfig conf = new XmlBaseConfig("config");
		conf.setEncryptionString("user_1.");
		String crypted = conf.encrypt("secret");

		assertFalse(crypted.contains("secret"));
		assertEquals("secret", conf.decrypt(crypted));
		conf.setEncryptionString("user_2.");
		String withOtherKey;
		try {
			withOtherKey = conf.decrypt(crypted);
		} catch (IllegalArgumentException e) {
			withOtherKey = null;
		}
		// A different key may either fail with IllegalArgumentException or yield other text; both
		// count as passing.
		assertNotEquals("secret", withOtherKey);
	}
}
