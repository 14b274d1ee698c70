package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.actions.SaveChartTemplateAction;
import com.brataza.brokerage.startrader.gui.panels.chart.AbstractChartPanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

/**
 * A warning dialog for closing a chart. Saving stores the chart as a personal chart.
 */
public class CloseChartWarningDialog extends CloseWarningDialog {

	static Logger logger = Logger.getLogger(CloseChartWarningDialog.class.getName());

	private static String dialogTitle = NLS.getNLS("dialog.warning.chart.close.title");

	private AbstractChartPanel chartPanel;

	public CloseChartWarningDialog(AbstractChartPanel chartPanel) {
		super(chartPanel, dialogTitle);
		this.chartPanel = chartPanel;
		// only a chart with a chart tool can be saved
		save.setVisible(chartPanel instanceof IChartPanel);
	}

	@Override
	public void setShowAgain() {
		OSGiServices.get(IUserConfiguration.class).setShowCloseChartWarning(!checkbox.isSelected());
	}

	@Override
	public String getIconReference() {
		return "DeleteChartIcon";
	}

	@Override
	public String getCloseText() {
		return NLS.getNLS("dialog.warning.chart.close.text");
	}

	/**
	 * Hides this warning while the save dialog is open, then closes with the save's result, so a
	 * cancelled save also cancels the close.
	 */
	@Override
	protected void save() {
		setVisible(false);
		int result = 2;
		try {
			result = new SaveChartTemplateAction((IChartPanel) chartPanel, 0).applicationActionPerformed(null, chartPanel);
		} catch (Exception e) {
			logger.log(1, e);
		}
		closeDialog(result);
	}
}
