/*
 * Stands in for com.extensions.gui.utils.DrawTools2 of the outside GUI/XML helper library, a
 * second set of the same drawing and event-thread helpers; it takes them from DrawTools.
 */
package com.extensions.gui.utils;

/**
 * See DrawTools.
 */
public class DrawTools2 extends DrawTools {

    protected DrawTools2() {
    }
}
