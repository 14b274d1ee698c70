package com.brataza.library.gui.tiles;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.SwingUtilities;

/**
 * Singleton that tracks one tile drag at a time. Press sets PREPARED_FOR_DRAG, moving past
 * MOUSE_CLICK_OFFSET sets DRAGGING, and release drops, undocks or docks in before resetDrag
 * returns to NO_DRAG.
 */
public class TileManager extends MouseAdapter implements KeyListener, MouseMotionListener {

    private static Logger logger = Logger.getLogger(TileManager.class.getName());

    /**
     * Largest distance in x and in y from the press point that still counts as a click. Pressing
     * at (100,100) and moving to (102,101) stays a click; moving to (103,100) starts a drag.
     */
    public final static int MOUSE_CLICK_OFFSET = 2;

    /**
     * hasState tests these with a bitwise AND, so each active state needs its own bit and NO_DRAG
     * (0) never matches.
     */
    public final static int NO_DRAG = 0;
    public final static int PREPARED_FOR_DRAG = 1;
    public final static int DRAGGING = 2;

    // listen to desktopframe deactivation to stop dragging
    private WindowListener windowListener = new WindowAdapter() {
	// A release may never reach the handle once its window loses activation, so the drag is
	// aborted here.
	public void windowDeactivated(WindowEvent e) {
	    resetDrag();
	}
    };


    /**
     * Guards resetDrag and release handling. mouseReleased holds it while calling resetDrag, which
     * works because Java monitors are reentrant.
     */
    private Object dragLock = new Object();

    // the window in which all dragged tiles are rendered
    private Window dragWindow;

    private TileRoot currentRoot = null;
    private TileRoot previousRoot = null;
    private BaseTile dropTarget = null;
    private Tile draggedTile = null;

    // the default offset for the dragged tile
    private Point grabOffset = new Point(ResizeableBorder.THICKNESS+1, ResizeableBorder.THICKNESS+1);

    // the point where the drag was started
    private Point pressPoint = null;

    private int dragState = NO_DRAG;

    private MouseEvent lastDragEvent = null;

    // the cursors
    private Cursor dragCursor = null;
    private Cursor dropCursor = null;

    private Component pressedComponent = null;
    private boolean wasFocusable = false;

    private Window handleWindow = null;

    // strange stuff to track modifier events
    private KeyEvent modifierEvent = null;
    private boolean modifierDown = false;

    // the last drag was successfull, mouse is on top of drop target
    private boolean dropReady = false;

    /**
     * Built during class initialisation before moveCursor below is assigned, so the constructor
     * must not use moveCursor.
     */
    private static final TileManager INSTANCE = new TileManager();

    private static final Cursor moveCursor = DragSource.DefaultMoveDrop;


    //
    // standard singleton method
    //
    public static final TileManager getInstance() {
	return INSTANCE;
    }

    private TileManager() {
	// A placeholder Frame owns the drag window until setApplicationWindow supplies the real owner.
	recreateDragWindow(new Frame());
    }

    public Window getApplicationWindow() {
	return dragWindow.getOwner();
    }

    public void setApplicationWindow(Window window) {
	recreateDragWindow(window);
    }

    // recreate the dragWindow if application parent changed
    void recreateDragWindow(Window window) {
	// de allocat
	if (dragWindow != null) {
	    dragWindow.dispose();
	}

	dragWindow = new Window(window);
	dragWindow.setSize(1,1);
    }

    public Tile getDraggedTile() {
	return draggedTile;
    }

    /**
     * Called from the catcher's mouseEntered. The old root is kept so that rootChanged can detect
     * the switch.
     */
    void setRoot(TileRoot root) {
	previousRoot = currentRoot;
	currentRoot = root;
    }


    /**
     * Consumes the change by syncing previousRoot, so each switch reports true only once.
     */
    private boolean rootChanged() {
	if (previousRoot != currentRoot) {
	    previousRoot = currentRoot;
	    return true;
	}
	return false;
    }

    
    //
    // sets cursor on dragWindow based on current dragCursor.
    // if no dragCursor exists use DefaultMoveDrop (from dndimpl).
    //
    private final void applyDragCursor() {
	if (dragCursor != null) {
	    dragWindow.setCursor(dragCursor);
	} else {
	    dragWindow.setCursor(moveCursor);
	}

	// hide borders about child components
	ResizeableBorder.hide();
    }

    //
    // sets cursor on dragWindow based on current dropCursor.
    // if no dropCursor exists use DefaultMoveDrop (from dndimpl).
    //
    private final void applyDropCursor() {
	if (dropCursor != null) {
	    dragWindow.setCursor(dropCursor);
	} else {
	    dragWindow.setCursor(moveCursor);
	}
    }

    // interface key listener
    public void keyPressed(KeyEvent ke) {
	// Only the first press is handled while a modifier is down, so auto-repeat does not
	// re-evaluate cursors.
	if (modifierDown) {
	    return;
	}

	modifierDown = true;
	onModifierChanged(ke);
    }

    // interface key listener
    public void keyReleased(KeyEvent ke) {
	// Any release clears the modifier, and null means no modifier from here on.
	modifierDown = false;
	onModifierChanged((KeyEvent) null);
    }

    // interface key listener
    public void keyTyped(KeyEvent ke) {
    }


    //
    // update cursors for a changed modifier and refresh the drag feedback
    //
    private void onModifierChanged(KeyEvent ke) {

	logger.log(4, "modifier changed: " + ke);

	modifierEvent = ke;

	// adjust drag cursor
	if (draggedTile != null) {
	    TileDnDControler dndControler = draggedTile.getDnDControler();

	    // A null event (release) is always accepted. An unsupported modifier aborts the whole
	    // drag.
	    if (ke != null && !dndControler.isModifierSupported(ke)) {
		// if we drag and modifier unsupported -> abort drag !!!
		
		resetDrag();
		return;
	    }

	    dragCursor = dndControler.getDragCursor(modifierEvent, draggedTile);
	}

	// adjust drop cursor
	if (dropTarget != null) {
	    dropCursor = dropTarget.getDnDControler().getDropCursor(modifierEvent, draggedTile, dropTarget);
	}

	// Replays the last drag so cursor and rubber band follow the modifier without the mouse
	// moving.
	if (lastDragEvent != null) {
	    // invoke another mousedrag to perform feedback
	    mouseDragged(lastDragEvent);
	}
    }

    // handle mouse press, this prepares dragging
    public void mousePressed(MouseEvent me) {
	// A press only records the start. Listeners, focus and the drag window are set up once
	// movement leaves click range.
	dragState = PREPARED_FOR_DRAG;
	pressedComponent = (Component) me.getSource();
	pressPoint = convert2Screen(me.getPoint(), pressedComponent);
    }

    private void startDrag(MouseEvent me) {
	// The component needs focus to receive modifier keys. Its former focusability is restored in
	// resetDrag.
	pressedComponent.addKeyListener(this);

	wasFocusable = pressedComponent.isFocusable();
	pressedComponent.setFocusable(true);
	pressedComponent.requestFocus();

	dragState = DRAGGING;
	lastDragEvent = me;

	if (pressedComponent instanceof TileHandle) {
	    TileHandle tileHandle = (TileHandle) pressedComponent;
	    draggedTile = ((TileHandle) pressedComponent).getTile();

	    handleWindow = SwingUtilities.getWindowAncestor(tileHandle.getComponent());

	    if (handleWindow != null) {
		handleWindow.addWindowListener(windowListener);
	    }

	    tileHandle.setDraggedState(true);
	}

	dragCursor = draggedTile.getDnDControler().getDragCursor(null, draggedTile);
	
	// While catchers are active, entering a root reaches its EventCatcher, whose mouseEntered
	// calls setRoot.
	TileFactory.getInstance().getTileRootManager().activateCatchers();
	dragWindow.setLocation(pressPoint);
	applyDragCursor();
	dragWindow.setVisible(true);
    }


    // undock a tile, return detached content copy
    public static Container dockOut(BaseTile tile) {
      Point p = tile.getLocationOnScreen();
      return dockOut(p.x, p.y, tile);
    }

   
    // undock a tile, return detached content copy
    public static Container dockOut(int x, int y, BaseTile tile) {
      // fromRoot is looked up before remove() detaches the tile. The old root gets REMOVED with
      // the new root, and the new root gets ADDED with the old one.
      Container copy = null;
      TileRoot fromRoot = TileFactory.getInstance().getTileRootManager().getRoot(tile);
      copy = tile.remove();
      TileRoot toRoot = showInFrame(x, y, tile);
      
      if (fromRoot != null) {
        fromRoot.structChanged(TileRoot.REMOVED, tile, toRoot);
      }

      if (toRoot != null) {
        toRoot.structChanged(TileRoot.ADDED, tile, fromRoot);
      }

      return copy;
    }
    


   // get a preconfiegured FrameTile displaying the given tile
    public static TileRoot showInFrame(int frameX, int frameY, BaseTile tile) {
	return showInFrame (frameX, frameY, tile, false);
    }

    // get a preconfiegured FrameTile displaying the given tile
    public static TileRoot showInFrame(int frameX, int frameY, BaseTile tile, boolean ajustOffset) {
	TileFrame frame = getInFrame(frameX, frameY, tile, ajustOffset);
	frame.setVisible(true);
	return (TileRoot) frame.getContentPane();
    }
    
    // get a preconfiegured FrameTile configured for displaying the given tile
    public static TileFrame getInFrame (int frameX, int frameY, BaseTile tile, boolean ajustOffset) {
	TileFrame frame = TileFactory.getInstance().getTileFrame(tile);
	
	// Creates the native peer so getInsets reports real decoration sizes before the frame is
	// sized.
	frame.addNotify();
	
	Insets b = frame.getInsets();
	
	// Size priority: current tile size plus insets, then a non-zero initial size, then pack. A
	// 400x300 tile with insets 24/4/4/4 gives a 408x328 frame.
	if (tile.getWidth() > 0 && tile.getHeight() > 0) {
	    frame.setSize(tile.getWidth() + b.left + b.right , tile.getHeight() + b.top + b.bottom);
	} else {
	    Dimension size = tile.getInitialSize();
	    
	    if (size != null && size.width != 0 && size.height != 0) {
		frame.setSize(size);
	    } else {
		frame.pack();
	    }
	}
	
	int frameXOffset = frameX;
	int frameYOffset = frameY;
	
	// Only the top-left point is checked. If no screen contains it, the frame is centred: a
	// 408x328 frame on 1920x1080 goes to (756,376).
	if (getGraphicsConfiguration(new Point(frameXOffset,
					       frameYOffset)) == null) {
	    // Window would be located offscreen, adjust to main screen center
	    Toolkit kit = Toolkit.getDefaultToolkit();
	    Dimension screenSize = kit.getScreenSize();
	    
	    frameXOffset = (screenSize.width - frame.getWidth()) / 2;
	    frameYOffset = (screenSize.height - frame.getHeight()) / 2;
	} else {
	    // adjust x,y to compensate missing insets offset
	    if (ajustOffset) {
		frameXOffset -= b.left;
		frameYOffset -= b.top;
	    }
	}
	
	frame.setLocation(frameXOffset, frameYOffset);
	return frame;
    }

    /**
     * Returns the first raster screen whose bounds contain the point, or null when the point lies
     * on no screen.
     */
    public static GraphicsConfiguration getGraphicsConfiguration(Point point) {
	GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
	GraphicsDevice[] devices = env.getScreenDevices();
	
	for (int i = 0; i < devices.length; i++) {
	    if (devices[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
		GraphicsConfiguration config = devices[i].getDefaultConfiguration();
		
		if (config.getBounds().contains(point)) {
		    return config;
		}
	    }
	}
	
	return null;
    }



    //
    // aborts dragging, clean up state
    //
    public void resetDrag() {
	
	// Does nothing when no drag is active, so a release following a deactivation abort is
	// harmless.
	synchronized(dragLock) {
	    if (dragState == NO_DRAG) {
		return;
	    }

	    if (pressedComponent != null) {
		pressedComponent.removeKeyListener(this);
		pressedComponent.setFocusable(wasFocusable);

		if (pressedComponent instanceof TileHandle) {
		    ((TileHandle) pressedComponent).setDraggedState(false);
		}
	    }
	    
	    if (handleWindow != null) {
		handleWindow.removeWindowListener(windowListener);
	    }
	    
	    dragWindow.setVisible(false);
	    TileFactory.getInstance().getTileRootManager().deactivateCatchers();
	    TileFactory.getInstance().getRubberbandRenderer().hideRubberband(dropTarget);
	    // Must come last because hideRubberband still needs dropTarget.
	    clearState();
	}
    }


    // interface mouselistener
    public synchronized void mouseReleased(MouseEvent me) {
       
	synchronized(dragLock) {
	    // Read before the drop, because the drop changes whether the tile is docked.
	    Tile tile = (pressedComponent instanceof TileHandle) ? ((TileHandle) pressedComponent).getTile() : null;
	    boolean wasDocked = (tile == null) ? false : tile.isDocked();
	    Container undocked = null;
	    
	    if (hasState(DRAGGING)) {
		
		Point releasePoint = convert2Screen(me.getPoint(), pressedComponent);
		
		// A null dropTarget counts as not inside the tile, so the drop still proceeds and undocks.
		if (draggedTile != null && !isDescendant(dropTarget, draggedTile)) {
		    TileRoot fromRoot = TileFactory.getInstance().getTileRootManager().getRoot(draggedTile);
		    TileRoot toRoot = currentRoot;
		    
		    if (dropTarget == null) {
			undocked = draggedTile.remove();
			// we just undocked from a frame-root
			Point offset = new Point(0,0);
			// Offset of the pressed handle within the tile. With the handle at (5,20) and release
			// at (600,400), the tile appears at (595,380), and ajustOffset also removes the
			// insets.
			convertToParentCoords(offset, pressedComponent, draggedTile);
			
			toRoot = showInFrame(releasePoint.x - offset.x, releasePoint.y - offset.y, draggedTile, true);
		    } else if (dropReady) {
			// we there is a dropTarget -> let it perform the drop, should be multidockabletile
			Point dropOnTarget = SwingUtilities.convertPoint(pressedComponent, me.getX(), me.getY(), dropTarget);
			dropTarget.getDnDControler().performDrop(modifierEvent, dropTarget, draggedTile, dropOnTarget);
		    }
		    
		    // A move within one root is reported once as UPDATED. Otherwise the REMOVED/ADDED pair
		    // is sent.
		    if (dropTarget != null && !dropReady) {
			// no drop was performed, so there is nothing to report
		    } else if (fromRoot == toRoot && fromRoot != null) {
			fromRoot.structChanged(TileRoot.UPDATED, draggedTile, toRoot);
		    } else {
			if (fromRoot != null) {
			    fromRoot.structChanged(TileRoot.REMOVED, draggedTile, toRoot);
			}

			if (toRoot != null) {
			    toRoot.structChanged(TileRoot.ADDED, draggedTile, fromRoot);
			}
		    }
		}
		
	    } else if (hasState (PREPARED_FOR_DRAG) && tile != null) {
		// a click without drag: dock out a docked tile, else dock it in
		if (wasDocked) {
		    undocked = dockOut (tile);
		} else {
		    tile.setLocation(convert2Screen(me.getPoint(), pressedComponent));
		    TileFactory.getInstance().getDockManager().dockIn(tile);
		}
	    }
	    
	    resetDrag();
	    
	    // The container is refreshed after resetDrag has hidden the drag feedback.
	    if (undocked != null) {
		// refresh the container the tile was removed from
		undocked.validate();
		undocked.repaint();
	    }
	}
    }



    // clear all state
    private void clearState() {
	handleWindow = null;
	dropCursor = null;
	dragCursor = null;
	draggedTile = null;
	dropTarget = null;
	currentRoot = null;
	previousRoot = null;
	pressPoint = null;
	dragState = NO_DRAG;
	modifierDown = false;
	modifierEvent = null;
    }


    //
    // returns true if source is contained in components hierachy
    //
    private static boolean isDescendant (Component source, Component parent) {
	if (source == null) {
	    return false;
	}
	
	return SwingUtilities.isDescendingFrom(source, parent);
    }


    //
    // convert point form component coordinates to screen coordinates
    //
    public static final Point convert2Screen(Point point, Component comp) {
	// Copies so the caller's point is not changed.
	Point compPoint = new Point(point);
	SwingUtilities.convertPointToScreen(compPoint, comp);
	return compPoint;
    }

    //
    // convert point form screen coordinates to component coordinated
    //
    public static final Point convertFromScreen(Point point, Component comp) {
	Point compPoint = new Point(point);
	SwingUtilities.convertPointFromScreen(compPoint, comp);
	return compPoint;
    }


    //
    // convert a point form component coordinates into parent's coordinates
    //
    public final static void convertToParentCoords (Point pt, Component source, Container parent) {
	Component descendant = source;
	
	while (descendant != parent && descendant != null) {
	    Point descOffset = descendant.getLocation();
	    pt.translate(descOffset.x, descOffset.y);
	    descendant = descendant.getParent();
	}
    }



    //
    // find deepest underPoint tile with no child.
    //
    private final void updateDropTarget(Point location) {
	if (currentRoot != null) {
	    dropTarget = currentRoot.
		getContentTile().findDeepestTile(convertFromScreen(location, currentRoot));
	    }

	    if (dropTarget != null) {
		applyDropCursor();
	    }
    }


    /**
     * Leaving the root resets the drop target and returns to the drag cursor.
     */
    private final void clearRoots() {
	currentRoot = null;
	previousRoot = null;
	dropTarget = null;
	applyDragCursor();
    }

    //
    // underlay of dragWindow only inside currentRoot
    //
    private final boolean isOutsideRoot(Point location) {
	// Requires currentRoot to be non-null; the caller checks it.
	return (! currentRoot.contains(convertFromScreen(location, currentRoot)));
    }
     

    //
    // find deepest underPoint tile that is compatiple to
    // given tile
    private final void updateTargetUnderPoint(Point me) {
	// The drop cursor is applied only when the target changes to a non-null, dockable tile.
	BaseTile oldDropTarget = dropTarget;
	
	if (dropTarget == null) {
	    // no drop target, find initial
	    
	    dropTarget = currentRoot.getContentTile().
		findDeepestTile(convertFromScreen(me, currentRoot));
	    
	    if (dropTarget != null) {
		if (draggedTile != null && draggedTile.isDockable(dropTarget)) // is draggedTile allowed?
		{
		    applyDropCursor();
		} else {
		    dropTarget = null;  // not dockable to whatever
		}
	    }
	} else {
	    // dropTarget is already set -> find the deepest tile under the point again
	    dropTarget = currentRoot.getContentTile().
		findDeepestTile(convertFromScreen(me, currentRoot));
	    
	    // the found tile is not compatible ?
	    if (dropTarget != null && draggedTile != null && !draggedTile.isDockable(dropTarget)) {
		dropTarget = null;  // not dockable to whatever
	    }
	    
	    if (oldDropTarget != dropTarget && dropTarget != null) {
		applyDropCursor();
	    }
	}
    }

    // interface mouseMotionListener, nothing to do
    public void mouseMoved(MouseEvent me) {
    }

    //
    // interface mouseMotionListener on handle -> track mouse pos to find
    // dropTarget under mouse in currentRoot to be added to dropTargets
    //
    public void mouseDragged(MouseEvent me) {
	
	switch (dragState) {
	case NO_DRAG:
	    break;
	    
	case PREPARED_FOR_DRAG:
	    // up to now it was a click ..

	    // monitor mouse movement in order to outbalance accidental move
	    Point mousePos = convert2Screen(me.getPoint(), pressedComponent);
	    
	    if (!inClickRange (pressPoint, mousePos, MOUSE_CLICK_OFFSET)) {
		startDrag(me);
	    }
	    break;
	    
	case DRAGGING:
	    // drag process is up and running
	    mousePos = convert2Screen(me.getPoint(), pressedComponent);
	    
	    lastDragEvent = me;
	    
	    // move dragWindow under mouse
	    dragWindow.setLocation (mousePos);
	    
	    // Read once, because rootChanged consumes the change.
	    boolean rootChanged = rootChanged();
	    
	    // if a rootchange occured -> find a new drop target
	    if (rootChanged) {
		// On a root switch the rubber band is skipped for this event, so the target, root and
		// modifier are settled before the next one.
		dropReady = false;
		updateDropTarget(mousePos);
	    } else if (currentRoot != null) {
		// we are inside a tile hirachy -> find most released drop target
		if (isOutsideRoot(mousePos)) {
		    clearRoots();
		} else {
		    updateTargetUnderPoint(mousePos);
		}
	    }

	    // dont render rubber on horizontal or vertical change on root
	    // so we are sure that the correspondig event has been invoked and
	    // dropTarget, root, modifier are ready
	    if (! rootChanged) {
		dropReady = true;
		TileFactory.getInstance().getRubberbandRenderer().renderRubberBand(this.grabOffset, modifierEvent, mousePos, dropTarget, draggedTile);
	    }
	    
	    break;
	}
    }


    //
    // true if both points differ by at most clickOffset in x and in y
    public static boolean inClickRange(Point upperLeft, Point lowerRight, int clickOffset) {
	int dx = Math.abs(upperLeft.x - lowerRight.x);
	int dy = Math.abs(upperLeft.y - lowerRight.y);
	return dx <= clickOffset && dy <= clickOffset;
    }

    private boolean hasState(int state) {
	return ((state & dragState) > 0);
    }


}
