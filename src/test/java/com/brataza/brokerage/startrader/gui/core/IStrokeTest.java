package com.brataza.brokerage.startrader.gui.core;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * A keyboard shortcut as the action manager writes it into the user's settings and reads it back
 * at the next start: AltGr+A stays AltGr+A.
 */
public class IStrokeTest {

	@Test
	public void anAltGraphShortcutReadsBackAsWritten() {
		IStroke altGraphA = new IStroke(KeyEvent.ALT_GRAPH_MASK, KeyEvent.VK_A);
		IStroke read = IStroke.getStrokeFromString(IStroke.getStringFromKeyForWrite(altGraphA));
		assertEquals(KeyEvent.ALT_GRAPH_MASK, read.getModifier());
	}
}
