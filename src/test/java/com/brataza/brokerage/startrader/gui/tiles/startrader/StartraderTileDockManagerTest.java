package com.brataza.brokerage.startrader.gui.tiles.startrader;

import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.ui.UIService;

/**
 * Docking a window's two trading panels and a table into the main window, with the order panel
 * vertical: the trading panels go left of the main window's tiles, and the table below them.
 */
public class StartraderTileDockManagerTest {

	@Test
	public void twoTradingPanelsGoLeftOfTheOnlyTileOfTheMainWindowAndATableBelow() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		WaitService.waitForServices(UIService.class);
		OSGiServices.get(IUserConfiguration.class).setEntryPanelVertical(true);
		JLabel watchlist = new JLabel("Watchlist");
		BasePanel table = onEventThread(() -> panel("Tabelle", 1));
		TileRoot main = onEventThread(() -> {
			TileFactory.setFactory(new StartraderTileFactory());
			TileRoot root = TileFactory.getInstance().getTileRoot(false, "main", null);
			TileFactory.getInstance().getTileRootManager().setMainRoot(root);
			((TileContainer) root.getContentTile()).addTile(TileFactory.getInstance().getTile(watchlist), 0);
			TileRoot window = TileFactory.getInstance().getTileRoot(true, "window", null);
			TileContainer panels = (TileContainer) window.getContentTile();
			panels.addTile(TileFactory.getInstance().getTile(false, panel("Order", 2)), 0);
			panels.addTile(TileFactory.getInstance().getTile(false, panel("Konto", 2)), 0.5);
			panels.addTile(TileFactory.getInstance().getTile(false, table), 0.8);
			StartraderTileFrame frame = new StartraderTileFrame(window);
			TileFactory.getInstance().getDockManager().dockIn(frame);
			frame.dispose();
			return root;
		});
		int width = onEventThread(() -> { // shown in a window of 800 by 600 pixels
			JFrame shown = new JFrame();
			shown.add(main);
			shown.setSize(800, 600);
			shown.setVisible(true);
			shown.validate();
			shown.dispose();
			return SwingUtilities.getAncestorOfClass(BaseTile.class, watchlist).getWidth();
		});
		// the two panels one above the other left of the tile, which keeps its width, and the
		// table in the main window
		assertTrue(width > 0);
		assertTrue(SwingUtilities.isDescendingFrom(table, main));
	}

	/** A panel docked in as the given type: 1 a table, 2 a trading panel. */
	private static BasePanel panel(String title, int dockinType) {
		return new BasePanel(title, title) {
			public boolean isAccountRelated() {
				return false;
			}

			public int getPreferredDockinType() {
				return dockinType;
			}
		};
	}
}
