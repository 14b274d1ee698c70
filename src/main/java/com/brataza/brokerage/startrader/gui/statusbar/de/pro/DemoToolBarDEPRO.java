/*
 * Shows the remaining demo time as a red, bold label in its own toolbar, positioned half a unit
 * before the clock display's x position. The constructor registers with DemoExitActionTimer as a
 * rest-time listener and builds the label and bar. init adds the bar to the application frame
 * after the base init. Each setRestTime call rewrites the label as the localized prefix plus the
 * given time.
 */
package com.brataza.brokerage.startrader.gui.statusbar.de.pro;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.DemoExitActionTimer;
import com.brataza.brokerage.startrader.gui.actions.RestTimeInDemoModeListener;
import com.brataza.brokerage.startrader.gui.statusbar.ClockDisplay;
import com.brataza.brokerage.startrader.gui.statusbar.DemoToolBar;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DemoToolBarDEPRO extends DemoToolBar implements RestTimeInDemoModeListener
{
    JLabel demoTime = null;
    /**
     * The prefix is read once at construction and reused on every update.
     */
    final String demoTimeString = NLS.getNLS("statusbar.demo.time");
    CToolBar demoTimeBar;
    
    public DemoToolBarDEPRO()
    {
        DemoExitActionTimer.addTitleListener(this);

        demoTime = new JLabel();
        demoTime.setText(demoTimeString);

        demoTimeBar = new CToolBar("DemoTime");

        demoTime.setOpaque(true);
        demoTime.setForeground(Color.RED);
        demoTime.setBackground(ATLookAndFeelOldConstants.CONTROL_COLOR);
        demoTime.setHorizontalAlignment(SwingConstants.LEFT);
        // Keeps the name and size of f and only switches the style to bold.
        demoTime.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // Widens the size measured for the prefix alone by 80 pixels, leaving room for the time
        // that setRestTime appends.
        Dimension dim = demoTime.getPreferredSize();
        dim.width += 80;
        demoTime.setPreferredSize(dim);
        demoTimeBar.setLayout(new BorderLayout());
        demoTimeBar.add(demoTime, BorderLayout.WEST);
        demoTimeBar.setRegridArea(3);
        demoTimeBar.setXPos(ClockDisplay.getInstance().getXPos() - .5f);
    }

    public void setRestTime(String restTime)
    {
        // Example: with rest time "09:30" the label reads the prefix, a space, then 09:30.
        demoTime.setText(demoTimeString + " " + restTime);
    }

    @Override
	public void init()
    {
        super.init();

        // The bar reaches the frame only here, so a toolbar whose init is never called shows no
        // time bar.
        ApplicationFrame.addToolBar(demoTimeBar);
    }
}
