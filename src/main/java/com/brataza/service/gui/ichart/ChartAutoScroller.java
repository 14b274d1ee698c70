package com.brataza.service.gui.ichart;

import java.awt.event.MouseEvent;

public interface ChartAutoScroller {

    /**
     * return wait time after continue processing. -1 stop processing.
     * @param e MouseEvent
     * @return long
     */
    public long process(MouseEvent e);

    /**
     * Lets the caller end scrolling without waiting for process to return -1.
     */
    public void stopScroll();
}
