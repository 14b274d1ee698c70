package com.brataza.service.gui.ichart;

public interface ChartMultiPaintObject extends ChartPaintObject {

    /**
     * This method is private for chart engine.
     * Only this method can manage childrens area.
     * @param paintObject ChartPaintObject
     */
    boolean addPaintObject(ChartPaintObject paintObject);
    /**
     * Change children only through addPaintObject and removePaintObject, not through this list.
     */
    ChartObjectsList getChildren();

    /**
     * This method is private for chart engine.
     * Only this method can manage childrens area.
     * @param paintObject ChartPaintObject
     */
    void removePaintObject(ChartPaintObject paintObject);
}
