/*
 * Drag-and-drop controller for desktop tiles, shared through one static instance. If there is no
 * parent, or the drag point lies within dropBorder pixels of the parent's edge, each method defers
 * to DefaultTileDnDControler. Elsewhere on a DesktopTile, the tile is placed freely at the drag
 * point.
 */
package com.brataza.library.gui.tiles;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class DesktopTileDnDControler extends DefaultTileDnDControler
{

    public DesktopTileDnDControler()
    {
        dropBorder = 20;
    }

    public static DefaultTileDnDControler getInstance()
    {
        return instance;
    }

    /**
     * True when the point is closer than dropBorder to any edge: with a 500x400 parent and a
     * border of 20, y 385 qualifies because 400 minus 385 is 15.
     */
    protected boolean onDropBorder(BaseTile parentTile, Point pLocation)
    {
        int h = parentTile.getHeight();
        int w = parentTile.getWidth();
        return pLocation.y < dropBorder || h - pLocation.y < dropBorder || pLocation.x < dropBorder || w - pLocation.x < dropBorder;
    }

    public Rectangle getDropBounds(Point dp, KeyEvent kbd_event, Point dragPoint, BaseTile parentTile, BaseTile tile)
    {
        if(parentTile == null)
            return super.getDropBounds(dp, kbd_event, dragPoint, parentTile, tile);
        if(onDropBorder(parentTile, dragPoint))
            return super.getDropBounds(dp, kbd_event, dragPoint, parentTile, tile);
        // dp is the grab offset within the tile, so the outline keeps the cursor at the same spot:
        // drag point 100,80 with dp 10,5 and a 200x150 tile gives 90,75,200,150.
        if(dp != null)
            return new Rectangle(dragPoint.x - dp.x, dragPoint.y - dp.y, tile.getWidth(), tile.getHeight());
        else
            return new Rectangle(dragPoint.x, dragPoint.y, tile.getWidth(), tile.getHeight());
    }

    public Rectangle getClipArea(Point dp, KeyEvent compEv, Point dragPoint, BaseTile parentTile, BaseTile tile)
    {
        if(parentTile == null)
            return super.getClipArea(dp, compEv, dragPoint, parentTile, tile);
        if(onDropBorder(parentTile, dragPoint))
            return super.getClipArea(dp, compEv, dragPoint, parentTile, tile);
        // On a desktop, the outline is clipped to the viewport's bounds; for any other parent it
        // is clipped to the parent's own bounds.
        if(parentTile instanceof DesktopTile)
            return ((DesktopTile)parentTile).getViewport().getBounds();
        else
            return parentTile.getBounds();
    }

    public java.awt.Container performDrop(KeyEvent kbd_event, BaseTile parentTile, BaseTile tile, Point dragPoint)
    {
        if(parentTile != null && (parentTile instanceof DesktopTile) && !onDropBorder(parentTile, dragPoint))
        {
            DesktopTile desktile = (DesktopTile)parentTile;
            // The tile leaves its old container before being added here, and that container is
            // returned to the caller.
            Container oldContainer = tile.remove();
            desktile.addTile(tile, dragPoint);
            return oldContainer;
        } else
        {
            return super.performDrop(kbd_event, parentTile, tile, dragPoint);
        }
    }

    public void setDropBorder(int newDropBorder)
    {
        dropBorder = newDropBorder;
    }

    public int getDropBorder()
    {
        return dropBorder;
    }

    static DesktopTileDnDControler instance = new DesktopTileDnDControler();
    int dropBorder;

}
