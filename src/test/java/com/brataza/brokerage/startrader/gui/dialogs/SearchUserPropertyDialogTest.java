package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.util.Util;

/**
 * The dialog that looks for a user configuration, in the program started as with -c DE (without its
 * windows): the automatic search, which on Linux walks the user home, fills the list on the event
 * thread.
 */
public class SearchUserPropertyDialogTest {

	@Test
	public void theAutomaticSearchAddsItsFindsOnTheEventThread() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Assume.assumeTrue(Util.isLinuxOs());
		StandInProgram.start();
		List<Boolean> addedOnEventThread = new CopyOnWriteArrayList<Boolean>();
		SearchUserPropertyDialog dialog = onEventThread(() -> {
			SearchUserPropertyDialog d = new SearchUserPropertyDialog();
			d.getListModel().addListDataListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
					addedOnEventThread.add(SwingUtilities.isEventDispatchThread());
				}

				public void intervalRemoved(ListDataEvent e) {
				}

				public void contentsChanged(ListDataEvent e) {
				}
			});
			d.getBtnAutomatic().doClick();
			return d;
		});
		dialog.getAs().join(10000);
		onEventThread(() -> {
			dialog.dispose();
			return null;
		});
		// the user.xml that the start wrote into the user home
		assertEquals(1, addedOnEventThread.size());
		assertEquals(true, addedOnEventThread.get(0));
	}
}
