package com.brataza.service.gui.ichart;

import java.awt.Graphics2D;

/**
 * Each method returns true when its own painting replaces the default one; returning false means
 * the default is painted as well.
 */
public interface ChartLineRendererHook {



    /**
     *
     * @return false if default method must be used too.
     */
    public boolean paintExtended(ChartPaintObject chartPaintObject,
                                 ChartComponent chartComponent, Graphics2D g2,
                                 ChartScheme chartScheme, boolean isRoot,
                                 long startDateTime, long endDateTime,
                                 int[][] points, int zoom, boolean isActive);

    /**
     *
     * @return false if default method must be used too.
     */
    boolean paint(ChartPaintObject chartPaintObject,
                  ChartComponent chartComponent, Graphics2D g2,
                  ChartScheme chartScheme, boolean isRoot, long startDateTime,
                  long endDateTime, int[][] points, int zoom,
                  boolean isActive);
}
