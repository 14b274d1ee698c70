/*
 * Base for strategies that drive the dragging of a tile divider. Subclasses must supply the
 * divider bounds; the start, move, reset and cursor hooks do nothing or return false or null by
 * default.
 */
package com.brataza.library.gui.tiles;

import java.awt.Cursor;

public abstract class DividerDragHandler
{

    public DividerDragHandler()
    {
    }

    public abstract TileBounds getDividerBounds(TileDivider divider, TileContainer container);

    public void startDividerDrag(TileDivider divider, TileContainer container)
    {
    }

    public void dividerWillBeMoved(TileDivider divider, int i, double d, TileContainer container)
    {
    }

    public boolean resetToStart(TileDivider divider, TileContainer container)
    {
        return false;
    }

    public Cursor getCursor(int type)
    {
        return null;
    }
}
