package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.service.core.clientcore.csvalues.CSValue;

import javax.swing.table.DefaultTableCellRenderer;

/**
 *         This class is used to render comments which might be very long and need
 *         to be displayed in tooltip.
 */
public class CommentRenderer extends DefaultTableCellRenderer {

    /**
     * This constructor creates the CommentRenderer. It horizontally aligns all
     * renderer components to 'LEFT'.
     */
    public CommentRenderer() {
        setHorizontalAlignment(LEFT);
    }

    /**
     * Sets the current value held by this renderer. For a CSValue the
     * localized value is used as text and as tooltip.
     * 
     * @param value
     *            the value to render
     */
    protected void setValue(Object value) {
        // A CSValue that is null gives empty text and tooltip, which clears what the previous cell
        // left.
        if (value instanceof CSValue) {
        	String text = "";
        	
            if (value != null && !((CSValue) value).isNull()) {
                text = ((CSValue) value).getLocalizedValue();
                
            }
            setText(text);
            // The full comment goes into the tooltip because a narrow cell may cut off long text.
            setToolTipText(text);
        } else
            super.setValue(value);
    }
}
