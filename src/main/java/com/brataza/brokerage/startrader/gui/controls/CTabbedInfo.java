/*
 * Tabbed pane drawn with a pixel border and a 10-point plain version of its current font. Each
 * component added as a tab gets a 2-pixel empty border.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATPixelBorder;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

public class CTabbedInfo extends JTabbedPane {

    private static Logger LOG = Logger.getLogger(CTabbedInfo.class.getName());

    static Border pixelBorder;
    static Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

    static {
	pixelBorder = new ATPixelBorder();
    }

    public CTabbedInfo() {
	try {
	    setFont(new Font(this.getFont().getName(), Font.PLAIN, 10));
	    setBorder(pixelBorder);
	} catch (Exception ex) {
	    LOG.log(1, ex);
	}
    }

    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
	// JTabbedPane's addTab methods route through insertTab, so this replaces any existing border
	// on every JComponent added as a tab.
	if (component instanceof JComponent) {
	    ((JComponent) component).setBorder(emptyBorder);
	}
	super.insertTab(title, icon, component, tip, index);
    }
}
