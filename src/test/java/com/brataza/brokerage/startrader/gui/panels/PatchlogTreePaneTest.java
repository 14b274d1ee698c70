package com.brataza.brokerage.startrader.gui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.actions.PatchlogAction;
import com.brataza.brokerage.startrader.gui.dialogs.PatchlogDialog;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;

/**
 * The patch log (Hilfe > Änderungen) lists the versions of the installed version.xml by their
 * number, whatever other attributes the version element has; its dialog is built on the event
 * thread.
 */
public class PatchlogTreePaneTest {

	@Test
	public void listsEachVersionByItsNumber() throws Exception {
		File versionXml = new File(ATHomeDirHandler.getInstance().getWorkDir() + "config/version.xml");
		versionXml.getParentFile().mkdirs();
		Files.write(versionXml.toPath(), Arrays.asList("<version num=\"1.0\" language=\"de\" compatible=\"true\">",
				"<description>[b]Version 1.0[/b]</description></version>"), StandardCharsets.ISO_8859_1);
		JTree tree = (JTree) ((JScrollPane) new PatchlogTreePane().getLeftComponent()).getViewport().getView();
		assertEquals("1.0", ((DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0)).getUserObject());
	}

	@Test
	public void aenderungenBuildsItsDialogOnTheEventThread() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		boolean[] built = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			new PatchlogAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "")); // Hilfe > Änderungen
			// there once the menu entry's action returns, not made meanwhile on another thread
			for (Window window : Window.getWindows()) {
				built[0] |= window instanceof PatchlogDialog;
				window.dispose();
			}
		});
		assertTrue(built[0]);
	}
}
