/*
 * Drives the settings export through its dialogs on a temporary folder. The chooser is given a
 * name without the suffix, the overwrite warning that follows is cancelled, and the chooser shown
 * again is cancelled too. The existing file's lines must then be unchanged. Each dialog step runs
 * on the event thread once waitUntil sees that dialog showing.
 */
package com.brataza.brokerage.startrader.gui.actions;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.showing;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.dialogs.ExportImportDialog;

/**
 * Einstellungen exportieren: a name typed without ".xml" is written with it, so a file of that name
 * with ".xml" is overwritten only after the overwrite warning.
 */
public class ExportConfigActionTest {

	@Test
	public void aNameWithoutTheSuffixWarnsOfTheFileItWouldOverwrite() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		// The folder holds cfg.xml with known content, which is the file that the name "cfg" is
		// expected to resolve to.
		File folder = Files.createTempDirectory("export").toFile();
		File existing = new File(folder, "cfg.xml");
		List<String> saved = Arrays.asList("<config>saved before</config>");
		Files.write(existing.toPath(), saved);
		// The action is queued on the event thread without waiting for it, so the test thread
		// stays free to find and answer the dialogs it shows.
		SwingUtilities.invokeLater(() -> new ExportConfigAction().applicationActionPerformed(null));
		waitUntil(() -> showing(ExportImportDialog.class) != null);
		onEventThread(() -> {
			ExportImportDialog chooser = showing(ExportImportDialog.class);
			chooser.setSelectedFile(new File(folder, "cfg")); // typed without the suffix
			chooser.approveSelection(); // OK
			return null;
		});
		waitUntil(() -> showing(JOptionPane.class) != null); // the overwrite warning
		onEventThread(() -> {
			JOptionPane warning = showing(JOptionPane.class);
			warning.setValue(warning.getOptions()[1]); // Abbrechen: the chooser shows again
			return null;
		});
		waitUntil(() -> showing(ExportImportDialog.class) != null);
		onEventThread(() -> {
			showing(ExportImportDialog.class).cancelSelection();
			return null;
		});
		// Waiting for the chooser to close lets the action finish before the file is read back;
		// the lines match only if nothing was written.
		waitUntil(() -> showing(ExportImportDialog.class) == null);
		assertEquals(saved, Files.readAllLines(existing.toPath()));
	}
}
