/*
 * Exports the table of the active panel to a file by delegating to ExpExcelOrderAction. The
 * constructor subscribes to panel activation, so the enabled state is recomputed whenever a panel
 * becomes active.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IPanelStateListener;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;

import java.awt.event.ActionEvent;

/**
 * Excel Action.<br>
 */
public class ExpExcelAction extends ScopedAction implements Images, IPanelStateListener {

	public ExpExcelAction() {
		super("ExpExcel");
		OSGiServices.get(IPanelManager.class).addPanelStateListener(this);
	}
	/**
	 * applicationActionPerformed.<br>
	 * <br>
	 *
	 * @param e ActionEvent
	 * @param p IBasePanel
	 *
	 * @return int
	 *
	 * @see com.brataza.brokerage.startrader.gui.actions.ScopedAction#applicationActionPerformed(java.awt.event.ActionEvent, com.brataza.brokerage.startrader.gui.panels.IBasePanel)
	 */
	public int applicationActionPerformed(ActionEvent e, IBasePanel p) {
		try {
			// Panels that are not table containers are rejected with 2 and no message.
			if (!(p instanceof BaseTableContainer))
				return 2;

			// The panel title becomes the suggested file name. Any exception while setting up or
			// running the export shows the "select table" error and returns 2.
			ExpExcelOrderAction eaa = new ExpExcelOrderAction(((BaseTableContainer)p).getBaseTable(), p.getTitle());
			eaa.actionPerformed(e);
		} catch (Exception ex) {
			OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("order.dialog.select.table", p.getComponent());

			return 2;
		}

		return 1;
	} // applicationActionPerformed

	/*
	 * @see com.brataza.brokerage.startrader.gui.core.IPanelStateListener#panelActivated(com.brataza.brokerage.startrader.gui.panels.IBasePanel)
	 */
	public void panelActivated(IBasePanel panel) {
		// The enabled state is recomputed on activation; deactivation changes nothing.
		setEnabled();
	} // panelActivated

	/*
	 * @see com.brataza.brokerage.startrader.gui.core.IPanelStateListener#panelDeactivated(com.brataza.brokerage.startrader.gui.panels.IBasePanel)
	 */
	public void panelDeactivated(IBasePanel panel) {}
} // ExpExcelAction
