package com.brataza.brokerage.startrader.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;

/**
 * The file chooser of an export, shown again after a file was chosen in it: closing its window
 * answers cancel, so nothing is written.
 */
public class ExportImportDialogTest {

	@Test
	public void closingTheChooserAfterAnExportAnswersCancel() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		ExportImportDialog chooser = onEventThread(() -> new ExportImportDialog("Export"));
		assertEquals(JFileChooser.APPROVE_OPTION, choose(chooser, window -> {
			chooser.setSelectedFile(new File("Orderbuch.csv"));
			chooser.approveSelection(); // OK
		}));
		assertEquals(JFileChooser.CANCEL_OPTION, choose(chooser,
				window -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)))); // the window's close button
	}

	/** Shows the chooser as an export does and answers it in its window once that shows. */
	private static int choose(ExportImportDialog chooser, Consumer<Window> answer) throws Exception {
		int[] result = { -2 };
		SwingUtilities.invokeLater(() -> result[0] = chooser.showSaveDialog(null));
		waitUntil(() -> chooser.isShowing());
		onEventThread(() -> {
			answer.accept(SwingUtilities.getWindowAncestor(chooser));
			return null;
		});
		waitUntil(() -> result[0] != -2);
		return result[0];
	}
}
