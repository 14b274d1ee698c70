package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Represents a cell renderer
 */

public class LinkSourcePanelListRenderer extends JCheckBox implements ListCellRenderer {

    /**
     * A raw check box icon
     */
    private WhiteCheckBoxIcon checkBoxIcon = new WhiteCheckBoxIcon();

    /**
     * Creates an instance
     */
    public LinkSourcePanelListRenderer() {
        // One instance renders every cell, so each call must reset text, state, font, enabled
        // state and colors.
        super();
        // set default icon
        setIcon(checkBoxIcon);
    }

    /**
     * Presents a quote key link source info identified by <code>o</code> as a
     * <code>JCheckBox</code> showing the panel's title and its linked state.
     * @param jlist the list being drawn
     * @param o the link source representation being drawn
     * @param i the index of the cell being drawn
     * @param isSelected true if the cell is selected
     * @param cellHasFocus see interface
     * @return the component used for drawing the specified cell
     */
    public Component getListCellRendererComponent(JList jlist, Object o, int i, boolean isSelected, boolean cellHasFocus) {

        // Get quote key link source info
        QuoteKeyLinkSourceInfo info = (QuoteKeyLinkSourceInfo)o;

		// Set the text
		setText(((BasePanel)info.getQuoteKeyLinkSource()).getTitle());

		// Set the state
		setSelected(info.isLinked());

		// Set the font from the list
		setFont(jlist.getFont());

		// Set enabled state
		setEnabled(info.isEnabled());

		// Set selection state
		if(isSelected) {				// set as selected
			// The icon is shared by all cells, so its selected state must be set on every call
			// before painting.
			checkBoxIcon.setSelected(true);
			setBackground(Colors.BASIC);
			setForeground(Colors.SELECTION_FOREGROUND);
		}
		else {					// set as not selected
			checkBoxIcon.setSelected(false);
			setBackground(Colors.LIST_BACKGROUND);
			setForeground(Colors.LIST_FOREGROUND);
		}

		// Return
		return this;

    }

}
