/*
 * Centred label renderer that does not show the cell value as text. It exposes two icons as shared
 * constants and keeps a tooltip message in a field. The two-argument setValue writes a string into
 * a CSValue and logs any failure instead of throwing it. correctColors does nothing, so highlight
 * passes do not recolour this renderer.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PortfolioNetValueRenderer extends DefaultTableCellRenderer implements ICSTableCellRenderer {

    static Logger               logger       = Logger.getLogger(PortfolioNetValueRenderer.class.getName());

    public static final ImageIcon ICON_WARNING = GlobalConf.getImageIcon("Warning");
    public static final ImageIcon ICON_UPDATE = GlobalConf.getImageIcon("Refresh");

    protected String tooltipMessage = null;

    public PortfolioNetValueRenderer() {
        setHorizontalAlignment(CENTER);
    }

    /**
     * The empty body means rendering never updates the label's text from the value.
     */
    @Override
    protected void setValue(Object value) {


    }

    /**
     * Sets value on a CSValue
     * 
     * @param value
     * @param strValue
     */
    protected void setValue(Object value, String strValue) {

        // Values that are not CSValues are ignored without notice.
        if (value instanceof CSValue) {
            try {
                ((CSValue) value).setValue(strValue);
            } catch (CSValueException e) {
                // The failure is logged at level 1, and the caller is not told that the write did
                // not happen.
                logger.log(1, e);
            }
        }
    }

    /**
     * Stores the tooltip message and sets the given value
     * 
     * @param value
     * @param msg
     */
    public void setTooltipMessage(Object value, String msg) {
        tooltipMessage = msg;
        // This resolves to the one-argument setValue, which is empty here, so only the message
        // field changes.
        setValue(value);
    }

    @Override
    public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int mrow, int mcol,
            Component comp) {
        // do nothing

    }
}
