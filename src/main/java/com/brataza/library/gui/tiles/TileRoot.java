package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

//
// Every root of a Tile-Hierachy
// must be registered in RootManager.
// It is the owner of the tree.
// ojective
//     - a component
//     - defines title and identifier of Frame or Tab ...
//     - contains tileStruct and is root ;-)
//
public class TileRoot extends JPanel implements TileCurator {

    // tileRootChanged constants
    public final static int ADDED = 0;
    public final static int REMOVED = 1;
    public final static int UPDATED = 2;

    //  listen to enter events
    private final static MouseListener catchListener = new MouseAdapter() {
	    // The catcher is a direct child, so its parent is the TileRoot.
	    public void mouseEntered(MouseEvent me) {
		// set current root
		TileManager.getInstance().setRoot((TileRoot) ((EventCatcher) me.getSource()).getParent());
	    }
	};


    // a layoutmanager that stretches all components to contain size
    private static LayoutManager fillLayout = new FillLayout();

    // the root tile with equal dimensions to this
    private TileContainer contentTile;

    // catches the events till drag is over
    private final transient JComponent catcher;

    // the identifier is used to identify this tile in projects / dockables / ...
    private String identifier;

    // the common text used, EG: as frame title or tab text
    private String title;

    // true if this TileRoot is Root of a TileFrame
    private boolean frameRoot;


    //
    // contructor always normally invoked by TileFactory
    //
    public TileRoot(boolean frameRoot, String identifier, String title) {
	this.contentTile = TileFactory.getInstance().getTileContainer();
	this.catcher = new EventCatcher();
	this.identifier = null;
	this.title = null;
	this.frameRoot = frameRoot;
	this.identifier = identifier;
	this.title = title;

	// register this root
	TileFactory.getInstance().getTileRootManager().addRoot(this);

	// add catcher
	catcher.addMouseListener(catchListener);

	// addOpaqueChild calls super.addImpl with -1 and bypasses the checks below. Order matters: the
	// catcher lands at 0 and the content at 1.
	setLayout(fillLayout);
	addOpaqueChild(catcher);
	addOpaqueChild(contentTile);
    }

    // derive from this class to catch changes on title
    protected void setTitle(String title) {
	this.title = title;
	updateFrameTitle();
    }


    protected void updateFrameTitle() {
      TileFrame frame = getFrame();
      if (frame != null) {
	  frame.setTitle(title);
      }
    }
    

    public String getTitle() {
	return this.title;
    }


    
    public String getIdentifier() {
	return this.identifier;
    }


    public BaseTile getContentTile() {
	return this.contentTile;
    }


    // derive from TileRoot to perform updates
    // type of change: ADDED, REMOVED, UPDATED
    public void structChanged (int type, BaseTile tile, TileRoot unrelated) {
    }


    public void setContentTile(TileContainer tileContainer) {
	this.contentTile = tileContainer;
	// Both children are re-added in the same order to keep the catcher at 0.
	removeAll();
	addOpaqueChild(catcher);
	addOpaqueChild(contentTile);
    }


    private void addOpaqueChild(Component component) {
	if (component instanceof TileContainer) {
	    ((TileContainer) component).setOpaque(true);
	}

	super.addImpl(component, null, -1);
    }


    /**
     * Only the content at index 1 may be removed; the catcher always stays.
     */
    public void remove(int i) {
	if (i != 1) {
	    throw new IllegalArgumentException ("cannot remove " + i + ", only tileRoot can be removed");
	}

	super.remove(i);
    }


    
    /**
     * The TileRoot can have only two children, one catcher for
     * main drag events, and one tile for the component.
     * 
     * @param index must be equal 1, for secont child (container)
     */
    public void addImpl(Component comp, Object constraints, int index) {
	// A new child may be added at index 1 only, after the content was removed. A child that is not
	// a TileContainer leaves contentTile null.
	if (getComponentCount() > 1) {
	    throw new IndexOutOfBoundsException ("cannot add a child at " + index  + ", allready enough Components");
	}

	if (index != 1) {
	    throw new IllegalArgumentException ("cannot add index != 1, only tileRoot may be changed");
	}

	super.addImpl(comp, constraints, index);

	if (comp instanceof TileContainer) {
	    contentTile = (TileContainer) comp;
	    contentTile.setOpaque(true);
	} else {
	    contentTile = null;
	}
    }
      

    public boolean isFrameRoot() {
	return frameRoot;
    }

    public boolean isMainRoot() {
      return TileFactory.getInstance().getTileRootManager().getMainRoot() == this;
    }
    

    // catch the mouse events 
    public void catchEvents(boolean catched) {
	// The catcher's visibility is the catching state.
	catcher.setVisible(catched);
    }


    // do catch events
    public boolean doesCatchEvents() {
	return catcher.isVisible();
    }


    // delete the frame-root hierachy
    public TileFrame deleteFrameRoot() {
	// Non-frame roots return null and stay registered. The frame is hidden and returned, not
	// disposed.
	if (frameRoot) {
	    // clean up
	    TileFrame topFrame = (TileFrame) SwingUtilities.getAncestorOfClass(TileFrame.class, this);
          
	    if (topFrame != null) {
		topFrame.setVisible(false);
	    }

	    if (getParent() != null) {
		getParent().remove(this);
	    }

	    // unregister
	    TileFactory.getInstance().getTileRootManager().removeRoot(this);

	    return topFrame;
	}

	return null;
    }


    // get the frame this root is in 
    public TileFrame getFrame() {
	if (frameRoot) {
	    return (TileFrame) SwingUtilities.getAncestorOfClass(TileFrame.class, this);
	} else {
	    return null;
	}
    }


    //
    // dispose root, unregister and cleanup memory
    //
    public void dispose() {
      TileFactory.getInstance().getTileRootManager().removeRoot(this);
    }


    //
    // clears the given tile from all empty leaf tiles
    // assumes that root is no leaf
    // call this method to perform cleanup after user has changed tree structure
    //
    public void removeEmptyTiles(BaseTile tile) {
	// Collected first, so that removal does not change the child indices still being walked.
	LinkedList emptyTiles = new LinkedList();
	collectEmptyTiles(tile, emptyTiles);

	for (Iterator it = emptyTiles.iterator(); it.hasNext();) {
	    Tile tmp = (Tile) it.next();
	    tmp.remove();
	}
    }


    // get all empty tiles for given container
    public static void collectEmptyTiles (BaseTile tile, List list) {
       
	// Leaf Tile children are tested for emptiness only. Containers, tab roots and internal frame
	// contents are searched recursively.
	int children = tile.getComponentCount();

	for (int i = 0; i < children; i++) {
	    Component current = tile.getComponent(i);
	    
	    if (current instanceof Tile) {
		Tile currentTile = (Tile) current;
		
		if (currentTile.isEmpty()) {
		    list.add(currentTile);
		}
	    }
	    else if (current instanceof TileContainer) {
		collectEmptyTiles((TileContainer) current, list);
	    }
	    else if (current instanceof TabbedTile) {
		TabbedTile tabtile = (TabbedTile) current;
		int tabCount = tabtile.getTabCount();
		
		for (int r = 0; r < tabCount; r++) {
		    collectEmptyTiles(tabtile.getTabRoot(r), list);
		}             
	    } else if (current instanceof DesktopTile) {
		DesktopTile desktile = (DesktopTile) current;
		JInternalFrame[] frames = desktile.getInternalFrames();
		int nframes = frames.length;
		    
		for (int f = 0; f < nframes; f++) {
		    if (frames[f] instanceof InternalTileFrame) {
		      collectEmptyTiles(((InternalTileFrame) frames[f]).getContentTile(), list);
		    }
		}
	    }
	}
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //  Private named classed
    //
    ///////////////////////////////////////////////////////////////////////

    //
    // initially invisible catcher, can catch mouse event during drag opperation
    //
    class EventCatcher extends JComponent {

	EventCatcher() {
	    // Hidden until catchEvents(true). Opaque so that, once shown, it takes the mouse events
	    // over the content.
	    setVisible(false);
	    setOpaque(true);
	}
    }



    //
    // our preferred LayoutManager (private), and stateless singleton
    //
    static class FillLayout implements LayoutManager
    {
	public void addLayoutComponent(String name, Component comp) {}
	public void removeLayoutComponent(Component comp) {}

	public Dimension preferredLayoutSize(Container parent) {
	    // The catcher is ignored; only the content's preferred size counts.
	    Dimension sourceSize = ((TileRoot) parent).getContentTile().getPreferredSize();
	    return sourceSize;
	}

	public Dimension minimumLayoutSize(Container parent) {
	    return new Dimension(0,0);
	}

	public void layoutContainer(Container parent) {
	    // Every child gets the full area, so the catcher overlays the content exactly.
	    Rectangle rect = new Rectangle(0, 0, parent.getWidth(), parent.getHeight());
	    int nc = parent.getComponentCount();

	    for (int i = 0; i < nc; i++) {
		parent.getComponent(i).setBounds(rect);
	    }
	}
    }
    
}
