package com.brataza.brokerage.startrader.gui.help;

import static com.brataza.brokerage.startrader.StandInProgram.findComponent;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JTabbedPane;

import org.junit.Assume;
import org.junit.Test;

/**
 * The help window started on its own (its main, a tool of the developers) shows its tabs by their
 * texts, as the program's start names the text file.
 */
public class HelpFrameTest {

	@Test
	public void itsMainShowsTheTabsByTheirTexts() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		HelpFrame.main(new String[0]);
		JTabbedPane tabs = onEventThread(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof HelpFrame) {
					return findComponent(frame, JTabbedPane.class);
				}
			}
			return null;
		});
		assertEquals("Inhalt", tabs.getTitleAt(0));
		assertEquals("Suche", tabs.getTitleAt(1));
	}
}
