package com.brataza.brokerage.startrader.util.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.NodeList;

import com.brataza.util.config.XmlBaseConfig;

/**
 * The user configuration of an older version is brought to this version's names at start, as
 * UserConfigUpdateDE does for one older than 4.8.00: the texts of its key map name the classes
 * under their new package.
 */
public class UserConfigUpdateTest {

	@Test
	public void eachKeyOfTheKeyMapGetsTheNewPackageInItsText() throws Exception {
		XmlBaseConfig xml = new XmlBaseConfig(new ByteArrayInputStream(("<user><application><keymap>"
				+ "<key>com.old.a.Action</key><key>com.old.b.Action</key></keymap></application></user>").getBytes(StandardCharsets.UTF_8)));
		UserConfigUpdate.changeUserXML(".old.", ".brataza.", new String[][] { { "application", "keymap", "key" } }, xml);
		NodeList keys = xml.getDocument().getElementsByTagName("key");
		assertEquals("com.brataza.a.Action", keys.item(0).getTextContent());
		assertEquals("com.brataza.b.Action", keys.item(1).getTextContent());
	}
}
