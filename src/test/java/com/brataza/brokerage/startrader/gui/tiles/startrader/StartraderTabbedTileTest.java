package com.brataza.brokerage.startrader.gui.tiles.startrader;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.TabbedTile;
import com.brataza.library.gui.tiles.TileFactory;

/**
 * Importing a configuration first removes every panel's tile, the last one of a tabbed tile too.
 * A tab removed with "Inhalt in eigenem Fenster behalten" shows its panel in a window of its own
 * and leaves the other tabs.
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

	@Test
	public void aMiddleTabRemovedWithItsContentKeptInItsOwnWindowLeavesTheOtherTabs() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TileFactory.setFactory(new StartraderTileFactory());
		String[] titles = new String[3];
		SwingUtilities.invokeAndWait(() -> {
			StartraderTabbedTile tabs = new StartraderTabbedTile() {
				protected int getRemoveTabContentStrategy() {
					return TabbedTile.DOCK_OUT; // the choice "Inhalt in eigenem Fenster behalten"
				}
			};
			for (String title : Arrays.asList("Konto", "Depot", "Orderbuch")) {
				tabs.addTab(title, TileFactory.getInstance().getTile(new JLabel(title))); // a panel's tile
			}
			tabs.loadingDone();
			JFrame frame = new JFrame();
			frame.add(tabs);
			frame.setSize(400, 300);
			frame.setVisible(true);

			tabs.setSelectedTab(1); // removed through the menu of its header
			tabs.removeTab(tabs.getSelectedTab());
			titles[0] = String.valueOf(tabs.getTabCount());
			titles[1] = tabs.getTabTitle(0);
			titles[2] = tabs.getTabTitle(tabs.getTabCount() - 1);
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
		assertEquals(Arrays.asList("2", "Konto", "Orderbuch"), Arrays.asList(titles));
	}
}
