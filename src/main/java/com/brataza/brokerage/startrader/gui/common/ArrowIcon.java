/*
 * Draws a small filled triangle pointing in one of the SwingConstants directions by passing the
 * work to a BasicArrowButton's paintTriangle. The reported width and height turn with the
 * direction. Up and down arrows are size wide and halfSize tall. Left and right arrows swap the
 * two.
 */
package com.brataza.brokerage.startrader.gui.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowIcon implements Icon, SwingConstants {
    private static final int DEFAULT_SIZE = 11;
    private int halfSize;
    private int size;
    private int direction;

    private boolean enabled;

    private BasicArrowButton arrowButton;

    public ArrowIcon(int direction, boolean enabled) {
        this(DEFAULT_SIZE, direction, enabled);
    }

    public ArrowIcon(int size, int direction, boolean enabled) {
        // Integer division rounds down, so the default size of 11 gives a halfSize of 5, and that
        // is the triangle size passed to paintTriangle.
        this.halfSize = size/2;
        this.size = size;
        this.direction = direction;
        this.enabled = enabled;
        this.arrowButton = new BasicArrowButton(direction);
    }

    public void paintIcon(Component comp, Graphics g, int x, int y) {
        arrowButton.paintTriangle(g, x, y, halfSize, direction, enabled);
    }

    public int getIconWidth() {
        int iconWidth = 0;

        // Any direction other than the four compass values is sized like NORTH or SOUTH. For
        // example, the default size gives 11 wide by 5 tall.
        switch(direction){
            case NORTH: case SOUTH: iconWidth=size;
                break;
            case EAST: case WEST:   iconWidth=halfSize;
                break;
            default: iconWidth=size;
        }

        return iconWidth;
    }

    public int getIconHeight() {
        int iconHeight = 0;

        switch(direction){
            case NORTH: case SOUTH: iconHeight=halfSize;
                break;
            case EAST: case WEST:   iconHeight=size;
                break;
            default: iconHeight=halfSize;
        }

        return iconHeight;
    }
}
