package com.brataza.lib.atcomponents;

import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.Test;

/**
 * Menu items built on an action: the icon named for the action's class in the texts, and an
 * action that outlives its items.
 */
public class AcceleratedMenuItemTest {

	@Test
	public void aDiscardedCheckboxItemIsCollectedWhileItsActionLivesOn() throws InterruptedException {
		Action action = new IconAction();
		WeakReference<Object> item = new WeakReference<Object>(new AcceleratedCheckboxMenuItem(action));

		for (int i = 0; i < 20 && item.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}

		assertNull(item.get());
	}

	static class IconAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
		}
	}
}
