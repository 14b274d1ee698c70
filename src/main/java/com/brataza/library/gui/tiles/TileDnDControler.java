package com.brataza.library.gui.tiles;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * When a tile is split to another ones (drag & drop), the user's requirements
 * are normally exactly fit to the layout engine output. E.g. a tile is moved to
 * the top of component <i>x</i>, and the result says, that the component <i>x</i>
 * has been divided into a part below this drop position an a part above.<br>
 * But there are also behaviors, which, depending on system and user demands,
 * shall be a little different. E.g. consider a multitabbed screen. When a tile
 * is dropped on one of the multiple tabs, it shall be added to the type of the
 * current selected tab. Or if the user moves a tile to the exact center of a
 * tile, it might be more logical to add this tile as being a tab instead of
 * splitting the component.
 */
public interface TileDnDControler {

	/**
	 * Cursors depend on the modifier, so pressing a key during a drag can change the feedback
	 * shown.
	 */
	public Cursor getDropCursor(KeyEvent modifier, BaseTile target, BaseTile dragged);

	public Cursor getDragCursor(KeyEvent modifier, BaseTile dragged);

	/**
	 * This lets the controller state which modifier keys change its behaviour.
	 */
	public boolean isModifierSupported(KeyEvent modifier);

	public boolean acceptsDrop(KeyEvent modifier, BaseTile target, BaseTile dragged);

	public Rectangle getDropBounds(Point oldPos, KeyEvent modifier, Point newPos,
	    BaseTile target, BaseTile dragged);

	public Rectangle getClipArea(Point oldPos, KeyEvent modifier, Point newPos,
	    BaseTile target, BaseTile dragged);

	/**
	 * This performs the drop at the given location and returns a Container that results from it.
	 */
	public Container performDrop(KeyEvent modifier, BaseTile target, BaseTile dragged,
	    Point location);
}
