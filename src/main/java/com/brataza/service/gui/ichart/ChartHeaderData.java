/*
 * Mutable width, height and x/y position for header layout, passed to
 * ChartComponentHeader.nextLine.
 */
package com.brataza.service.gui.ichart;

public interface ChartHeaderData {

    void setWidth(int width);

    void setHeight(int height);

    void setX(int x);

    void setY(int y);

    int getWidth();

    int getHeight();

    int getX();

    int getY();

}
