/*
 * Provides the layout state for painting a chart header. It exposes the available width and
 * height, line and icon heights and gaps, and an x/y position that setX, setY, addX and nextLine
 * move. nextLine receives a ChartHeaderData carrying the width, height and position of a header
 * item.
 */
package com.brataza.service.gui.ichart;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.Icon;

public interface ChartComponentHeader {


    FontMetrics getFontMetrics();

    int getX();

    int getY();

    int getAvialibleWidth();

    int getAvialibleHeight();

    int getHeaderHeight();

    int getIconHeight();

    int getOneLineHeight();

    int getHGap();

    int getVGap();

    void setX(int x);

    void setY(int y);

    void nextLine(ChartHeaderData data);

    void addX(int width);

    Icon getLoadIcon();

    Icon getWarningIcon();

    Component getParentComponent();

    void calculateHeader(ChartPaintObject paintObject);

    ChartComponent getChartComponent();


}
