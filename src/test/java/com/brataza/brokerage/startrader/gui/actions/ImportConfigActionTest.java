package com.brataza.brokerage.startrader.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;

import java.awt.GraphicsEnvironment;
import java.util.Collections;

import javax.swing.JMenu;

import org.junit.Assume;
import org.junit.Test;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.IBusinessModel;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileFactory;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.lib.gui.laf.core.ATLookAndFeel;
import com.brataza.lib.gui.laf.core.ATLookAndFeelColorsSet;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;

/**
 * Einstellungen importieren, logged in with the main window, after the imported configuration is read: the
 * desk is built anew, and each item of the view menu (Ansicht) toggles a panel of the new desk and is ticked
 * where that panel shows.
 */
public class ImportConfigActionTest {

	@Test
	public void theViewMenuFollowsTheImportedDesk() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.loggedIn();
		try {
			IPanelManager panels = OSGiServices.get(IPanelManager.class);
			IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
			JMenu view = onEventThread(() -> {
				// as the program's start does with its windows
				OSGiServices.getBundleContext().registerService(IBusinessModel.class.getName(), BusinessModel.getInstance(), null);
				TileFactory.setFactory(new StartraderTileFactory());
				ATLookAndFeel.init(new ATLookAndFeelColorsSet(OSGiServices.get(IConfigurationService.class).getElement("configuration.colors.ui")), "DE", null);
				ApplicationFrame frame = new ApplicationFrame();
				// what the action does once the file is imported
				panels.importConfiguration(config.getElement("configuration.panels.TILESTRUCT"),
						config.getElement("configuration.panels.invisible"), null);
				frame.reloadMainPanel();
				return frame.getJMenuBar().getMenu(1);
			});
			assertTrue(view.getItemCount() > 0);
			for (int i = 0; i < view.getItemCount(); i++) {
				PanelVisibilityAction action = (PanelVisibilityAction) view.getItem(i).getAction();
				assertTrue(view.getItem(i).getText(), Collections.list(panels.getPanels()).contains(action.basePanel));
				assertEquals(view.getItem(i).getText(), action.basePanel.isPanelVisible(), view.getItem(i).isSelected());
			}
		} finally {
			StandInProgram.stopServers();
		}
	}
}
