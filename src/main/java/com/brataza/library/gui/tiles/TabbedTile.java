package com.brataza.library.gui.tiles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/*! A tile that contains component tiles in tabbed panes. The TabbedTile 
 * can be configured to support various management functions (defined by the 
 * static flags ADD, REMOVE, RENAME, MOVE and ADD_DESKTOP) and can also be 
 * individually adapted through an overridable interface.
 * 
 * The tabbed tile offers a singular interface to the single selected 
 * tab root component, allowing transparent manipulation of tab contents.
 */
public class TabbedTile extends Tile implements TileCurator {

	// -- Static Members ---------------------------------------------------------------------------------------------------------

	public static String
	NAME_DIALOG_TITLE = "insert title",
	NAME_DIALOG_MESSAGE = "please insert title here",
	ADD_LABEL = "Add", ADD_DESKTOP_LABEL = "Add Desktop", REMOVE_LABEL = "Remove", RENAME_LABEL = "Rename";
	public static int
	TAB_GAP = 0, TAB_HOT_GAP = 10;

	/*! Possible return values of getRemoveTabContentStrategy(). */
	public static final int
	CANCEL = 0, DOCK_OUT = 1;

	/*! Flags for the functions returned by getSupportedFunctions(). */
	public static final int
	NO_FUNCTIONS = 0, ADD = 1 << 0, REMOVE = 1 << 1, RENAME = 1 << 2, MOVE = 1 << 3, ADD_DESKTOP = 1 << 4, ALL_FUNCTIONS = 0x1F;

	/*! A value from the function flags above can be set 
	 * to trigger when a tab is double clicked. */
	public static int DOUBLECLICK_ACTION = RENAME;

	// -- Members ----------------------------------------------------------------------------------------------------------------

	public static int NO_DRAG = -2, UNINITIALIZED = -1;

	protected CuratorTabPane tabbedPane = new CuratorTabPane();
	private TabbedPaneUI tabbedPaneUI;
	protected JPopupMenu popup = null;
	protected int dragIndex = UNINITIALIZED, dropIndex = UNINITIALIZED;
	private boolean dropOnTabOnly = false;

	/*! Always reports the selection as painted, so setSelected() does not trigger a repaint. */
	@Override
	protected boolean paintSelection(Graphics g)
	{
		return true;
	}

	/*! Returns the nearest curator tab pane containing the passed container 
	 * (or the container itself) or null if there's none. */
	public static JTabbedPane getParentTab(Container tile)
	{
		do{
			if(tile instanceof CuratorTabPane) return (CuratorTabPane)tile;
			if((tile = tile.getParent()) == null) return null;
		}while(true);
	}

	// -- Constructor ------------------------------------------------------------------------------------------------------------

	public TabbedTile()
	{
		setBackground(Color.decode("#e6e6e6"));

		// getSupportedFunctions() runs during construction, so an override must not rely on
		// subclass fields. With NO_FUNCTIONS the popup stays null.
		if(getSupportedFunctions() != 0) popup = createPopup();
		setMainComponent(tabbedPane); // adds itself to the tile

		// set the UI delegate
		tabbedPaneUI = createTabbedPaneUI();
		tabbedPane.setUI(tabbedPaneUI);

		// remove the content border insets via reflection
		try{
			// The field is declared on BasicTabbedPaneUI, so createTabbedPaneUI() must return a
			// subclass of it; any other delegate makes set() throw, and the catch only prints it.
			Field field = BasicTabbedPaneUI.class.getDeclaredField("contentBorderInsets");
			field.setAccessible(true);
			field.set(  tabbedPaneUI,   new Insets(0, 0, 0, 0)  );

		}catch (Exception e){ e.printStackTrace(); }

		// add mouse listener (for popups, tab dragging and double clicks)
		TabMouseListener mouse = new TabMouseListener();
		// One listener serves both roles so that clicks, popups and drags share the
		// dragIndex/dropIndex state.
		tabbedPane.addMouseListener(mouse);
		tabbedPane.addMouseMotionListener(mouse);
	}

	/*! Adds another tab with a tile as the root component and immediately selects it. */
	public void addTab(int index)
	{
		// create label 
		String label = createTabTitle(index, null);	if(label == null) return;

		// add a new rootable tile-component
		TileContainer tile = TileFactory.getInstance().getTileContainer();
		tabbedPane.add(tile, label, index);

		// select tab
		tabbedPane.setSelectedIndex(index);
	}

	/*! Adds a new desktop tile as the root of a new tab */
	public void addDesktopTab(int index)
	{
		// create label 
		String label = createTabTitle(index, null);	if(label == null) return;

		// add a new rootable tile-component
		DesktopTile tile = TileFactory.getInstance().getDesktopTile(false);
		tabbedPane.add(tile, label, index);

		// select tab
		tabbedPane.setSelectedIndex(index);
	}

	/*! Removes the tab at the given index using the action returned by getRemoveTabContentStrategy(), unless the tab is empty.
	 * Empty tabs are removed without handling their content.

	 * If there is one or less remaining tabs or the index is out of range, return false instead. */
	public boolean removeTab(int index)
	{
		// don't remove last tab
		int tcount = tabbedPane.getTabCount();
		// The last valid index is count - 1 (3 tabs: 0..2). A single remaining tab is never
		// removed.
		if(tcount <= 1 || index <= -1 || index > --tcount) return false;

		// the tab emptied by handling its contents may already be gone, so it is removed by its root
		Component tab = tabbedPane.getComponentAt(index);

		// skip everything related with handling the contents to be removed with the tab if this is empty anyways
		if(!isTabEmpty(index))
		{
			// find out whether the contents can be simply discarded or are important
			int action = getRemoveTabContentStrategy();

			// cancel removal if remove strategy is to cancel as well
			if(action == CANCEL) return false;

			// let the action be resolved
			handleRemoveContent(action, index);
		}

		// remove tab and return success, finally 
		tabbedPane.remove(tab);
		return true;
	}

	public boolean isTabEmpty(int index)
	{
		// a tab is empty if its root component has no children
		return ((Container)tabbedPane.getComponentAt(index)).getComponentCount() == 0;
	}

	protected int getRemoveTabContentStrategy()
	{ return DOCK_OUT; }

	/*! If CANCEL is not the active strategy, this will be called by removeTab() in order to let 
	 * the value returned by getRemoveTabContentStrategy() decide about what to do with the tab's content. */
	protected void handleRemoveContent(int action, int index)
	{
		// dock out all contents if dock-out is the wanted remove content action
		if(action == DOCK_OUT)
		{
			// This runs before removeTab() detaches the tab, while the tiles still have a screen
			// position to reopen at.
			BaseTile parentBare = getTabRoot(index);
			LinkedList<Tile> tiles = new LinkedList<Tile>();
			parentBare.collectTiles(tiles);

			for(Tile tile : tiles){

				Point p = tile.getLocationOnScreen();
				// Each collected tile gets its own frame at its current on-screen location.
				TileManager.showInFrame(p.x, p.y, tile);
			}
		}
	}

	/*! Renames the tab using the value returned by createTabTitle(). */
	public void renameTab(int index)
	{
		String oldTitle = tabbedPane.getTitleAt(index);

		// set new title only on not null and different
		String label = createTabTitle(index, oldTitle);
		// Reference comparison: an equal but distinct string is still set again.
		if(label == null || oldTitle == label) return;

		tabbedPane.setTitleAt(index, label);
	}

	// -- Curator Functions ------------------------------------------------------------------------------------------------------

	public int getSupportedFunctions()
	{ return ALL_FUNCTIONS; }

	// -- Curator Behaviors ---------------------------------------------------------------------------------------------------------

	/*! Asks the user for a tab title; returns null if cancelled. Override to customize. */
	protected String createTabTitle(int index, String oldTitle)
	{  return (String)JOptionPane.showInputDialog(this, NAME_DIALOG_MESSAGE, NAME_DIALOG_TITLE, JOptionPane.PLAIN_MESSAGE, null, null, oldTitle); }

	/*! Returns the currently selected tab root component. */
	public BaseTile getContentTile()
	{ return tabbedPane.getContentTile(); }

	public void setDropOnTabOnly(boolean dropOnTabOnly)
	{
		this.dropOnTabOnly = dropOnTabOnly;
	}

	// -- Tile Functions ---------------------------------------------------------------------------------------------------------


	@Override
	public BaseTile findDeepestTile(Point p)
	{
		// check if the point was actually on a tab
		int index = tabbedPane.getUI().tabForCoordinate(tabbedPane, p.x - tabbedPane.getX(), p.y - tabbedPane.getY());
		// Hovering over a tab header switches to that tab and reports no drop target.
		if(index > -1){ if(tabbedPane.getSelectedIndex() != index) tabbedPane.setSelectedIndex(index); return null; }

		// convert the point to the tabbed pane's coordinate system
		Point fp = tabbedPane.getLocation();
		// Content hits start TAB_HOT_GAP below the tab row. With tab y=2, height=20 and gap 10, y
		// must be at least 32. The other edges keep a 10-pixel margin.
		Rectangle tb = tabbedPane.getUI().getTabBounds(tabbedPane,  getSelectedTab());
		p = new Point(p.x - fp.x, p.y - fp.y);

		// test if the point is actually inside of the component 
		if(p.x < TAB_HOT_GAP || p.y < TAB_HOT_GAP+tb.y+tb.height || p.x > tabbedPane.getWidth()-TAB_HOT_GAP
		  || p.y > tabbedPane.getHeight()-TAB_HOT_GAP) return dropOnTabOnly ? null : this;

		// we know that we are in! so get the active tab's component, convert to it's own coordinate system and return
		// either it's recommendation or just ourselves
		Component c = tabbedPane.getSelectedComponent();

		// Shift once more into the selected component's own coordinates before delegating.
		fp = c.getLocation();
		p.x -= fp.x; p.y -= fp.y;

		if(c.contains(p))
		{
			// Tab roots must be BaseTile instances; a null answer from the child falls back to
			// this tile.
			BaseTile deepest = ((BaseTile)c).findDeepestTile(p);
			return deepest == null ? this : deepest;
		}
		return dropOnTabOnly ? null : this;
	}

	/*! Returns the y position of the main component, or the tile height if there is none. */
	protected int getHeaderHeight()
	{
		// Requires a TileLayout; any other layout manager fails the cast.
		Component c = ((TileLayout)getLayout()).getMainComponent();
		return c != null ? c.getY() : getHeight(); 
	}

	// -- Extension Functions ----------------------------------------------------------------------------------------------------

	public void addTab(String label, Component c)
	{ tabbedPane.addTab(label, c); }

	public String getTabTitle(int index)
	{ return tabbedPane.getTitleAt(index); }

	public BaseTile getTabRoot(int index)
	{ return (BaseTile)tabbedPane.getComponentAt(index);  }

	public int getTabCount()
	{ return tabbedPane.getComponentCount(); }

	public int getSelectedTab()
	{ return tabbedPane.getSelectedIndex(); }

	public void setSelectedTab(int index)
	{  tabbedPane.setSelectedIndex(index); }

	public String getTitle(){ return getName(); }

	public void setTitle(String title){ setName(title); }

	public Tile getFirstTileChild()
	{	
		Tile t = null;
		int si = tabbedPane.getSelectedIndex();
		// The selected tab is searched first. The others follow in index order, skipping the
		// selected one.
		if(si >= 0) t = getTabRoot(si).getFirstTileChild();
		
		if(t==null){
		
			int tc = getTabCount();
			
			for(int i = 0; i < tc; ++i) if(i!=si){
				
				t = getTabRoot(i).getFirstTileChild();
				if(t!=null) break;
			}
		}
		
		return t;
	}
	
	public boolean isMultiTileEntity()
	{ return true; }

	// -- Hierarchy Functions ----------------------------------------------------------------------------------------------------

	public void collect(Class clazz, Collection collection, boolean recursive)
	{
		// A recursive collect visits only the selected tab; a flat collect visits every tab.
		if(recursive) collect(clazz, collection, getSelectedTab(), recursive);
		else
		{
			int tcount = getTabCount();
			for(int i = 0; i < tcount; ++i) collect(clazz, collection, i, recursive);
		}
	}

	public void collect(Class clazz, Collection collection, int index, boolean recursive){

		BaseTile bare = getTabRoot(index);
		if(bare !=null) bare.collect(clazz, collection, recursive);
	}

	// -- Helper functions ----------------------------------------------------------------------------------------------------------------

	protected void tabDoubleClicked(int index)
	{
		// Only single-flag values act. MOVE, NO_FUNCTIONS or combined flags such as ADD|RENAME (5)
		// match no case and do nothing.
		switch(DOUBLECLICK_ACTION){

			case RENAME: renameTab(index); break;
			case ADD: addTab(index); break;
			case REMOVE: removeTab(index); break;
			case ADD_DESKTOP: addDesktopTab(index); break;
		}
	}

	// -- Ui Delegates ---------------------------------------------------------------------------------------------------------------

	static  //global positioning values
		int
		arrowX0Offset = -5,
   		arrowX1Offset = 0,
   		arrowX2Offset = -5,
   		arrowY0Offset = 0,
   		arrowY1Offset = 5,
   		arrowY2Offset = 10,
   		indexAfter = 1,
   		indexBefore = 2,
   		arrowTopOffset = 4,
   		edgeInset = 2;

	/*! Overridable function that specifies whether the regular tab background should be painted
	 * before the drop indicator is painted by paintDropTab(). */
	protected boolean paintDropTabBackground()
	{ return true; }

	/*! Paints an overlay for the drop tab that reflects where the target of tab would be if the user was to drop
	 * it instantly. */
	protected boolean paintDropTab(Graphics g, Rectangle bounds)
	{
		// calculate orientation and paint a directional triangle at the appropriate position
		int[] xs = new int[3];	
		int indexEdge;

		// After removal, later indices shift down by one, so dropping to the right lands after the
		// target. Example: bounds x=100, width=60 gives x=158 and xs={153,158,153}, a tip pointing
		// right.
		if(dropIndex > dragIndex) // induced by the indexing increase prior drop, it will be added after
		{
			int x = (bounds.width + bounds.x - edgeInset);
			xs[0] = x + arrowX0Offset; xs[1] = x + arrowX1Offset;  xs[2] = x + arrowX2Offset;
			indexEdge = indexAfter;
		}
		else
		{
			// Mirrored for the left edge. With bounds x=100, x=102 and xs={107,102,107} point
			// left.
			int x = edgeInset + bounds.x;
			xs[0] = x - arrowX0Offset;  xs[1] = x - arrowX1Offset;  xs[2] = x - arrowX2Offset;
			indexEdge = indexBefore;
		}

		int y = bounds.y + arrowTopOffset;
		// The triangle is 10 pixels tall, with its tip 5 below y and y 4 pixels below the tab top.
		int ys[] = { y + arrowY0Offset, y + arrowY1Offset, y + arrowY2Offset };

		// paint the triangle filling with a control color
		g.setColor(controlColor);
		g.fillPolygon(xs, ys, 3);

		// paint a light highlight outline
		g.setColor(highlightColor);
		g.drawPolygon(xs, ys, 3);

		// paint a line on the dark edge
		g.setColor(shadowColor);
		// Edge 1 to 2 (tip to lower corner) for "after"; edge 2 to 0 (the vertical base) for
		// "before".
		int nextEdge = indexEdge + 1; if(nextEdge == 3) nextEdge = 0;
		g.drawLine(xs[indexEdge], ys[indexEdge], xs[nextEdge], ys[nextEdge]);
		// DropTabPaneUI ignores this value.
		return false;
	}

	/**
	 * Read once when the class loads; a later look-and-feel change does not update these colors.
	 */
	static Color controlColor = UIManager.getColor("control"),
   		  highlightColor = UIManager.getColor("controlLtHighlight"),
   		  shadowColor = UIManager.getColor("controlDkShadow");

	/*! Returns the UI delegate to install on the tabbed pane; defaults to the pane's current UI. */
	protected TabbedPaneUI createTabbedPaneUI()
	{ return tabbedPane.getUI(); }

	/*! Creates the tabbed pane popup of this tile. Overridable function that 
	 * allows a custom tabbed pane tile popup to be set. */
	protected JPopupMenu createPopup()
	{ return new TabPopupMenu(); }

	/**
	 * The labels are read when a TabPopupMenu is built, so changes affect only tiles created
	 * afterwards. Unknown flags are ignored.
	 */
	public static void setPopupLabel(int supportValue, String label)
	{
		switch(supportValue){

			case ADD: ADD_LABEL = label; break;
			case ADD_DESKTOP: ADD_DESKTOP_LABEL = label; break;
			case RENAME: RENAME_LABEL = label; break;
			case REMOVE: REMOVE_LABEL = label; break;
		}
	}

	/**
	 * Static: applies to every TabbedTile, including existing ones.
	 */
	public static void setDoubleClickAction(int action){ DOUBLECLICK_ACTION = action; }

	// -- Classes ---------------------------------------------------------------------------------------------------------------------

	/*! Context menu of a TabbedTile. Consists of
	 * the supported functions of this tabbed tile.*/
	class TabPopupMenu extends JPopupMenu
	{
		TabPopupMenu()
		{
			// create all popup relevant actions
			if((getSupportedFunctions() & ADD) > 0)
				add(ADD_LABEL).addActionListener(new ActionListener(){
					// Inserts directly to the right of the selected tab.
					public void actionPerformed(ActionEvent e)
					{ addTab(getSelectedTab()+1); } });

			if((getSupportedFunctions() & ADD_DESKTOP) > 0)
				add(ADD_DESKTOP_LABEL).addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{ addDesktopTab(getSelectedTab()+1); } });

			if((getSupportedFunctions() & REMOVE) > 0)
				add(REMOVE_LABEL).addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{ removeTab(getSelectedTab()); } });

			if((getSupportedFunctions() & RENAME) > 0)
				add(RENAME_LABEL).addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{ renameTab(getSelectedTab()); } });
		}
	}

	/*! A tab pane UI that marks the current drop target tab of a tab drag operation. */
	class DropTabPaneUI extends MetalTabbedPaneUI
	{
		DropTabPaneUI()
		{ super(); }

		/*! Paints the drop indicator when the tab corresponds to the index of the current target 
		 * drop area for the actively tracked drag operation. */
		protected void paintTab(Graphics g, int taplacement, Rectangle[] rects, int i, Rectangle icon, Rectangle text)
		{
			// draw the drop indicator if the index corresponds to the current target 
			// of a drag operation
			if(i == dropIndex && i != dragIndex)
			{
				if(paintDropTabBackground()) super.paintTab(g, taplacement, rects, i, icon, text);

				Rectangle mr = rects[i];

				paintDropTab(g, mr);
			}
			else super.paintTab(g, taplacement, rects, i, icon, text);
		}
	}

	/*! A tabbed pane whose content tile is the selected tab's component. */
	protected class CuratorTabPane extends JTabbedPane implements TileCurator
	{
		public CuratorTabPane()
		{ setOpaque(false); }

		public BaseTile getContentTile()
		{ return (BaseTile)getSelectedComponent(); }
	}

	/*! Handles popups, tab dragging and double clicks on the tabbed pane. */
	class TabMouseListener extends MouseAdapter implements MouseMotionListener
	{
		TabMouseListener(){}

		/*! Tracks a tab drag and shows a border around the current drop target tab. */
		public void mouseDragged(MouseEvent e)
		{
			// initialize / indicate dragging
			if(dragIndex == NO_DRAG) return; // dragging denied

			// Without MOVE the gesture is locked out until mouseReleased() resets the state.
			if((getSupportedFunctions() & MOVE) == 0){ dragIndex = NO_DRAG; return; }

			if(dragIndex == UNINITIALIZED)
			{
				// The border overlay is attached to this tile's window before it is first shown.
				ResizeableBorder.setParent(SwingUtilities.getWindowAncestor(TabbedTile.this));

				// tabForCoordinate() gives -1 (equal to UNINITIALIZED) off a tab, and that drag is
				// then denied. A hit returns early, so the first drag event shows no indicator.
				dragIndex = tabbedPaneUI.tabForCoordinate(tabbedPane, e.getX(), e.getY());
				if(dragIndex != UNINITIALIZED){ dropIndex = dragIndex; return; }
				dragIndex = NO_DRAG;
			}

			// get tab that is owned by the point
			dropIndex = tabbedPaneUI.tabForCoordinate(tabbedPane, e.getX(), e.getY());

			if(dropIndex >= 0 && dragIndex != dropIndex)
			{
				Rectangle taR = tabbedPane.getUI().getTabBounds(tabbedPane, dropIndex);
				Point p = TabbedTile.this.getLocationOnScreen();

				int borderThickness = ResizeableBorder.getThickness();
				// Grows the tab bounds by the border thickness, centred, and moves them to screen
				// coordinates. Thickness 4 shifts by 2 and grows by 4.
				taR.x = taR.x - (borderThickness >> 1) + p.x;
				taR.y = taR.y - (borderThickness >> 1) + p.y;
				taR.width += ResizeableBorder.getThickness();
				taR.height += ResizeableBorder.getThickness();

				ResizeableBorder.setBounds(taR, null);
				if(!ResizeableBorder.isVisible()) ResizeableBorder.show();
			}
			else if(ResizeableBorder.isVisible()) ResizeableBorder.hide();
		}

		/**
		 * NO_DRAG and UNINITIALIZED are both negative, so only a real tab index counts.
		 */
		private boolean isDragging()
		{ return dragIndex >= 0; }

		public void mouseReleased(MouseEvent e)
		{
			if(isDragging())
			{
				// clear and act according to last drop
				if((getSupportedFunctions() & MOVE) > 0 && dropIndex >= 0 && dropIndex != dragIndex)
				// only triggers if there was actually dragging and the drop index was given
				{
					Component c = tabbedPane.getComponentAt(dragIndex);
					String title = tabbedPane.getTitleAt(dragIndex);

					// Remove first, then insert at dropIndex. Tabs A B C D, dragging 0 to 2 gives
					// B C A D; dragging 3 to 1 gives A D B C.
					tabbedPane.remove(c);
					tabbedPane.add(c, title, dropIndex);
					tabbedPane.setSelectedComponent(c);
				}

				ResizeableBorder.hide();
			}
			else
			{
				// Platforms raise the popup trigger on press or on release, hence both handlers.
				// During a drag the trigger is ignored.
				if(e.isPopupTrigger()) showPopup(e);
			}

			// Always reset, so the next drag re-reads its start tab.
			dragIndex = dropIndex = UNINITIALIZED;
		}

		public void mousePressed(MouseEvent e)
		{
			if(e.isPopupTrigger()) showPopup(e);
		}

		private void showPopup(MouseEvent e)
		{
			int index = tabbedPaneUI.tabForCoordinate(tabbedPane, e.getX(), e.getY());
			// Popups appear only over a tab header.
			if(index > -1 && popup != null) popup.show(tabbedPane, e.getX(), e.getY());
		}

		public void mouseClicked(MouseEvent e)
		{
			if(e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
			{
				int index = tabbedPaneUI.tabForCoordinate(tabbedPane, e.getX(), e.getY());
				// Only a left double click on a tab header acts.
				if(index > -1) tabDoubleClicked(index);
			}
		}

		public void mouseMoved(MouseEvent e){} 
	};
}
