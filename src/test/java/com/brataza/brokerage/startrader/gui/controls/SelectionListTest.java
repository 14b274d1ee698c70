/*
 * Tests SelectionList press handling by dispatching synthetic presses straight to a list that is
 * never shown. A Ctrl press on the second row must toggle only that row, while row 0 stays
 * selected. A press on an empty list must not throw.
 */
package com.brataza.brokerage.startrader.gui.controls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import com.brataza.brokerage.startrader.gui.core.SimpleConfigItem;

/**
 * A press on a selection list's row (a column list of a table's settings) checks or unchecks the
 * row pressed.
 */
public class SelectionListTest {

	@Test
	public void aCtrlPressOnASecondRowTogglesThatRow() {
		SelectionList list = new SelectionList();
		SimpleConfigItem first = new SimpleConfigItem("Name", false, true);
		SimpleConfigItem second = new SimpleConfigItem("Kurs", false, true);
		list.add(first);
		list.add(second);
		list.setSelectedIndex(0);
		press(list, list.getCellBounds(1, 1), InputEvent.CTRL_DOWN_MASK);
		// The selected first row stays unconfigured, so only the pressed row changed.
		assertFalse(first.isItemConfigured());
		assertTrue(second.isItemConfigured());
	}

	@Test
	public void aPressOnAnEmptyListTogglesNothing() {
		SelectionList list = new SelectionList();
		// A fixed rectangle stands in for a cell because the list has no rows. The test passes if
		// the dispatch throws nothing.
		press(list, new Rectangle(0, 0, 10, 10), 0);
	}

	private static void press(SelectionList list, Rectangle cell, int modifiers) {
		// The press lands 2 pixels inside the cell's top-left corner, with the left-button mask
		// added to the given modifiers.
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK,
				cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
	}
}
