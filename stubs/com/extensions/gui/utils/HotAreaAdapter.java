/*
 * Stands in for com.extensions.gui.utils.HotAreaAdapter of the outside GUI/XML helper library:
 * it remembers the "hot areas" of a painted picture, i.e. the shapes that react to the mouse.
 */
package com.extensions.gui.utils;

import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The hot areas of a picture, in the order they were painted; a later area lies above an earlier
 * one.
 */
public class HotAreaAdapter {

    /** The id of an area that was given none, and the answer where no area is hit. */
    private static final int NO_ID = -1;

    /** How far from a line a point still hits it. */
    private static final double LINE_TOLERANCE = 3;

    /**
     * One hot area: a filled or outlined shape, or a line, with an id and a user object.
     */
    public static class Shape {

        private final java.awt.Shape shape;
        private final boolean filled;
        private int id = NO_ID;
        private Object userObject;

        protected Shape(java.awt.Shape shape, boolean filled) {
            this.shape = shape;
            this.filled = filled;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserObject(Object userObject) {
            this.userObject = userObject;
        }

        public Rectangle getBounds() {
            return shape.getBounds();
        }

        /**
         * Whether the point hits the area: inside a filled shape, or within a few pixels of a line
         * or of the outline of an outlined shape.
         */
        protected boolean contains(int x, int y) {
            if (shape instanceof Line2D) {
                return ((Line2D) shape).ptSegDist(x, y) <= LINE_TOLERANCE;
            }
            if (filled) {
                return shape.contains(x, y);
            }
            return new java.awt.BasicStroke((float) (2 * LINE_TOLERANCE)).createStrokedShape(shape).contains(x, y);
        }
    }

    private final List<Shape> shapes = new ArrayList<Shape>();

    /**
     * Forgets all areas.
     */
    protected synchronized void clear() {
        shapes.clear();
    }

    /**
     * Adds the area above the ones so far.
     */
    protected synchronized Shape add(Shape shape) {
        shapes.add(shape);
        return shape;
    }

    /**
     * Whether any area is hit at the point.
     */
    public synchronized boolean contains(int x, int y) {
        return hit(x, y) != null;
    }

    /**
     * The id of the uppermost area hit at the point, -1 if none is hit.
     */
    public synchronized int getId(int x, int y) {
        Shape shape = hit(x, y);
        return shape == null ? NO_ID : shape.id;
    }

    /**
     * The uppermost area with the id, or null.
     */
    public synchronized Shape getShape(int id) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i).id == id) {
                return shapes.get(i);
            }
        }
        return null;
    }

    private Shape hit(int x, int y) {
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (shapes.get(i).contains(x, y)) {
                return shapes.get(i);
            }
        }
        return null;
    }
}
