package com.brataza.brokerage.startrader.gui.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Mouse adapter that also receives mouse motion events; all handlers do nothing by default.
 */
public class MouseControler extends MouseAdapter implements MouseMotionListener {

    /**
     * Left empty so a subclass overrides only the motion events it needs.
     */
    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
