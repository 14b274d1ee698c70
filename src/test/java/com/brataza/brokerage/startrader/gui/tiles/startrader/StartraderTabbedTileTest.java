package com.brataza.brokerage.startrader.gui.tiles.startrader;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.TileFactory;

/**
 * Importing a configuration first removes every panel's tile, the last one of a tabbed tile too.
 */
public class StartraderTabbedTileTest {

	@Test
	public void theLastTabsTileCanBeRemoved() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StartraderTabbedTile tabs = new StartraderTabbedTile();
		BaseTile panelTile = TileFactory.getInstance().getTileContainer();
		tabs.addTab("Konto", panelTile);
		tabs.loadingDone();

		// as PanelManager.removePanel removes a panel's tile
		panelTile.removeAndValidate();

		assertEquals(0, tabs.getTabCount());
	}
}
