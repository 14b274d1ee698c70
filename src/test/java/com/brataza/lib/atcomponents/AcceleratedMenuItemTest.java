/*
 * Holds two independent checks. One registers a resource bundle whose key names the nested action
 * class, then records the number passed to a getIcon override. The other drops the only strong
 * reference to a checkbox item while its action stays referenced.
 */
package com.brataza.lib.atcomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ListResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import org.junit.Test;

/**
 * Menu items built on an action: the icon named for the action's class in the texts, and an
 * action that outlives its items.
 */
public class AcceleratedMenuItemTest {

	private static int askedIconNumber = -1;

	@Test
	public void theIconNumberNamedForTheActionIsAskedFor() {
		ClassResolver.setCountry("DE");
		NLS.addPropertySource(Texts.class.getName(), null);

		new AcceleratedMenuItem(new IconAction()) {
			protected Icon getIcon(int i) {
				askedIconNumber = i;
				return null;
			}
		};

		assertEquals(12, askedIconNumber);
	}

	@Test
	public void aDiscardedCheckboxItemIsCollectedWhileItsActionLivesOn() throws InterruptedException {
		Action action = new IconAction();
		WeakReference<Object> item = new WeakReference<Object>(new AcceleratedCheckboxMenuItem(action));

		// Collection can only be requested, so it retries up to twenty times with short pauses and
		// stops once the item is gone.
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

	public static class Texts extends ListResourceBundle {
		protected Object[][] getContents() {
			// The 12 after the colon is the number the first test expects getIcon to receive. The
			// key uses the nested class's name with its dollar sign.
			return new Object[][] { { "icon.AcceleratedMenuItemTest$IconAction", "x:12" } };
		}
	}
}
