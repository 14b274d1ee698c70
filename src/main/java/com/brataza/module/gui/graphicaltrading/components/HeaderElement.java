/*
 * A contract for header widgets that can be flagged active and repainted, with a shared gray line
 * border and one shared mouse listener that marks the hovered component active on entry and
 * inactive on exit, repainting it each time.
 */
package com.brataza.module.gui.graphicaltrading.components;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public interface HeaderElement {
    static final public Border activeBorder = BorderFactory.createLineBorder(Color.gray);
    /**
     * One instance serves every component; it casts the event source, so it must only be added to
     * components that implement this interface.
     */
    static final public MouseAdapter mouseOver = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            HeaderElement source = (HeaderElement) e.getSource();
            source.setActive(true);
            source.repaint();
        }

        public void mouseExited(MouseEvent e) {
            HeaderElement source = (HeaderElement) e.getSource();
            source.setActive(false);
            source.repaint();
        }
    };

    void setActive(boolean active);

    void repaint();
}
