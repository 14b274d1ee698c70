package com.brataza.brokerage.startrader.gui.tiles.startrader;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;

/**
 * A tile of the main window, painted in the program's look and feel, asks for no new painting, so
 * the event thread does not paint the window over and over.
 */
public class StartraderTileTest {

	@Test
	public void aPaintedTileAsksForNoFurtherPainting() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ATLookAndFeel.init(new ATLookAndFeelColorsSet(null), "DE", null);
		boolean[] clean = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			StartraderTile tile = new StartraderTile();
			JFrame frame = new JFrame();
			frame.add(tile);
			frame.setSize(200, 100);
			frame.setVisible(true);
			BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
			tile.paint(image.getGraphics());
			RepaintManager.currentManager(tile).markCompletelyClean(tile);
			tile.paint(image.getGraphics());
			clean[0] = RepaintManager.currentManager(tile).getDirtyRegion(tile).isEmpty();
			frame.dispose();
		});
		assertTrue(clean[0]);
	}
}
