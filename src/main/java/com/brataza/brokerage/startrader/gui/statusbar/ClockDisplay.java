/*
 * Status bar toolbar that shows the current date and time. A single shared instance is created on
 * first request and registered with the echo service for a ping every 1000 ms. Each ping reformats
 * the current time into the label. The instance attaches itself to the application frame on any
 * getInstance call made once the frame exists.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ClockDisplay extends CToolBar implements IEchoCallback {

    /**
     * Shared instance created by getInstance; the public constructor does not set it.
     */
    private static ClockDisplay instance = null;

    JLabel lblClock = new JLabel();

    /**
     * The cyclic ping is registered only when the instance is created. The attach step runs on
     * every call, so a call made after the frame exists adds a clock created before the frame.
     */
    public synchronized static ClockDisplay getInstance() {
        if (ClockDisplay.instance == null) {
            ClockDisplay.instance = new ClockDisplay();
            OSGiServices.get(IEchoService.class).pingCyclic(1000, instance);
        }
        if (ClockDisplay.instance.getParent() == null  && ApplicationFrame.getInstance()!=null) {
            ApplicationFrame.addToolBar(ClockDisplay.instance);
        }

        return ClockDisplay.instance;
    }

    public ClockDisplay() {
        super("Clock");
        setLayout(new BorderLayout());

        // Fixed width of 130 px, independent of the formatted text length.
        lblClock.setPreferredSize(new Dimension(130, 16));
        lblClock.setHorizontalAlignment(SwingConstants.CENTER);
        lblClock.setBackground(ATLookAndFeelOldConstants.CONTROL_COLOR);
        lblClock.setOpaque(true);

        add(lblClock, BorderLayout.CENTER);
        
        setRegridArea(3);
        // DemoToolBar places itself at this position minus 0.5, just left of the clock.
        setXPos(1000);
    }

    private void setClockText(String text) {
        lblClock.setText(text);
    }

    public JLabel getClockLabel() {
        return this.lblClock;
    }


    /**
     * Builds a fresh GregorianCalendar each tick, so the label shows the time at the moment of the
     * ping.
     */
    public void echo(IEchoReference obj) {
        setClockText(OSGiServices.get(IFormaterFactory.class).getTimeAndDate(new GregorianCalendar()));
    }
}
