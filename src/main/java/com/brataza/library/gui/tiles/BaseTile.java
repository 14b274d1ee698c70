package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Abstract tile panel; subclasses must find the deepest tile at a point and collect the Tiles they
 * contain.
 */
public abstract class BaseTile extends JPanel {


    /**
     * Returns the index of the given component in it's container
     */
    public static final int getParentIndex(java.awt.Component c) {
        // Gives -1 when c has no parent, and also when c is not found among the parent's children.
        java.awt.Container parent = c.getParent();
        if (parent == null) {
            return -1;
        }
        int indexOfChild = -1;
        if (parent != null) {
            int count = parent.getComponentCount();
            for (int i = 0; i < count; i++) {
                if (parent.getComponent(i) == c) {
                    indexOfChild = i;
                    break;
                }
            }
        }
        return indexOfChild;
    }


    public String getID() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    /**
     * this method enables a convinient access to the index of the child
     * in its parent container.
     */
    public int getParentIndex() {
        return getParentIndex(this);
    }

    /**
     * Looks for the deepest <code>BaseTile</code> that contains the given point.
     */
    public abstract BaseTile findDeepestTile(Point p);


    /**
     * Removes the tile from its parent
     *
     * @return the parent which included this Tile
     * @see #removeAndValidate
     */
    public java.awt.Container remove() {
        // A TileContainer parent does its own removal and chooses the container returned; other
        // parents get a plain remove. Without a parent this does nothing and returns null.
        java.awt.Container parent = getParent();
        if (parent instanceof TileContainer) {
            return ((TileContainer) parent).removeTile(this);
        } else if (parent != null) {
            parent.remove(this);
        }
        return parent;
    }

    /**
     * Removes the tile from its parent, then validates and repaints
     * the former parent.
     *
     * @see #remove
     */
    public void removeAndValidate() {
        java.awt.Container parent = remove();
        if (parent != null) {
            parent.validate();
            parent.repaint();
        }
    }

    /**
     * Substitutes this tile with the new one in its parent.
     * Does not validate the parent.
     */
    public void substitute(BaseTile newTile) {
        // A TileContainer parent handles the swap itself and a JTabbedPane keeps the tab index.
        // Any other container gets newTile back at the old index. Without a parent nothing
        // happens.
        java.awt.Container parent = getParent();
        if (parent instanceof TileContainer) {
            ((TileContainer) parent).substituteTile(this, newTile);
        } else if (parent instanceof JTabbedPane) {
            JTabbedPane pane = (JTabbedPane) parent;
            pane.setComponentAt(pane.indexOfComponent(this), newTile);
        } else if (parent != null) {
            // The index is read before removal so newTile goes into the same slot.
            int idx = getParentIndex(this);
            parent.remove(idx);
            parent.add(newTile, idx);
        }
    }

    /**
     * Checks if the parent is a curator.
     *
     * @see Tile
     */
    public boolean isCuratorChild() {
        return (getParent() instanceof TileCurator);
    }

    /**
     * @return null if c is not in a root container
     */
    public static TileRoot getTileRoot(java.awt.Component c) {
        java.awt.Component p = c;
        // Starts at c itself, so c is returned when it is a TileRoot.
        while (p != null) {
            if (p instanceof TileRoot) {
                return (TileRoot) p;
            }
            p = p.getParent();
        }
        return null;
    }

    /**
     * @return null if this Tile is not in a root container
     */
    public TileRoot getTileRoot() {
        return getTileRoot(this);
    }

    /**
     * Indicates if this tile contains a multi tile partially or totally.
     */
    public boolean isMultiTileEntity() {
        return false;
    }

    public void repaint() {
        super.repaint();
    }

    /**
     * The header is painted first, so the panel's own painting and its children draw over it.
     */
    public void paint(Graphics g) {
        paintHeader(g);
        super.paint(g);
    }

    protected void paintHeader(Graphics g) {
    }

    /**
     * Returns the common ancestor for this tile and the other.
     */
    public final BaseTile getCommonAncestor(BaseTile other) {
        // For each BaseTile ancestor of other, this walks up from this tile; the first match is
        // the nearest shared tile. Both walks stop at the first parent that is not a BaseTile, so
        // tiles in separate BaseTile chains give null.
        Component thisComp = other;
        while (thisComp != null && thisComp instanceof BaseTile) {
            Component otherComp = this;
            while (otherComp != null && otherComp instanceof BaseTile) {
                if (otherComp == thisComp) {
                    return (BaseTile) otherComp;
                }
                otherComp = otherComp.getParent();
            }
            thisComp = thisComp.getParent();
        }
        return null;
    }

    /**
     * Called when loading of this BaseTile is done. Does nothing by default.
     */
    public void loadingDone() {
    }

    /**
     * Returns the first Tile contained in this BaseTile, or null if none is found.
     */
    public abstract Tile getFirstTileChild();

    /**
     * Collects all Tiles of this BaseTile-structure
     */
    public abstract void collectTiles(Collection list);

    /**
     * Collects all objects of this BaseTile-structure which are assignable to clazz
     */
    public abstract void collect(Class clazz, Collection list, boolean isVisible);


    /**
     * By default no predefined size is set.
     *
     * @return null if no predefined size is used. Otherwise the
     * size is returned.
     */
    public Dimension getInitialSize() {
        return null;
    }

    public TileDnDControler getDnDControler() {
        // Every tile shares the one default controller unless a subclass overrides this.
        return DefaultTileDnDControler.getInstance();
    }
}
