/*
 * Ordered collection of paint objects, traversed from first() by passing each object to next();
 * add, remove, clear and size manage its contents.
 */
package com.brataza.service.gui.ichart;

public interface ChartObjectsList {
    void remove(ChartPaintObject chartPaintObject);

    ChartPaintObject next(ChartPaintObject paintObject);

    void add(ChartPaintObject paintObject);

    ChartPaintObject first();

    ChartPaintObject last();

    void clear();

    int size();

    boolean isEmpty();
}
