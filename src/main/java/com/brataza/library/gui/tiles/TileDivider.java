package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Used to display and to move the divider between tile container components (
 * {@link Tile tiles} and {@link TileContainer containers}).
 * 
 * <p>
 * A note concerning the zero divider implemented here:<br>
 * If a container has the position zero, it means, that it has the width zero.
 * In contrast, if a divider is dragged to the position zero, it usually still
 * has some width, but the tile neighbering to the left is so thin, that we call
 * this tile "dividerwidth-thick".<br>
 * To know, what happens, when a divider is dragged, see any of the
 * implementations of the {@link DividerDragHandler} interface.
 */
public class TileDivider extends JComponent {

	/** The curent divider. */
	private static TileDivider activeDivider = null;

	/** The handler for dragging the divider. */
	private static DragMouseListener mouseHandler = new DragMouseListener();

	/** The handler for the modifier keys. */
	private static ModifierKeyListener keyHandler = new ModifierKeyListener();

	/** the beginning divider */
	public static final TileDivider BEGINNING_DIVIDER = new TileDivider(0) {

		// These are fixed markers at relative positions 0 and 1. They are built without a
		// container or listeners, and setPosition does nothing, so they never move.
		public void setPosition(double pos) {

		}
	};

	/** the end divider */
	public static final TileDivider END_DIVIDER = new TileDivider(1) {

		public void setPosition(double pos) {

		}
	};

	/**
	 * If true the contents of the component will be updates instantly when a
	 * divider is dragged.<br>
	 * Otherwise a "rubber band" outline will show the proposed result.
	 */
	private static boolean onlineLayout = false;

	/**
	 * Decides wether the divider moves a "rubber band" outline (default), or
	 * instantly updates all components when being dragged. The "rubber band"
	 * method should be used in systems where a component update takes a notable
	 * time.
	 * 
	 * @param online
	 *          Whether online updates shall be done.
	 */
	public static final void setOnlineLayout(boolean online) {

		onlineLayout = online;
	}

	/**
	 * An east resize cursor to be used by some layout managers.
	 */
	static Cursor eastResizeCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
	/**
	 * An north resize cursor to be used by some layout managers.
	 */
	static Cursor northResizeCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
	/**
	 * A custom cursor to be used by the layout manager.
	 */
	private Cursor customCursor = null;

	/**
	 * A negative value marks a position that has not been assigned yet. New dividers start with
	 * it.
	 */
	public static final double INVALID = -1;

	/** The tile container the divider lies in. */
	protected TileContainer container;
	/** The thickness of the divider. */
	private int thickness = 3;
	/** The relative position of the divider. */
	private double position = INVALID;

	/**
	 * Drag state is static and shared, so only one divider can be dragged at a time. delta is the
	 * clamped move, measured from the press offset.
	 */
	protected static int delta = 0;
	protected static int totalDelta = 0;
	protected static int visibleDelta = 0;
	protected static int offset = 0;

	protected static TileBounds tileBounds = null;

	protected static DividerDragHandler dragHandler = null;

	protected static KeyEvent modifier = null;

	/**
	 * Creates a new divider based on a position.
	 * 
	 * @param position
	 *          The relative position of the divider inside the container.
	 */
	private TileDivider(double position) {

		this.position = position;
	}

	/**
	 * Creates a new divider. There is not much, you can change after creating the
	 * divider(e.g. it is not possible to "move" a divider to another container).
	 * 
	 * @param container
	 *          The container, this divider will lie in.
	 */
	public TileDivider(TileContainer container) {

		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addKeyListener(keyHandler);
		this.container = container;
		updateCursor();
		setBackground(Color.red);
	}

	public void paint(Graphics g) {

		g.setColor(Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(UIManager.getColor("Primary.Active.border.color"));
		// Orientation 1 means the tiles sit side by side. In that case the top and bottom edges
		// are drawn; otherwise the left and right edges are drawn.
		if (container.getOrientation() == TileContainer.HORIZONTAL) {
			g.drawLine(0, 0, getWidth(), 0);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
		else {
			g.drawLine(0, 0, 0, getHeight());
			g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
		}

	}

	/**
	 * Returns the thickness of the divider, which is visible at the screen.
	 * 
	 * @return The absolute thickness of the divider.
	 */
	public int getThickness() {

		return thickness;
	}

	/**
	 * Returns the relative position of the divider. By calculating the width
	 * (height) of the available space inside a container (without its insets),
	 * you get the absolute position needed by the layout engine.<br>
	 * This method will usually not be called by the user, but tile containers
	 * will access this internal tile method to determine, where to place a
	 * divider.
	 * 
	 * @return The relative position of the divider.
	 * 
	 */
	public double getPosition() {
		return position;
	}

	/**
	 * Sets the relative position of the divider. By calculating the width
	 * (height) of the available space inside a container (without its insets),
	 * you get the absolute position needed by the layout engine.<br>
	 * This method updates the relative position of the divider. To change the
	 * absolute position, which is usually needed by the users, use the
	 * {@link #dragged dragged} method. Note that this method is not called by
	 * internal processes of dragging.
	 * 
	 * @param pos
	 *          The relative position showing where to draw this divider.
	 */
	public void setPosition(double pos) {

		position = pos;
	}

	private void updateCursor() {

		if (customCursor != null) {
			setCursor(customCursor);
		}
		else {
			setCursor((container.getOrientation() == TileContainer.HORIZONTAL) ? eastResizeCursor
			    : northResizeCursor);
		}
	}

	/**
	 * When a modifier changes mid-drag, the move is undone under the old handler, the container is
	 * laid out again, and only then is the move reapplied under the new handler. The new bounds
	 * must come from the restored layout.
	 */
	public void changeModifier(KeyEvent event) {

		TileDivider.modifier = event;

		DividerDragHandler handler = TileFactory.getInstance().getDividerDragHandler(this,
		    container);

		// dragHandler is set by dragStarted. This method is reached only while activeDivider is
		// set, which happens after that call.
		if (handler != null && !handler.equals(dragHandler)) {

			// Passing offset - visibleDelta as the mouse coordinate yields delta = -visibleDelta,
			// which moves the divider back. For example, offset 2 and visibleDelta 30 give -28,
			// and so delta becomes -30.
			int tmpVisDelta = offset - visibleDelta;
			// Passing totalDelta + offset yields delta = totalDelta, which replays the unclamped
			// move.
			int tmpDelta = totalDelta + offset;

			if (dragHandler.resetToStart(this, container)) {
				totalDelta = 0;
				visibleDelta = 0;
				delta = 0;
			}
			else {
				moveDragTo(tmpVisDelta, tmpVisDelta);
			}
			container.invalidate();
			container.validate();

			dragHandler = handler;

			tileBounds = dragHandler.getDividerBounds(this, container);
			dragHandler.startDividerDrag(this, container);

			moveDragTo(tmpDelta, tmpDelta);
			container.invalidate();
			container.validate();

			customCursor = dragHandler.getCursor(container.getOrientation());
			updateCursor();

			container.repaint();
		}
	}

	public static KeyEvent getCurrentModifier() {

		return modifier;
	}

	/**
	 * Is called when dragging the divider begins
	 * 
	 * @param x
	 *          The relative position of the mouse
	 * @param y
	 *          The relative position of the mouse
	 */
	public void dragStarted(int x, int y) {

		// Focus is needed so that the key listener receives modifier presses during the drag.
		requestFocus();
		activeDivider = this;
		delta = 0;
		totalDelta = 0;
		visibleDelta = 0;
		// The press point inside the divider, along the moving axis, is the reference for all
		// later deltas.
		offset = (container.getOrientation() == TileContainer.HORIZONTAL) ? x : y;
		// This clears any modifier left over from a previous drag.
		modifier = null;

		dragHandler = TileFactory.getInstance().getDividerDragHandler(this, container);
		tileBounds = dragHandler.getDividerBounds(this, container);
		customCursor = dragHandler.getCursor(container.getOrientation());
		updateCursor();

		dragHandler.startDividerDrag(this, container);

		container.repaint();

	}

	/**
	 * Is called when the dragging of the handle has finished.
	 * 
	 * @param x
	 *          The relative position of the mouse
	 * @param y
	 *          The relative position of the mouse
	 */
	public void dragEnd(int x, int y) {

		// In rubber-band mode the relative position changes only here, at release.
		moveDragTo(x, y);
		if (!onlineLayout) {
			if (container.getOrientation() == TileContainer.HORIZONTAL) {
				commitHorizontalMove();
			}
			else {
				commitVerticalMove();
			}
		}
		container.invalidate();
		container.validate();

		activeDivider = null;
		customCursor = null;
		updateCursor();
		container.repaint();

	}

	/**
	 * Recalculates the relative position of the divider after the user changed
	 * it's position.
	 */
	private final void commitHorizontalMove() {

		Insets insets = container.getInsets();
		int totalWidth = container.getWidth() - insets.left - insets.right;
		// Example: position 0.5, delta 40 and totalWidth 400 give 0.6. A width of zero makes the
		// double division infinite or NaN.
		double newPos = this.position + ((double) delta) / totalWidth;

		// The handler is told before the position changes, so it still sees the old value.
		dragHandler.dividerWillBeMoved(this, delta, newPos, container);

		this.position = newPos;
	}

	/**
	 * Recalculates the relative position of the divider after the user changed
	 * it's position.
	 */
	private final void commitVerticalMove() {

		Insets insets = container.getInsets();
		int totalHeight = container.getHeight() - insets.top - insets.bottom;
		double newPos = this.position + ((double) delta) / totalHeight;
		dragHandler.dividerWillBeMoved(this, delta, newPos, container);
		this.position = newPos;
	}

	/**
	 * Tests, if the delta must be set back according to the previous tile.
	 */
	private final void clampX() {

		// This keeps the divider's left edge within tileBounds. For example, with getX 100, delta
		// -80 and lower 50, delta becomes -50.
		int point = getX() + delta;
		if (point < tileBounds.lower) {
			delta = tileBounds.lower - getX();
		}
		else if (point > tileBounds.upper) {
			delta = tileBounds.upper - getX();
		}
	}

	/**
	 * Tests, if the delta must be set back according to the previous tile.
	 */
	private final void clampY() {

		int point = getY() + delta;
		if (point < tileBounds.lower) {
			delta = tileBounds.lower - getY();
		}
		else if (point > tileBounds.upper) {
			delta = tileBounds.upper - getY();
		}
	}

	/**
	 * Moves the divider around according to the given values.
	 * 
	 * @param x
	 *          The relative position of the mouse
	 * @param y
	 *          The relative position of the mouse
	 */
	public void moveDragTo(int x, int y) {

		int totalWidth = 0;

		if (container.getOrientation() == TileContainer.HORIZONTAL) {
			delta = x - offset;
			// keep the unclamped delta before clamping it to the tile bounds
			totalWidth = delta;
			clampX();
			if (onlineLayout) {
				commitHorizontalMove();
			}
		}
		else {
			delta = y - offset;
			totalWidth = delta;
			clampY();
			if (onlineLayout) {
				commitVerticalMove();
			}
		}

		if (onlineLayout) {
			// In online mode the divider has already been moved, so each call's delta is a step,
			// and these totals accumulate across steps. In rubber-band mode delta is already the
			// whole move.
			totalDelta = visibleDelta + totalWidth;
			visibleDelta += delta;
		}
		else {
			visibleDelta = delta;
			totalDelta = totalWidth;
		}
	}

	/**
	 * Is called when dragging the divider.
	 * 
	 * @param x
	 *          The relative position of the mouse inside the divider.
	 * @param y
	 *          The relative position of the mouse inside the divider.
	 */
	public void dragged(int x, int y) {

		int oldDelta = delta;

		moveDragTo(x, y);

		if (onlineLayout) {
			container.invalidate();
			container.validate();
			container.repaint();
		}
		else {
			// Only the strip between the old and new outline, plus the divider size, is repainted.
			// The extra 1 covers the last pixel.
			int posX = Math.min(oldDelta, delta);
			int posY = Math.max(oldDelta, delta) - posX;

			if (container.getOrientation() == TileContainer.HORIZONTAL) {
				container.repaint(getX() + posX, getY(), posY + getWidth() + 1, getHeight() + 1);
			}
			else {
				container.repaint(getX(), getY() + posX, getWidth() + 1, posY + getHeight() + 1);
			}
		}
	}

	/**
	 * Paints the handle moved by the mouse. The handle used during the drag will
	 * be clipped out of the area and moved around insinde the container. UI
	 * specific.
	 */
	public static void paintDrag(Graphics g, TileContainer container) {

		// XOR drawing lets the outline be erased by drawing it again at the same spot. It is only
		// drawn in the container that owns the active divider.
		if (activeDivider != null && !onlineLayout && container == activeDivider.container) {
			g.setXORMode(Color.lightGray);
			if (activeDivider.container.getOrientation() == TileContainer.HORIZONTAL) {
				g.fillRect(activeDivider.getX() + delta, 0, activeDivider.getWidth(),
				    activeDivider.getHeight());
			}
			else {
				g.fillRect(0, activeDivider.getY() + delta, activeDivider.getWidth(),
				    activeDivider.getHeight());
			}
		}
	}

	public String toString() {

		return "TileDivider[ " + position + "]";
	}

	/**
	 * A mouse listener dragging a divider.
	 */
	static class DragMouseListener extends MouseAdapter implements MouseMotionListener {

		/**
		 * This listener is only attached to TileDivider instances, so the cast holds.
		 */
		public void mousePressed(MouseEvent event) {

			((TileDivider) event.getSource()).dragStarted(event.getX(), event.getY());
		}

		public void mouseDragged(MouseEvent event) {

			((TileDivider) event.getSource()).dragged(event.getX(), event.getY());
		}

		public void mouseReleased(MouseEvent event) {

			((TileDivider) event.getSource()).dragEnd(event.getX(), event.getY());
		}

		public void mouseMoved(MouseEvent event) {

		}
	}

	/**
	 * A key listener reacting on changed modifier keys.
	 */
	static class ModifierKeyListener extends KeyAdapter {
		/**
		 * Auto-repeated presses are ignored until release. A release passes null, so the default
		 * handler applies again.
		 */
		private boolean keyDown = false;

		public void keyPressed(KeyEvent event) {

			if (keyDown) {
				return;
			}

			keyDown = true;
			if (activeDivider != null) {
				activeDivider.changeModifier(event);
			}
		}

		public void keyReleased(KeyEvent event) {

			keyDown = false;
			if (activeDivider != null) {
				activeDivider.changeModifier(null);
			}
		}
	}
}
