/*
 * A mouse-aware info element that holds a display string for one chart paint object.
 */
package com.brataza.service.gui.ichart;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface ChartElementInfo extends MouseMotionListener, MouseListener {
    void setDisplayValue(String value);

    String getDisplayValue();

    ChartPaintObject getPaintObject();
}
