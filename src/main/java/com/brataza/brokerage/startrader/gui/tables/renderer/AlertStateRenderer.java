/*
 * Shows an alert state cell as a centred icon with a matching tooltip. setValue turns the CSValue
 * into an int and uses it as the index into two parallel arrays of icons and tooltip texts. A null
 * value, or one whose conversion throws, falls back to index 0, which has neither icon nor
 * tooltip. correctColors leaves the colours untouched.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.util.nls.NLS;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render the alert state, e.g. in the order view
 */
public class AlertStateRenderer extends DefaultTableCellRenderer implements
		ICSTableCellRenderer {
	/**
	 * Indexed by alert state. Slots 0, 3 and 7 hold no icon, so those states show an empty cell.
	 */
	ImageIcon[] icons = { null, ServiceConfiguration.getImageIcon("AlertHD"),
			ServiceConfiguration.getImageIcon("AlertHA"), null,
			ServiceConfiguration.getImageIcon("AlertLD"),
			ServiceConfiguration.getImageIcon("AlertHDLD"),
			ServiceConfiguration.getImageIcon("AlertHALD"), null,
			ServiceConfiguration.getImageIcon("AlertLA"),
			ServiceConfiguration.getImageIcon("AlertHDLA"),
			ServiceConfiguration.getImageIcon("AlertHALA") };

	/**
	 * Must stay in step with icons entry for entry, since both arrays are read with the same
	 * index.
	 */
	String[] tooltips = { null, NLS.getNLS("alertlimit.high.defined.tooltip"),
			NLS.getNLS("alertlimit.high.active.tooltip"), null,
			NLS.getNLS("alertlimit.low.defined.tooltip"),
			NLS.getNLS("alertlimit.high.low.defined.tooltip"),
			NLS.getNLS("alertlimit.high.active.low.defined.tooltip"), null,
			NLS.getNLS("alertlimit.low.active.tooltip"),
			NLS.getNLS("alertlimit.high.defined.low.active.tooltip"),
			NLS.getNLS("alertlimit.high.low.active.tooltip") };

	public AlertStateRenderer() {
		setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	}

	public void correctColors(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column, Component c) {
	}

	protected void setValue(Object value) {
		int alertState = 0;
		if (value != null) {
			try {
				alertState = (int) ((CSValue) value).toInt();
			} catch (Exception ex) {
				alertState = 0;
			}
		}
		setIcon(icons[alertState]);
		setToolTipText(tooltips[alertState]);
	}
}
