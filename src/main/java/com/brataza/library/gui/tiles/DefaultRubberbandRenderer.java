/*
 * Draws drag feedback through the static ResizeableBorder methods. With no target tile, the moved
 * tile's controller returns a rectangle at the absolute point. With a target, the point is
 * converted into the target's coordinates, and the target's controller computes the rectangle,
 * which is then shifted to screen coordinates. lastTile carries the previous target between calls.
 */
package com.brataza.library.gui.tiles;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

public class DefaultRubberbandRenderer implements RubberbandRenderer {

    /**
     * Null after a call made without a target tile.
     */
    BaseTile lastTile = null;

    public DefaultRubberbandRenderer() {
    }

    public void renderRubberBand(Point relStartPoint, KeyEvent e, Point absEndPoint, BaseTile tile, BaseTile movedTile) {
        Rectangle bounds = null;
        Rectangle clip = null;
        if (tile == null) {
            // movedTile must be non-null on this branch.
            TileDnDControler controler = movedTile.getDnDControler();
            bounds = controler.getDropBounds(relStartPoint, e, absEndPoint, tile, movedTile);
            clip = controler.getClipArea(relStartPoint, e, absEndPoint, tile, movedTile);
        } else {
            // The border's parent window is reset only when the target changes.
            if ( tile != lastTile ) {
                ResizeableBorder.setParent(SwingUtilities.getWindowAncestor(tile));
            }
            // Hovering over the dragged tile itself hides the border.
            if (tile == movedTile ) {
                ResizeableBorder.hide();
                lastTile = tile;
                return;
            }
            if (lastTile == null) {
                ResizeableBorder.hide();
            }
            TileDnDControler controler = tile.getDnDControler();
            Point relEndPoint = TileManager.convertFromScreen(absEndPoint, tile);
            bounds = controler.getDropBounds(relStartPoint, e, relEndPoint, tile, movedTile);
            clip = controler.getClipArea(relStartPoint, e, relEndPoint, tile, movedTile);
            // translate bounds to screen coordinates
            Point pGlassPane = tile.getLocationOnScreen();
            bounds.translate(pGlassPane.x, pGlassPane.y);
            if ( clip != null ) {
                // The clip is moved to the tile's screen origin instead of being offset by it, so
                // its own position is lost.
                clip.setLocation(pGlassPane.x, pGlassPane.y);
            }
        }
        ResizeableBorder.setBounds(bounds, clip);
        lastTile = tile;
        if (!ResizeableBorder.isVisible()) {
            ResizeableBorder.show();
        }
    }

    public void hideRubberband(BaseTile target) {
        ResizeableBorder.hide();
    }

}
