/*
 * Stands in for com.extensions.gui.utils.GraphicsAdapter of the outside GUI/XML helper library:
 * it paints on a Graphics2D and remembers what it painted as hot areas for the mouse.
 */
package com.extensions.gui.utils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.Icon;

/**
 * A paint pass runs from startPaint (which forgets the areas of the last pass) or continuePaint
 * (which keeps them) to stopPaint. In between, the fill and paint methods draw on the graphics and
 * add the drawn area; the create methods add an area without drawing. The areas stay for the mouse
 * until the next startPaint.
 */
public class GraphicsAdapter extends HotAreaAdapter {

    private Graphics2D graphics;

    public GraphicsAdapter() {
    }

    public synchronized void startPaint(Graphics2D graphics) {
        clear();
        this.graphics = graphics;
    }

    public synchronized void continuePaint(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public synchronized void stopPaint() {
        graphics = null;
    }

    /**
     * The graphics of the running paint pass, null outside one.
     */
    public synchronized Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Fills the rectangle in the current color and adds it as area.
     */
    public Shape fillRect(int x, int y, int width, int height) {
        Graphics2D g = getGraphics();
        if (g != null) {
            g.fillRect(x, y, width, height);
        }
        return createRect(x, y, width, height, true);
    }

    /**
     * Paints the icon and adds its bounds as area.
     */
    public Shape paintIcon(Icon icon, int x, int y) {
        Graphics2D g = getGraphics();
        if (g != null) {
            icon.paintIcon(null, g, x, y);
        }
        return createRect(x, y, icon.getIconWidth(), icon.getIconHeight(), true);
    }

    /**
     * Adds a rectangle as area: all of it when filled, else its outline.
     */
    public Shape createRect(int x, int y, int width, int height, boolean filled) {
        return add(new Shape(new Rectangle(x, y, width, height), filled));
    }

    /**
     * Adds the oval in the rectangle as area: all of it when filled, else its outline.
     */
    public Shape createOval(int x, int y, int width, int height, boolean filled) {
        return add(new Shape(new Ellipse2D.Double(x, y, width, height), filled));
    }

    /**
     * Adds the line as area.
     */
    public Shape createLine(int x1, int y1, int x2, int y2) {
        return add(new Shape(new Line2D.Double(x1, y1, x2, y2), false));
    }
}
