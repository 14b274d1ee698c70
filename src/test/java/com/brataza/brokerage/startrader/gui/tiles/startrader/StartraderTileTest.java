package com.brataza.brokerage.startrader.gui.tiles.startrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.DefaultTileDnDControler;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileDivider;
import com.brataza.library.gui.tiles.TileFactory;

/**
 * A tile of the main window, painted in the program's look and feel, asks for no new painting, so
 * the event thread does not paint the window over and over. A tile dropped beside the first tile of
 * a row leaves that tile its place, and a divider dragged with a key held scales the tiles behind it.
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

	@Test
	public void aTileDroppedAtTheRightOfTheFirstTileOfARowLeavesThatTileItsPlace() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		int[] width = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			TileContainer row = row("Watchlist", "Ordervorlagen");
			BaseTile first = (BaseTile) row.getComponent(0);
			// released on the right part of the first tile, as a user drops a tile's handle there
			DefaultTileDnDControler.getInstance().dropTile(first, TileFactory.getInstance().getTile(new JLabel("Alarme")), new Point(190, 50));
			row.doLayout();
			width[0] = first.getWidth();
		});
		assertTrue(width[0] > 0);
	}

	@Test
	public void aDividerDraggedWithAKeyHeldScalesTheTilesBehindIt() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		double[] position = new double[1];
		SwingUtilities.invokeAndWait(() -> {
			TileContainer row = row("Watchlist", "Kontostand", "Alarme");
			TileDivider divider = (TileDivider) row.getComponent(1);
			divider.dragStarted(1, 1);
			divider.changeModifier(new KeyEvent(divider, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
			divider.dragEnd(101, 1); // 100 of 400 pixels to the right, from 1/3 to 7/12
			position[0] = ((TileDivider) row.getComponent(3)).getPosition();
		});
		assertEquals(19 / 24d, position[0], 0.001); // 2/3 scaled toward the end: 1 - 1/3 * 5/8
	}

	/** A row of tiles of equal width, 400 by 100 pixels. */
	private static TileContainer row(String... titles) {
		TileContainer row = TileFactory.getInstance().getTileContainer();
		row.setOrientation(TileContainer.HORIZONTAL);
		for (int i = 0; i < titles.length; i++) {
			row.addTile(TileFactory.getInstance().getTile(new JLabel(titles[i])), (double) i / titles.length);
		}
		row.setSize(400, 100);
		row.doLayout();
		return row;
	}
}
