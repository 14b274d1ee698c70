/*
 * Status bar toolbar showing a bold demo mode label that blinks once the application starts it.
 * The constructor builds the label and positions it just left of the clock. init attaches it to
 * the frame and subscribes to a 1000 ms ping. Each ping swaps the label's red and status bar
 * background colors.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.infra.concurrent.IEchoCallback;
import com.brataza.infra.concurrent.IEchoReference;
import com.brataza.infra.concurrent.IEchoService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.CToolBar;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DemoToolBar extends CToolBar implements IEchoCallback {
    /*
     * GUI-Components
     */
    JLabel demoMode = new JLabel();

    /**
     * Captured before the constructor switches the label to bold, so it holds the label's original
     * font.
     */
    protected Font f = demoMode.getFont();

    /**
     * Constructor for DemoToolBar.
     */
    public DemoToolBar() {
        super("Demo");

        setLayout(new BorderLayout());

        demoMode.setOpaque(true);
        demoMode.setText(NLS.getNLS("statusbar.demo.mode"));
        demoMode.setHorizontalAlignment(SwingConstants.CENTER);
        // The width is measured with the plain font and then widened by 10 px before the bold font
        // is applied.
        Dimension d = demoMode.getPreferredSize();
        d.width += 10;
        demoMode.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        demoMode.setPreferredSize(d);

        add(demoMode, BorderLayout.CENTER);
        setRegridArea(3);

        // Calling getInstance creates the clock if needed, which also starts the clock's ping.
        setXPos(ClockDisplay.getInstance().getXPos()-0.5f); // just left of the clock
    }


    /**
     * Must be called after construction; until then the toolbar is not on the frame and does not
     * blink.
     */
    public void init() {

        // show statusbar
        ApplicationFrame.addToolBar(this);

        // Without an echo service the toolbar is still added but stays unblinking.
        if (OSGiServices.get(IEchoService.class) != null) {
            OSGiServices.get(IEchoService.class).pingCyclic(1000, this);
        }

    }

    /**
     * Alternates the two colors. If the foreground is Color.red (by reference), the label gets a
     * background-colored foreground on red; otherwise it gets red text on the status bar
     * background. One full cycle takes two 1000 ms ticks.
     */
    public void tick() {
        boolean red = Color.red == demoMode.getForeground();
        demoMode.setForeground(red ? OSGiServices.get(IStatusBar.class).getBackgroundColor() : Color.red );
        demoMode.setBackground(red ? Color.red :OSGiServices.get(IStatusBar.class).getBackgroundColor() );
    }


    public void echo(IEchoReference obj) {
        tick();
    }

}
