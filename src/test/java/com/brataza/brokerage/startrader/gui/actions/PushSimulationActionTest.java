package com.brataza.brokerage.startrader.gui.actions;

import static org.junit.Assert.assertEquals;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;

/**
 * The push simulation frame, in the program started as with -c DE (without its windows): loading
 * files and the example for the chosen push service.
 */
public class PushSimulationActionTest {

	@Test
	public void cancellingTheLoadDialogLoadsNothing() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		File file = File.createTempFile("push", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), "<push/>".getBytes());
		PushSimulationAction action = new PushSimulationAction(null);
		action.replaceDepotNo.setState(false);
		// a chooser that still holds the file of an earlier load, and whose dialog is cancelled
		action.fileChooser = new JFileChooser() {
			public int showOpenDialog(Component parent) {
				return CANCEL_OPTION;
			}
		};
		action.fileChooser.setSelectedFile(file);
		String text = onEventThread(() -> {
			PushSimulationAction.PushSimulationFrame frame = action.new PushSimulationFrame();
			frame.load();
			frame.dispose();
			return frame.textArea.getText();
		});
		assertEquals("", text);
	}

	@Test
	public void theDepotExampleKeepsTheDepotService() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		PushSimulationAction action = new PushSimulationAction(null);
		action.replaceDepotNo.setState(false);
		Object service = onEventThread(() -> {
			PushSimulationAction.PushSimulationFrame frame = action.new PushSimulationFrame();
			frame.serviceSelector.setSelectedItem("Depot");
			frame.loadExample();
			frame.dispose();
			return frame.serviceSelector.getSelectedItem();
		});
		assertEquals("Depot", service);
	}
}
