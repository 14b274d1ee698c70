/*
 * Checks that ATLookAndFeelColorsSet takes a colour from a child element of the configuration
 * element it is given when that element's text reads as a colour, and otherwise keeps the value it
 * has without any configuration.
 */
package com.brataza.lib.gui.laf.core;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The colours of the look and feel come from the configuration element "configuration.colors.ui".
 */
public class ATLookAndFeelColorsSetTest {

	/**
	 * Parses the XML text as UTF-8 and returns its root element, which is the ui element in the
	 * test.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	@Test
	public void configuredColoursReplaceDefaultsAndUnreadableOnesKeepThem() throws Exception {
		// Built with null, the set holds only its defaults, so its grid colour is the value the
		// unreadable entry must leave in place.
		Color defaultGrid = new ATLookAndFeelColorsSet(null).GRID_COLOR;

		ATLookAndFeelColorsSet colors = new ATLookAndFeelColorsSet(
				parse("<ui><BORDER_COLOR> #102030 </BORDER_COLOR><GRID_COLOR>grey</GRID_COLOR></ui>"));

		// The spaces around " #102030 " do not stop it from being read as red 0x10, green 0x20 and
		// blue 0x30.
		assertEquals(new Color(0x10, 0x20, 0x30), colors.BORDER_COLOR);
		// "grey" is not accepted as a colour, so the grid keeps its default.
		assertEquals(defaultGrid, colors.GRID_COLOR);
	}
}
