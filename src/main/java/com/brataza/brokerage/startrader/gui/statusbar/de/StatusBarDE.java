/*
 * Extends the status bar setup by appending four action buttons to the button toolbar and
 * registering two more application toolbars: a one-click trading toolbar and an account toolbar.
 * The account toolbar holds a clearing account combo box fed from the root account destination of
 * IAccountServiceDE. The toolbar, destination and combo box are kept in protected fields.
 */
package com.brataza.brokerage.startrader.gui.statusbar.de;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.controls.de.ClearingAccountComboBoxDE;
import com.brataza.brokerage.startrader.gui.statusbar.OneClickTradingToolBar;
import com.brataza.brokerage.startrader.gui.statusbar.StatusBar;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.source.IAccountDestination;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.UIManager;

public class StatusBarDE extends StatusBar {
	static Logger logger = Logger
			.getLogger(StatusBarDE.class.getName());

	protected CToolBar accountToolBar;

	protected IAccountDestination<IAccountDE> accountDestination;

	protected ClearingAccountComboBoxDE accountComboBox;

	/**
	 * add additional control to toolbar.
	 */
	protected void addAdditionalButtons() {
		// The base buttons are added first, so these four follow them in the toolbar.
		super.addAdditionalButtons();
		// Each button is created for buttonsToolbar from its action name and appended in the order
		// shown.
		AbstractButton button0 = newButton(buttonsToolbar, "FTOrderAction", null);
		buttonsToolbar.add(button0);

		AbstractButton button = newButton(buttonsToolbar, "FTHighspeedFuturesAction", null);
		buttonsToolbar.add(button);

		AbstractButton button2 = newButton(buttonsToolbar, "MLOverviewAction", null);
		buttonsToolbar.add(button2);

		AbstractButton button3 = newButton(buttonsToolbar, "StartCFDAction", null);
		buttonsToolbar.add(button3);

		// One-Click Trading
		ApplicationFrame.addToolBar(new OneClickTradingToolBar());

		accountToolBar = new CToolBar("Account");
		accountToolBar.setOpaque(true);
		// If the UI defaults hold no TOOL_BAR_BACKGROUND colour, UIManager returns null and the
		// toolbar uses its parent's background.
		accountToolBar.setBackground(UIManager
				.getColor("TOOL_BAR_BACKGROUND"));

		accountComboBox = ClearingAccountComboBoxDE.create(true);
		// The width stays at 300, while the height may grow from 16 to at most 20.
		accountComboBox.setPreferredSize(new Dimension(300, 16));
		accountComboBox.setMaximumSize(new Dimension(300, 20));
		accountDestination = OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination();
		// The destination is set before the combo box goes into the toolbar, so it has its source
		// when first shown.
		accountComboBox.setAccountSource(accountDestination);

		accountToolBar.add(accountComboBox);
		accountToolBar.setXPos(1.3f);

		// The toolbar is registered only after the combo box has been added to it.
		ApplicationFrame.addToolBar(accountToolBar);
		}
}
