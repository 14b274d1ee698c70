/*
 * Status bar toolbar that wraps the one-click trading info panel. It is placed at x position 0.5,
 * between the message display at 0 and the clock at 1000.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.library.gui.tiles.CToolBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class OneClickTradingToolBar extends CToolBar {

    public OneClickTradingToolBar() {
        super("OneClick");

        setLayout(new BorderLayout());

        setRegridArea(3);
        setXPos(0.5F);

        JPanel oneClickInfoPanel = OneClickTradingData.getOneClickTradingInfoPanel();

        add(oneClickInfoPanel, BorderLayout.CENTER);

        // The panel's visibility is copied once here; later changes to the panel do not update the
        // toolbar.
        setVisible(oneClickInfoPanel.isVisible());
    }



}
