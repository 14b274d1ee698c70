package com.brataza.brokerage.startrader.gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Triangle arrow drawn with bevelled edges, as used for the sort direction in table headers.
 * Direction UP (0) points upwards, DOWN (1) downwards. A raised arrow has its light edge on the
 * left, a sunken one on the right; an enabled arrow uses the dark shadow colour.
 */
public class BevelArrowIcon implements Icon {

    public static final int UP = 0;
    public static final int DOWN = 1;

    private static final int DEFAULT_SIZE = 11;

    private int direction;
    private int size = DEFAULT_SIZE;
    private Color lightEdge;
    private Color darkEdge;

    /**
     * @param direction UP or DOWN
     * @param raised true for the raised look, false for the sunken one
     * @param enabled true draws the shadow edges with the dark shadow colour
     */
    public BevelArrowIcon(int direction, boolean raised, boolean enabled) {
        this.direction = direction;
        Color light = UIManager.getColor("controlLtHighlight");
        Color shadow = UIManager.getColor(enabled ? "controlDkShadow" : "controlShadow");
        if (light == null) {
            light = Color.white;
        }
        if (shadow == null) {
            shadow = enabled ? Color.darkGray : Color.gray;
        }
        lightEdge = raised ? light : shadow;
        darkEdge = raised ? shadow : light;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int last = size - 1;
        int mid = size / 2;
        if (direction == DOWN) {
            // base on top, tip at the bottom
            g.setColor(lightEdge);
            g.drawLine(x, y, x + last, y);
            g.drawLine(x, y, x + mid, y + last);
            g.setColor(darkEdge);
            g.drawLine(x + last, y, x + mid, y + last);
        } else {
            // tip on top, base at the bottom
            g.setColor(lightEdge);
            g.drawLine(x + mid, y, x, y + last);
            g.setColor(darkEdge);
            g.drawLine(x + mid, y, x + last, y + last);
            g.drawLine(x, y + last, x + last, y + last);
        }
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
