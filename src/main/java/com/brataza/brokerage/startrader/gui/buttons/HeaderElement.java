/*
 * Shared behaviour for header buttons: one mouseOver listener marks an element active on enter and
 * inactive on exit, then repaints it. The listener must only be added to HeaderElement components.
 */
package com.brataza.brokerage.startrader.gui.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.Border;

public interface HeaderElement {
    public final static Border activeBorder = new HeaderButtonBorder();
    public final static MouseAdapter mouseOver = new MouseAdapter() {

        public void mouseEntered(MouseEvent e)
        {
            HeaderElement he = (HeaderElement) e.getSource();
            he.setActive(true);
            he.repaint();
        }

        public void mouseExited(MouseEvent e)
        {
            HeaderElement he = (HeaderElement) e.getSource();
            he.setActive(false);
            he.repaint();
        }

    };

    // Public
    abstract void setActive(boolean active);
    /**
     * Matches Component.repaint, so Swing components meet this without extra code.
     */
    abstract void repaint();
}
