/*
 * A button that acts as a tile's drag handle: the shared TileManager receives all of its mouse and
 * motion events, and its icon shows whether the tile is being dragged, is docked or is undocked.
 * setDraggedState sets the icon straight from the drag flag, while paint picks up docked-state
 * changes made elsewhere and swaps the icon on the next repaint.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

public class DefaultTileHandle extends JButton
   implements TileHandle
{

    public DefaultTileHandle(Tile tile)
    {
        docked = false;
        addMouseMotionListener(TileManager.getInstance());
        addMouseListener(TileManager.getInstance());
        this.tile = tile;
        setCursor(handleCursor);
        setDraggedState(false);
    }

    public void setDraggedState(boolean flag)
    {
        setIcon(flag ? draggedIcon : tile.isDocked() ? dockedIcon : undockedIcon);
        // Painting at once makes the new icon show during a drag instead of waiting for the
        // repaint queue.
        paintImmediately(0, 0, getWidth(), getHeight());
    }

    public Tile getTile()
    {
        return tile;
    }

    public void paint(Graphics g)
    {
        // docked holds the state last drawn, so the icon only changes when the tile's state
        // differs from it; a dragged icon is left alone so a repaint during a drag keeps it.
        if(docked != tile.isDocked() && getIcon() != draggedIcon)
        {
            docked = tile.isDocked();
            setIcon(tile.isDocked() ? dockedIcon : undockedIcon);
            super.paint(g);
        } else
        {
            super.paint(g);
        }
    }

    public Component getComponent()
    {
        return this;
    }
    protected boolean docked;
    public static Cursor handleCursor;
    private Tile tile;
    private static final Icon dockedIcon = TileFactory.getInstance().createTileHandleIcon(0);
    private static final Icon undockedIcon = TileFactory.getInstance().createTileHandleIcon(1);
    private static final Icon draggedIcon = TileFactory.getInstance().createTileHandleIcon(2);
    static 
    {
        handleCursor = new Cursor(12);
    }
}
