/*
 * Turns a drop point over a target tile into a side and inserts the dragged tile there.
 * getLocation picks LEFT, RIGHT, TOP or BOTTOM using the target's diagonals. getOrientation and
 * translate2Container then reduce that side to an axis and to before (0) or after (1). dropTile
 * adds the tile to a container whose axis matches, or otherwise wraps the target and the tile in a
 * new container.
 */
package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JLabel;

/**
 * Reacts on tile drag'n'drops from the user to perform the funtionality.
 */
public class TileDragHandler {

	static Cursor dropCursor = TileFactory.getInstance().createCursor(2);
	static Cursor dragCursor = TileFactory.getInstance().createCursor(1);
	static Color highlightColor = new Color(179, 0, 0);

	/**
	 * One shared placeholder: dropTile swaps it in for the target so the target can move into a
	 * new container, then swaps the new container in for it.
	 */
	public static final Tile DUMMY = TileFactory.getInstance().getTile();
	static {
		DUMMY.setOpaque(true);
		DUMMY.setBackground(Color.green);
		DUMMY.add(new JLabel("Dummy Tile"));
	}
	public static final int NO_MOVE = -10;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;

	public static final int translate2Container(int location) {

		return (location == TOP || location == LEFT) ? 0 : 1;
	}

	public static final int getOrientation(int location) {

		return (location == BOTTOM || location == TOP) ? TileContainer.VERTICAL : TileContainer.HORIZONTAL;
	}

	/**
	 * Figures out where the tile will be moved to.
	 */
	public int getLocation(BaseTile target, Point pos) {

		// The two diagonals split the target into four triangles. Example: a 200x100 target and
		// the point (150, 40) give factor 2, borderXLeft 80 and borderXRight 120; x exceeds both,
		// so RIGHT. The point (100, 10) gives 20 and 180, so TOP.
		float factor = (float) target.getWidth() / target.getHeight();
		int borderXLeft = (int) (pos.y * factor);
		int borderXRight = (int) ((target.getHeight() - pos.y) * factor);
		if (pos.x > borderXLeft) {
			if (pos.x > borderXRight) {
				return RIGHT;
			} else {
				return TOP;
			}
		} else {
			if (pos.x > borderXRight) {
				return BOTTOM;
			} else {
				return LEFT;
			}
		}
	}

	public boolean dropOnTilesOnly() {

		return false;
	}

	/**
	 * Figure out where to drop the tile.
	 */
	public int getMoveIndex(BaseTile tile, BaseTile target, TileContainer source,
	    Point pos) {

		int location = getLocation(target, pos);
		// Only a side along the source's axis yields an index: the target's index in its parent,
		// one less for the before side.
		if (getOrientation(location) == source.getOrientation()) {
			int index = TileContainer.getParentIndex(target);
			if (translate2Container(location) == 0)
				index--;
			return index;
		} else {
			return NO_MOVE;
		}
	}

	/**
	 * @param tile
	 *          The source tile
	 * @param target
	 *          the target's base
	 * @param destination
	 *          the destination, e.g. the mouse position
	 */
	public void dropTile(BaseTile tile, BaseTile target, Point destination) {

		int drop = getLocation(target, destination);
		int orientation = getOrientation(drop);

		if (target instanceof TileContainer) {
			TileContainer container = (TileContainer) target;
			
			// A container with no orientation yet adopts the drop's axis.
			if (container.getOrientation() == TileContainer.UNDEFINED) {
				container.setOrientation(orientation);
			}
			
			if (container.getOrientation() == orientation) {
				container.addTile(tile, translate2Container(drop));
				return;
			} else {
				if (container.getParent() instanceof TileContainer) {
					((TileContainer)container.getParent()).addTile(tile, target.getParentIndex(), translate2Container(drop));
					return;
				}
			}
		}

		if (target.getParent() instanceof TileContainer) {
			TileContainer container = (TileContainer) target.getParent();

			if (container.getOrientation() == TileContainer.UNDEFINED) {
				container.setOrientation(orientation);
			}

			if (container.getOrientation() == orientation) {
				container.addTile(tile, target.getParentIndex(), translate2Container(drop));
			} else {
				// On an axis mismatch, the target is nested with the tile in a new container of
				// the drop's axis, and that container takes the target's old place.
				target.substitute(TileDragHandler.DUMMY);
				
				TileContainer last = TileFactory.getInstance().getTileContainer();
				last.setOrientation(orientation);
				last.add(target);
				last.addTile(tile, translate2Container(drop));
				
				DUMMY.substitute(last);
			}
		} else {
				// A target without a tile-container parent is wrapped the same way.
				target.substitute(TileDragHandler.DUMMY);
				
				TileContainer last = TileFactory.getInstance().getTileContainer();
				last.setOrientation(orientation);
				last.add(target);
				last.addTile(tile, translate2Container(drop));
				
				DUMMY.substitute(last);
		}
	}
}
