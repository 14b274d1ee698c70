/*
 * Closes a popup menu, then assigns a new global menu font, and expects the font read before
 * closing to be unchanged.
 */
package com.brataza.brokerage.startrader.gui.menus;

import static org.junit.Assert.assertEquals;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.core.ConfigurableObject;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

import java.awt.Font;

import org.junit.Test;

/**
 * A popup menu takes the global menu font while it is open; once closed it is let go.
 */
public class AbstractBaseMenuTest {

	@Test
	public void aClosedMenuNoLongerTakesTheGlobalMenuFont() {
		AbstractBaseMenu menu = new AbstractBaseMenu() {
			// No panel source is needed, since only the font handling is exercised.
			public IBasePanel getSource() {
				return null;
			}
		};
		Font before = menu.getFont();
		menu.close();

		ConfigurationKeeper fonts = new ConfigurationKeeper();
		fonts.putObject(FontConfigurable.MENU_FONT, new Font("Dialog", Font.BOLD, 31));
		// A bold 31-point font is pushed globally; a menu still registered would take it and fail
		// the equality.
		GlobalFontConfiguration.getInstance().assignConfiguration(fonts, ConfigurableObject.FONT_CONFIGURATION);

		assertEquals(before, menu.getFont());
	}
}
