/*
 * Chooses the component that draws an alert-configuration cell. An enumeration value that is
 * non-null and whose system value is not "1" gets this plain label. Every other value gets one of
 * the two panels passed to the constructor, picked by the row's alert source.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.tables.model.AlertTickerTableModel;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AlertConfigurationCellRenderer extends DefaultTableCellRenderer {

	protected JPanel	chartAlertConfigPanel;
	protected JPanel	atAlertConfigPanel;

	public AlertConfigurationCellRenderer(JPanel chartAlertConfigPanel, JPanel atAlertConfigPanel) {
		this.chartAlertConfigPanel = chartAlertConfigPanel;
		this.atAlertConfigPanel = atAlertConfigPanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean isFocused,
			int row, int column) {

	    if (object != null && object instanceof IEnumerationCSValue) {
	        CSValue value = (CSValue)object;
	        // For these values the table model is never consulted.
	        if (!value.isNull() && !value.getSystemValue().equals("1")) {

	            return this;
	        }

	    }
	    // Requires the table's model to be an AlertTickerTableModel. Source 0 selects the panel
	    // passed second to the constructor; any other source selects the first.
	    if (((AlertTickerTableModel)table.getModel()).getAlertSource(row) == 0)
	        return atAlertConfigPanel;

	    return chartAlertConfigPanel;
	}
}
