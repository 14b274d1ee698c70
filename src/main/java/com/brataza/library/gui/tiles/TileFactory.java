package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This class provides a factory to construct tiles and their renderers. All calls to construct tiles, root windows or any Swing
 * components within Tile should call methods from this class.<br>
 * Subclasses can override the factory methods to supply custom components and register themselves via
 * <code>setFactory(TileFactory)</code>.
 */
public class TileFactory {
	/* the renderer used to draw rubberbands */
	protected RubberbandRenderer rubberbandRenderer = null;

	/** desktop manager shared by all tiles created by this factory */
	TileDesktopManager desktopManager = createTileDesktopManager();

	/** cursor types handled by this factory */
	public final static int DEFAULT_CURSOR = 0;
	/**
	 * Cursor types accepted by createCursor; unknown values fall back to the default cursor.
	 */
	public final static int DROP_CURSOR = 1;
	public final static int DRAG_CURSOR = 2;
	public final static int SCALE_ALL_CURSOR = 3;
	/** TileHandle icon states */
	public final static int TILE_HANDLE_DOCKED = 0;
	/**
	 * Only TILE_HANDLE_DRAGGED changes the icon drawn; docked and docked-out look the same.
	 */
	public final static int TILE_HANDLE_DOCKED_OUT = 1;
	public final static int TILE_HANDLE_DRAGGED = 2;

	/** singleton instance */
	private static TileFactory instance = null;

	/** Handler used when a divider is dragged without a modifier */
	protected DividerDragHandler scaleNeighbourHandler = null;
	/** Handler used when a divider is dragged with a modifier */
	protected DividerDragHandler scaleAllHandler = null;

	/** Default handler to handle tile drag actions by user. */
	public TileDragHandler defaultTileDragHandler = null;
	/** Default handler to handle externalization of tiles. */
	public TileExternalizer externalizer = null;

	/**
	 * DockManager to handle drag of tiles. The object is created lazily on first request.
	 */
	protected TileDockManager dockManager = null;

	/**
	 * RootManager to manage the tile roots. The object is created lazily on first request.
	 */
	protected TileRootManager rootManager = null;

	/**
	 * Static method to set a new factory instance. If your application uses custom subclasses of Tile, TileContainer, TileDivider, ... you
	 * should call this static method passing an instance of your own factory implementation.<br>
	 * Afterwards the <code>getInstance()</code> calls will provide your factory.<br>
	 * If the TileFactory.getInstance() method is called before calling this method a default instance is created.
	 * 
	 * @param factory
	 *            the factory to get default components from.
	 */
	public final static void setFactory(TileFactory factory) {
		// Takes effect on the next getInstance() call; passing null makes that call create a
		// default TileFactory.
		instance = factory;
	}

	/**
	 * Static method to fetch a singleton instance of a TileFactory.<br>
	 * Creates a default instance if none was set.
	 */
	public final static TileFactory getInstance() {
		if (instance == null) {
			// The default constructor also registers the frame UI delegate in UIManager.
			instance = new TileFactory();
		}
		return instance;
	}

	/**
	 * Constructor.
	 */
	public TileFactory() {
		// Runs after the field initializers, so createTileDesktopManager() has already been
		// called; overrides of both hooks run before any subclass field is initialized.
		initUI(UIManager.getDefaults());
	}

	/**
	 * Initialize static UIs.
	 * 
	 * @param uidefaults
	 *            the defaults to patch.
	 */
	protected void initUI(final UIDefaults uidefaults) {
		// Swing's UIDefaults.getUI looks a component's UI class ID up under this key, so the key
		// must match the class ID the frame reports.
		uidefaults.put("InternalTileFrameUI", "com.brataza.library.gui.tiles.InternalTileFrameUI");
	}

	/**
	 * Getter for new <code>TileContainers</code>.<br>
	 * 
	 * @return a new <code>TileContainer</code>
	 */
	public TileContainer getTileContainer() {
		return new TileContainer();
	}

	/**
	 * Getter for new <code>TileDividers</code> contained by a single <code>TileContainer</code>.<br>
	 * 
	 * @param parent
	 *            the container to insert the divider.
	 * @return a new <code>TileDivider</code>
	 */
	public TileDivider getTileDivider(final TileContainer parent) {
		return new TileDivider(parent);
	}

	/**
	 * Inner helper method called by the different getTilexx methods within this factory class.
	 */
	protected Tile createTile() {
		return new Tile();
	}

	/**
	 * Getter for empty <code>Tiles</code> contained by <code>TileContainers</code>.<br>
	 * The header of the Tile is visible depending on <code>getTileDefaultHeaderVisibility()</code>.
	 * 
	 * @return a new <code>Tile</code>
	 */
	public Tile getTile() {
		// Every getTile variant goes through createTile, so overriding it changes them all.
		Tile tile = createTile();
		tile.setHeaderVisible(getTileDefaultHeaderVisibility());
		return tile;
	}

	/**
	 * Getter for empty <code>Tiles</code> contained by <code>TileContainers</code>.<br>
	 * 
	 * @param withHeader
	 *            whether the header component is shown.
	 * @return a new <code>Tile</code>
	 */
	public Tile getTile(final boolean withHeader) {
		Tile tile = createTile();
		tile.setHeaderVisible(withHeader);
		return tile;
	}

	/**
	 * Getter for <code>Tiles</code> with the passed component set as main component.<br>
	 * The header is visible depending on <code>getTileDefaultHeaderVisibility()</code>.
	 * 
	 * @param mainComponent
	 *            the component to insert in the new <code>Tile</code>.
	 * @return a new <code>Tile</code> containing the components main content.
	 */
	public Tile getTile(final JComponent mainComponent) {
		Tile result = getTile();
		// Header visibility comes from getTile(), so it follows getTileDefaultHeaderVisibility().
		result.setMainComponent(mainComponent);
		return result;
	}

	/**
	 * Getter for <code>Tiles</code> with the passed component added.<br>
	 * 
	 * @param withHeader
	 *            whether the header component is shown.
	 * @param mainComponent
	 *            the component to insert in the new <code>Tile</code>.
	 * @return a new <code>Tile</code> containing the component.
	 */
	public Tile getTile(final boolean withHeader, final JComponent mainComponent) {
		Tile result = getTile(withHeader);
		// Places the component with add(), where getTile(JComponent) uses setMainComponent().
		result.add(mainComponent);
		return result;
	}

	/**
	 * Inner helper method called by the different getTabbedTile methods within this factory class.
	 */
	protected TabbedTile createTabbedTile() {
		return new TabbedTile();
	}

	/**
	 * Getter for new <code>TabbedTiles</code>.<br>
	 * 
	 * @return a new <code>TabbedTile</code>
	 */
	public TabbedTile getTabbedTile() {
		TabbedTile result = createTabbedTile();
		result.setHeaderVisible(getTabTileDefaultHeaderVisibility());
		return result;
	}

	/**
	 * Getter for new <code>TabbedTiles</code>.<br>
	 * 
	 * @return a new <code>TabbedTile</code>
	 */
	public TabbedTile getTabbedTile(final boolean withHeader) {
		TabbedTile result = createTabbedTile();
		result.setHeaderVisible(withHeader);
		return result;
	}

	/* Inner helper method called by getDesktopTile within this factory class. */
	protected DesktopTile createDesktopTile() {
		return new DesktopTile();
	}

	/**
	 * Getter for new <code>DesktopTiles</code>.<br>
	 * 
	 * @param headerVisible
	 *            whether the header component is shown.
	 * @return a new <code>DesktopTile</code>
	 */
	public DesktopTile getDesktopTile(final boolean headerVisible) {
		DesktopTile result = createDesktopTile();
		result.setHeaderVisible(headerVisible);
		return result;
	}

	/**
	 * Getter for the desktopManager shared by the tiles of this factory.
	 * 
	 * @return the desktop manager
	 */
	public DesktopManager getTileDesktopManager() {
		return desktopManager;
	}

	/**
	 * Factory method for the desktop manager shared by the tiles of this factory.
	 * 
	 * @return a new desktop manager
	 */
	protected TileDesktopManager createTileDesktopManager() {
		// Called from a field initializer during construction, before a subclass constructor body
		// has run.
		return new TilePaintDesktopManager();
	}

	/**
	 * Getter for new <code>InternalTileFrames</code>.<br>
	 * 
	 * @return a new <code>InternalTileFrame</code>
	 */
	public InternalTileFrame getInternalTileFrame(final BaseTile tile) {
		return new InternalTileFrame(tile);
	}

	/**
	 * Getter for new <code>TileHandles</code>.<br>
	 * 
	 * @return a new <code>TileHandle</code>
	 */
	public TileHandle getTileHandle(final Tile tile) {
		return new DefaultTileHandle(tile);
	}

	/**
	 * Getter for the icon used in <code>TileHandles</code>.
	 * 
	 * @param status
	 *            one of the states defined as constants in the TileFactory
	 * @return a new <code>Icon</code>
	 */
	public Icon createTileHandleIcon(final int status) {
		// Any status other than TILE_HANDLE_DRAGGED, including unknown values, gives the
		// non-dragged icon; a new icon is made on every call.
		return new TileHandleIcon(status == TILE_HANDLE_DRAGGED);
	}

	/**
	 * Getter for the lazily created ScaleNeighbourHandler.<br>
	 * 
	 * @return the <code>DividerDragHandler</code>
	 */
	protected DividerDragHandler getScaleNeighbourHandler() {
		// Created once, then the same handler is shared by all later drags.
		if (scaleNeighbourHandler == null) {
			scaleNeighbourHandler = new ScaleNeighbourHandler();
		}
		return scaleNeighbourHandler;
	}

	/**
	 * Getter for the lazily created ScaleAllHandler.<br>
	 * 
	 * @return the <code>DividerDragHandler</code>
	 */
	protected DividerDragHandler getScaleAllHandler() {
		if (scaleAllHandler == null) {
			scaleAllHandler = new ScaleAllHandler();
		}
		return scaleAllHandler;
	}

	/**
	 * Getter for the DividerDragHandler depending on the current modifier of <code>TileDivider</code>.<br>
	 * 
	 * @return the <code>DividerDragHandler</code>
	 */
	public DividerDragHandler getDividerDragHandler(final TileDivider source, final TileContainer container) {
		// A plain drag (no modifier) scales only the neighbours; any modifier scales all tiles.
		// source and container are not used here.
		if (TileDivider.getCurrentModifier() == null) {
			return getScaleNeighbourHandler();
		}
		return getScaleAllHandler();

	}

	/**
	 * Getter for a new <code>TileFrame</code> showing the given root.
	 * 
	 * @param root
	 *            the TileRoot to be rendered into a new TileFrame
	 * @return a new <code>TileFrame</code>
	 */
	public TileFrame getTileFrame(final TileRoot root) {
		return new TileFrame(root);
	}

	/**
	 * Getter for a new TileFrame with it's containing TileRoot.<br>
	 * 
	 * @param rootID
	 *            the ID of the new TileRoot
	 * @param windowTitle
	 *            the title of the new TileRoot
	 * @return a new <code>TileFrame</code>
	 */
	public TileFrame getTileFrame(final String rootID, final String windowTitle) {
		// Roots made for frames always display their title.
		return getTileFrame(getTileRoot(true, rootID, windowTitle));
	}

	/**
	 * Getter for new <code>TileRoots</code> with default properties.<br>
	 * 
	 * @return a new <code>TileRoot</code>
	 */
	public TileRoot getTileRoot() {
		// Empty ID and title, with the title not displayed.
		return getTileRoot(false, "", "");
	}

	/**
	 * Getter for new <code>TileRoots</code> with their properties set to the received ID.<br>
	 * The title is set to empty.
	 * 
	 * @param rootID
	 *            the ID of the new TileRoot
	 * @return a new <code>TileRoot</code>
	 */
	public TileRoot getTileRoot(final String rootID) {
		return getTileRoot(false, rootID, "");
	}

	/**
	 * Getter for new <code>TileRoots</code> with their properties set to the received values.<br>
	 * 
	 * @return a new <code>TileRoot</code>
	 */
	public TileRoot getTileRoot(final boolean displayTitle, final String rootID, final String windowTitle) {
		return new TileRoot(displayTitle, rootID, windowTitle);
	}

	/**
	 * Getter for new <code>TileRoots</code> containing the passed tile as content.<br>
	 * 
	 * @return a new <code>TileRoot</code>
	 */
	public TileRoot getTileRoot(final BaseTile rootContent) {
		// The root takes its ID and title from the content; a null rootContent throws a
		// NullPointerException here.
		TileRoot result = getTileRoot(true, rootContent.getID(), rootContent.getTitle());
		// A container becomes the root's content directly; any other tile is placed at index 0 of
		// the root's own content tile, which must be a TileContainer or the cast fails.
		if (rootContent instanceof TileContainer == true) {
			result.setContentTile((TileContainer) rootContent);
		} else {
			// add the tile to the root's content container
			TileContainer container = (TileContainer) result.getContentTile();
			container.addTile(rootContent, 0);
		}
		return result;
	}

	/**
	 * Getter for new <code>TileFrames</code> containing the passed tile as content within a <code>TileRoot</code>.<br>
	 * 
	 * @return a new <code>TileFrame</code>
	 */
	public TileFrame getTileFrame(final BaseTile rootContent) {
		// Repeats getTileRoot(BaseTile) inline, so overriding that method does not change frames
		// built here; overriding getTileRoot(boolean, String, String) does.
		TileRoot tr = getTileRoot(true, rootContent.getID(), rootContent.getTitle());
		if (rootContent instanceof TileContainer == true) {
			tr.setContentTile((TileContainer) rootContent);
		} else {
			TileContainer container = (TileContainer) tr.getContentTile();
			container.addTile(rootContent, 0);
		}
		return getTileFrame(tr);
	}

	/**
	 * Getter for <code>TileDragHandlers</code>.<br>
	 * 
	 * @return the <code>TileDragHandler</code>
	 */
	public TileDragHandler getTileDragHandler(final KeyEvent modifier, final BaseTile dragRoot) {
		/* the same lazily created handler is returned for all calls */
		if (defaultTileDragHandler == null) {
			// modifier and dragRoot are ignored; one handler is shared by every drag.
			defaultTileDragHandler = new TileDragHandler();
		}
		return defaultTileDragHandler;
	}

	/**
	 * @return the externalizer, <code>null</code> in this implementation
	 */
	public TileExternalizer getExternalizer() {
		// Always null in this class, whatever the externalizer field holds.
		return null;
	}

	/**
	 * Factory method- override to extend the dockmanagers default implementation.<br>
	 * 
	 * @return the docking manager
	 */
	protected TileDockManager createTileDockManager() {
		return new TileDockManager();
	}

	/**
	 * Returns appropriate implementation of DockManager.
	 * 
	 * @return the docking manager.
	 */
	public TileDockManager getDockManager() {
		// Created through the overridable factory method on first request and reused afterwards.
		if (dockManager == null) {
			dockManager = createTileDockManager();
		}
		return dockManager;
	}

	/**
	 * Factory method- override to extend the root managers default implementation.
	 * 
	 * @return the root manager
	 */
	protected TileRootManager createTileRootManager() {
		return new TileRootManager();
	}

	/**
	 * Returns appropriate implementation of RootManager.
	 * 
	 * @return the root manager.
	 */
	public TileRootManager getTileRootManager() {
		// Created through the overridable factory method on first request and reused afterwards.
		if (rootManager == null) {
			rootManager = createTileRootManager();
		}
		return rootManager;
	}

	/**
	 * @return boolean containing whether tab tiles has header visible by default.
	 */
	public boolean getTabTileDefaultHeaderVisibility() {
		return true;
	}

	/**
	 * @return boolean containing whether tiles have header visible by default.
	 */
	public boolean getTileDefaultHeaderVisibility() {
		return true;
	}

	/**
	 * @return the default TileContainerLayout
	 */
	public TileContainerLayout getTileContainerLayout() {
		// A new layout on each call, so containers never share one.
		return new TileContainerLayout();
	}

	/**
	 * Getter for the cursor of one of the cursor type constants. Default implementation returns system pre-defined values.<br>
	 * 
	 * @return the Cursor for the given type.
	 */
	public Cursor createCursor(final int type) {
		// DROP and DRAG share the move cursor; DEFAULT_CURSOR and unknown types give the default
		// cursor.
		switch (type) {
		case SCALE_ALL_CURSOR:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case DROP_CURSOR:
		case DRAG_CURSOR:
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);

		default:
			return Cursor.getDefaultCursor();
		}
	}

	/**
	 * @param dragBar
	 *            the new rubberband renderer.
	 */
	public void setRubberbandRenderer(final RubberbandRenderer dragBar) {
		// Passing null makes the next getRubberbandRenderer() create a default renderer.
		rubberbandRenderer = dragBar;
	}

	/**
	 * @return the rubberband renderer, a default one is created if none was set
	 */
	public RubberbandRenderer getRubberbandRenderer() {
		if (rubberbandRenderer == null) {
			rubberbandRenderer = new DefaultRubberbandRenderer();
		}
		return rubberbandRenderer;
	}

	/**
	 * A simple Icon drawing two overlayed rectangles. The outer rectangle is filled with a darker variant of the parent's
	 * background (or the component's background if there is no parent).<br>
	 * The icon has a fixed size of 12x9 and uses a {@value #margin} pixel margin within the available space.
	 * 
	 * @see com.brataza.library.gui.tiles.TileFactory#createTileHandleIcon(int)
	 */
	class TileHandleIcon implements Icon {
		/** border grid for the icon */
		public final static int margin = 3;
		/**
		 * Fixed at construction; selects which of the two shapes paintIcon draws.
		 */
		boolean dragged;

		/**
		 * @param dragged
		 *            tells us whether the tile contained in the handle is dragged or not
		 */
		TileHandleIcon(final boolean dragged) {
			this.dragged = dragged;
		}

		/**
		 * Getter for the uniform iconHeight.
		 * 
		 * @return the iconHeight
		 */
		public int getIconHeight() {
			return 9;
		}

		/**
		 * Getter for the uniform iconWidth.
		 * 
		 * @return the iconWidth
		 */
		public int getIconWidth() {
			return 12;
		}

		public void paintIcon(final Component c, final Graphics g, int x, int y) {
			// The parent's background takes precedence; the darkened colour fills the offset
			// rectangle.
			Color tlOutlineColor = c.getBackground();
			Container parent = c.getParent();
			if (parent != null) {
				tlOutlineColor = parent.getBackground();
			}
			tlOutlineColor = tlOutlineColor.darker();

			// limit the width of the key to the space the component provides
			int buttonWidth = c.getWidth() - margin - x;
			if (buttonWidth < 0) {
				buttonWidth = 0;
			} else if (buttonWidth < margin) {
				buttonWidth = margin - buttonWidth;
			}

			// getIconHeight() is 9, so neither branch changes it and the button is always 9 high.
			int buttonHeight = getIconHeight();
			if (buttonHeight < 0) {
				buttonHeight = 0;
			} else if (buttonHeight < margin) {
				buttonHeight = margin - buttonHeight;
			}

			// paint background 'key button'
			int newOuterX = getIconWidth() - buttonWidth;
			int newOuterY = getIconHeight() - getIconHeight() / 2;

			// Dragged: one filled and outlined rectangle at the offset. Otherwise the background
			// fill at (x, y) is drawn after the darker offset fill, covering their overlap.
			if (dragged == true) // drag icon, no hole in bg
			{
				/* icon when the tile is dragged: filled rectangle with an outline */
				g.setColor(tlOutlineColor);
				g.fillRect(x + newOuterX, y + newOuterY, buttonWidth, buttonHeight);
				g.setColor(c.getForeground());
				// drawRect covers width + 1 by height + 1 pixels, one more than the fill in each
				// direction.
				g.drawRect(x + newOuterX, y + newOuterY, buttonWidth, buttonHeight);
			} else {
				// draw background
				g.setColor(tlOutlineColor);
				g.fillRect(x + newOuterX, y + newOuterY, buttonWidth, buttonHeight);
				g.setColor(c.getBackground());
				g.fillRect(x, y, buttonWidth, buttonHeight);
				// draw border
				g.setColor(c.getForeground());
				g.drawRect(x, y, buttonWidth, buttonHeight);
			}
		}
	}
}
