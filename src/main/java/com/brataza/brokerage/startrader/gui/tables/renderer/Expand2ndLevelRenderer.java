/*
 * Shows a row's second-level state as a centred icon with a tooltip instead of text. setValue
 * compares the cell value by identity with four OrderController constants and applies the matching
 * icon and localized tooltip; any other value clears both. Icons and tooltip strings are loaded
 * once for each renderer instance. correctColors has an empty body, so highlight passes leave this
 * renderer's colours as they are.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.util.nls.NLS;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class Expand2ndLevelRenderer extends DefaultTableCellRenderer implements ICSTableCellRenderer {

    private static final Logger logger = Logger.getLogger(Expand2ndLevelRenderer.class);

    ImageIcon expandedNode = GlobalConf.getImageIcon("SecondLevelExpanded");
    ImageIcon closedNode = GlobalConf.getImageIcon("SecondLevelClosed");
    ImageIcon progress = GlobalConf.getImageIcon("SecondLevelProgress");
    /**
     * This loads the same image key as the progress icon, so the inactive and loading states look
     * alike and differ only in their tooltip.
     */
    ImageIcon inactive = GlobalConf.getImageIcon("SecondLevelProgress");

    String expandedNodeTooltip = NLS.getNLS("watchlist.status.expanded.tooltip");
    String closedNodeTooltip = NLS.getNLS("watchlist.status.closed.tooltip");
    String progressTooltip = NLS.getNLS("watchlist.status.progress.tooltip");
    String inactiveTooltip = NLS.getNLS("watchlist.status.inactive.tooltip");

    public Expand2ndLevelRenderer() {
        setHorizontalAlignment(CENTER);
    }

    @Override
    protected void setValue(Object value) {

        // Because the comparison uses ==, only the constant instances themselves match. An equal
        // but distinct object falls through to the clearing branch.
        if (value == OrderController.SECOND_LEVEL_CLOSED) {
            setIcon(closedNode);
            setToolTipText(closedNodeTooltip);
        } else if (value == OrderController.SECOND_LEVEL_EXPANDED) {
            setIcon(expandedNode);
            setToolTipText(expandedNodeTooltip);
        } else if (value == OrderController.LOADING_IN_PROGRESS) {
            setIcon(progress);
            setToolTipText(progressTooltip);
        } else if (value == OrderController.FIRST_LEVEL_INACTIVE) {
            setIcon(inactive);
            setToolTipText(inactiveTooltip);
        } else {
            // The one label is reused for every cell, so without this reset an icon or tooltip
            // from an earlier cell would remain.
            setIcon(null);
            setToolTipText(null);
        }

    }

    @Override
    public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column,
            Component comp) {
    }

}
