package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

/**
 * Shared default controller that accepts every drop and splits a target into four triangular drop
 * zones.
 */
public class DefaultTileDnDControler implements TileDnDControler {

    BaseTile currentTile = null;

    // Placeholder tile used while a tile is wrapped into a new container
    public static final Tile DUMMY = TileFactory.getInstance().getTile();

    static {
        // One shared placeholder: dropTile swaps it into the tree and out again, so only one wrap
        // can be in progress at a time.
        DUMMY.setOpaque(true);
        DUMMY.setBackground(Color.green);
        DUMMY.add(new JLabel("Dummy Tile"));
    }

    /**
     * Returned by getMoveIndex when the drop side does not match the container's orientation.
     */
    public static final int NO_MOVE = -10;

    /**
     * Drop zones from getLocation; translate2Container maps LEFT and TOP to 0 and RIGHT and BOTTOM
     * to 1.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    static DefaultTileDnDControler instance = new DefaultTileDnDControler();

    public static DefaultTileDnDControler getInstance() {
        return instance;
    }

    DefaultTileDnDControler() {
    }

    /**
     * Enables or disables drop on an in parameter specified tile
     * depending on its content and the meaning of the key combination in <code>e</code>.
     */
    public boolean acceptsDrop(KeyEvent e, BaseTile tile, BaseTile movedTile) {
        return true;
    }

    /**
     * Checks if meaning of the given combination is supported.
     *
     * @return If meaning is a combination of this controler it returns
     * <b>true</b>, otherwise <b>false</b>.
     */
    public boolean isModifierSupported(KeyEvent e) {
        return false;
    }

    /**
     * Returns a suitable drag cursor depending on the key
     * combination defined in <code>e</code> and the drag started
     * on the in parameter specified tile.
     */
    public Cursor getDragCursor(KeyEvent e, BaseTile tile) {
        return null;
    }

    /**
     * Returns a suitable drop cursor depending on the key
     * combination defined in e and the drop is started from
     * the in parameter specified tile.
     */
    public Cursor getDropCursor(KeyEvent e, BaseTile tile, BaseTile movedTile) {
        return null;
    }

    /**
     * Returns a rubberband even the tile is over the current tile
     * or not.
     */
    public Rectangle getDropBounds(Point relStartPoint, KeyEvent e, Point eventPoint, BaseTile tile, BaseTile movedTile) {
        // With no target, a rectangle the size of the tile at the event point, shifted back by the
        // grab offset when one is known.
        if (tile == null) {
            if (relStartPoint != null)
                return new Rectangle(eventPoint.x - relStartPoint.x, eventPoint.y - relStartPoint.y, movedTile.getWidth(),
                        movedTile.getHeight());
            else
                return new Rectangle(eventPoint.x, eventPoint.y, movedTile.getWidth(), movedTile.getHeight());
        } else if ((tile instanceof TileContainer) && (tile.getParent() instanceof TileCurator)
                && (tile.getComponentCount() == 0)) {
            // An empty container directly under a curator is covered entirely.
            return new Rectangle(0, 0, tile.getWidth(), tile.getHeight());
        } else {
            // Otherwise the half of the target on the drop side: 200x100 with RIGHT gives (100, 0,
            // 100, 100).
            int w = tile.getWidth() / 2;
            int h = tile.getHeight() / 2;
            int dropAt = getLocation(tile, eventPoint);
            switch (dropAt) {
                case LEFT:
                    return new Rectangle(0, 0, w, tile.getHeight());
                case RIGHT:
                    return new Rectangle(tile.getWidth() - w, 0, w, tile.getHeight());
                case TOP:
                    return new Rectangle(0, 0, tile.getWidth(), h);
                case BOTTOM:
                    return new Rectangle(0, tile.getHeight() - h, tile.getWidth(), h);
                default:
                    return null;
            }
        }
    }

    /**
     * Returns the area relative to the given tile.
     */
    public Rectangle getClipArea(Point relStartPoint, KeyEvent e, Point eventPoint, BaseTile tile, BaseTile movedTile) {
        return null;
    }

    /**
     * Returns the area (left,right,top,bottom) of the tile a point is located.
     */
    public static int getLocation(BaseTile tile, Point point) {
        // r is bigger if witdh>height
        float r = (float) tile.getWidth() / (float) tile.getHeight();

        // h is the buttom edge of the left space as seen from the point along the vertical center
        final int h = (int) (point.y * r);

        // f is the top edge of the right space as seen from the point along the vertical center
        final int f = (int) ((tile.getHeight() - point.y) * r);

        // The two diagonals split the tile into four triangles. In 100x100, the point (90, 50) is
        // past both and gives RIGHT, and (50, 10) gives TOP.
        if (point.x > h) // right one of 2 hypotenuses
        {
            if (point.x > f) // bottom one
            {
                return RIGHT;
            } else {
                return TOP;
            }
        } else if (point.x > f) {
            return BOTTOM;
        } else {
            return LEFT;
        }
    }

    /**
     * Calculates the target index in container
     */
    public int getMoveIndex(BaseTile movedTile, BaseTile tile, TileContainer container, Point eventPoint) {
        // Only a side matching the container's orientation moves within it. LEFT or TOP on the
        // tile at index 3 gives 2; RIGHT or BOTTOM gives 3.
        int dropAt = getLocation(tile, eventPoint);
        int tileOrientation = getOrientation(dropAt);
        if (tileOrientation == container.getOrientation()) {
            int idxOnScreen = BaseTile.getParentIndex(tile);
            idxOnScreen = translate2Container(dropAt) == 0 ? idxOnScreen - 1 : idxOnScreen;
            return idxOnScreen;
        }
        return NO_MOVE;
    }

    /**
     * Translates the locator constant for the coresponding constant in the
     * Conatiner interface: 0 for before, 1 for behind.
     */
    public static final int translate2Container(int constant) {
        return (constant == TOP || constant == LEFT) ? 0 : 1;
    }

    /**
     * Gets the coresponding orientation for the given locator constant:
     * 2 for top or bottom, otherwise 1.
     */
    public static final int getOrientation(int constant) {
        return (constant == BOTTOM || constant == TOP) ? TileContainer.VERTICAL : TileContainer.HORIZONTAL;
    }

    /**
     * Convenience method to move a component within a container.
     * @return the container the <code>movedTile</code> was moved within or,
     * if it was moved elsewhere, the container it was removed from.
     */
    public Container performDrop(KeyEvent e, BaseTile tile, BaseTile movedTile, Point eventPoint) {
        BaseTile transitTarget = tile;

        Container oldContainer = null;
        // An istance of this container will be returned
        if ((movedTile.getParent() instanceof TileContainer) && (movedTile.getParent() == tile.getParent())) {
            TileContainer container = (TileContainer) movedTile.getParent();
            int dropAt = getMoveIndex(movedTile, tile, container, eventPoint);
            if (dropAt != NO_MOVE) {
                // move in TileContainer
                container.moveTile(movedTile, dropAt);
                container.invalidate();
                return container;
            } else {
                // remove from TileContainer
                oldContainer = movedTile.remove();
                // add to TileContainer at suitable location
                dropTile(tile, movedTile, eventPoint);
                return oldContainer;
            }
        } else {
            // insert a dummy tile if target depends on
            // existence of origin tile
            if ((tile instanceof TileContainer)) {
                TileContainer container = (TileContainer) tile;
                // If removing movedTile would change the target, drop onto the substitute it
                // provides, sized to the target's bounds.
                if (container.dependsOnExistence(movedTile)) {
                    BaseTile replacement = container.getSubstitueIfRemoved(movedTile);
                    if (replacement != null) {
                        replacement.setBounds(tile.getBounds());
                        transitTarget = replacement;
                    }
                }
            }
            // keyboard will be ignored here so a copy
            // action will remove the source component also
            // remove and optionally add to the target
            // container wrapping the dropped tile with a container
            // in case target is not a container
            oldContainer = movedTile.remove();
            // The tile is removed before the drop, so dropTile sees the tree without it.
            dropTile(transitTarget, movedTile, eventPoint);
            return oldContainer;
        }
    }


    /**
     * Convenience method to adds a tile to a given point target
     */
    public void dropTile(BaseTile tile, BaseTile movedTile, Point eventPoint) {
        int dropAt = getLocation(tile, eventPoint);
        int tileOrientation = getOrientation(dropAt);
        // add the tile to the new position
        if (tile instanceof TileContainer) {
            TileContainer container = (TileContainer) tile;
            // Orientation 0 means unset; the first drop decides it.
            if (container.getOrientation() == TileContainer.UNDEFINED) {
                container.setOrientation(tileOrientation);
            }
            if (container.getOrientation() == tileOrientation) {
                container.addTile(movedTile, translate2Container(dropAt));
                return;
            } else {
                // The side crosses the container's orientation, so the tile goes next to the
                // container in its own parent.
                if (container.getParent() instanceof TileContainer) {
                    ((TileContainer) container.getParent())
                            .addTile(movedTile, tile.getParentIndex(), translate2Container(dropAt));
                    return;
                }
            }
        }
        if (tile.getParent() instanceof TileContainer) {
            TileContainer container = (TileContainer) tile.getParent();
            if (container.getOrientation() == TileContainer.UNDEFINED) {
                container.setOrientation(tileOrientation);
            }
            if (container.getOrientation() == tileOrientation) {
                container.addTile(movedTile, tile.getParentIndex(), translate2Container(dropAt));
                return;
            }
        }
        // target and drop container has no appropriate
        // container, so create an add dummy mark
        tile.substitute(DUMMY);
        // DUMMY now holds the target's slot. The target is wrapped in a new container with
        // movedTile on the drop side, and that container then replaces DUMMY.
        TileContainer container = TileFactory.getInstance().getTileContainer();
        container.setOrientation(tileOrientation);
        container.add(tile);
        container.addTile(movedTile, translate2Container(dropAt));
        DUMMY.substitute(container);
    }

}
