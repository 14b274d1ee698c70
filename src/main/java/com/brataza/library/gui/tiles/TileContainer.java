/*
 * Lays out a row or column of tiles in one Swing container whose children alternate tile, divider,
 * tile, with tiles at even indexes and TileDivider objects at odd ones; the methods here keep that
 * alternation and rely on it. Each divider holds a position on a 0-to-1 scale, ascending with
 * index, where 0 and 1 stand for the two ends, and a tile spans from the divider before it to the
 * one after. Adding goes from the index-based addTile through getAddPosition and getAddStrategy to
 * prepareForAdd, which moves existing dividers, and then to addTileAsIs, which inserts the new
 * divider and tile in position order; a container of the same orientation is merged in rather than
 * nested. Removing goes through remove, which lets applyRemoveStrategy widen a neighbour before
 * dropping the tile and one divider, and which replaces or unwinds the container itself when too
 * few tiles remain. moveTile reorders tiles in place, and the static showStruct overloads log the
 * tile tree for debugging.
 */
package com.brataza.library.gui.tiles;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Collection;

import javax.swing.JInternalFrame;

public class TileContainer extends BaseTile {

    /**
     * Used only by the showStruct overloads, always at level 4.
     */
    static Logger logger = Logger.getLogger(TileContainer.class.getName());
    /**
     * One layout manager, fetched once from the TileFactory singleton when the class loads, is
     * shared by every container.
     */
    private static final LayoutManager tileContainerLayout = TileFactory.getInstance().getTileContainerLayout();

    /**
     * addTileAsIs replaces UNDEFINED with DEFAULT_ORIENTATION when a second tile arrives, and
     * remove resets a container to UNDEFINED when reducing it.
     */
    public static final int UNDEFINED = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int BEGINNING = 0;
    public static final int END = 1;
    /**
     * Add strategies read by prepareForAdd; SPLIT_TO_BEGINNING has no case there, so it leaves the
     * existing dividers untouched.
     */
    public static final int SPLIT_TO_BEGINNING = 0;
    public static final int SPLIT_TO_END = 1;
    public static final int MOVE_BEGINNING = 2;
    public static final int MOVE_END = 3;
    /**
     * Remove strategies for applyRemoveStrategy, naming which neighbour takes over the freed span.
     */
    public static final int GROW_PRECEEDING = 0;
    public static final int GROW_NEXT = 1;
    public static final int GROW_NEIGHBOURS = 2;
    /**
     * Also passed as add strategies; neither value has a case in prepareForAdd, so both leave
     * existing dividers where they are.
     */
    public static final int SCALE_NEIGHBOUR = 0;
    public static final int SCALE_CASCADE = 1;
    public static final int DEFAULT_ORIENTATION = VERTICAL;
    /**
     * addTile and substituteTile merge another container into this one only when orientations are
     * equal, UNDEFINED included.
     */
    private int orientation = UNDEFINED;

    protected TileContainer() {
        setLayout(tileContainerLayout);
        // Not opaque, so whatever lies behind shows through areas the children leave unpainted.
        setOpaque(false);
    }

    /**
     * Suppress painting a selection on the base of a boolean value
     *
     * @param g the graphics object to paint with
     * @return true, if the selection should be painted
     */
    protected boolean paintSelection(Graphics g) {
        return true;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Tests only the tiles at even indexes, translating p into each child's coordinates before
     * asking it. A point on a divider or outside every tile resolves to this container, and a hit
     * on a child that is not a BaseTile gives null.
     */
    public BaseTile findDeepestTile(Point p) {
        int count = getComponentCount();
        for (int i = 0; i < count; i += 2) {
            Component c = getComponent(i);
            Point location = c.getLocation();
            Point pc = new Point(p.x - location.x, p.y - location.y);
            if (c.contains(pc)) {
                if (c instanceof BaseTile) {
                    return ((BaseTile) c).findDeepestTile(pc);
                } else {
                    return null;
                }
            }
        }
        return this;
    }

    /**
     * Moves the tile at parentIndex next to the divider at toIndex, keeping its width. An even
     * toIndex is bumped to the following odd index, -1 means the front, and a toIndex equal to the
     * component count means the end. Moving backwards puts the tile after the target divider,
     * moving forwards puts it before it. Example: on [T0, D(1/3), T2, D(2/3), T4], moveTile(4, -1)
     * gives [T4, D(1/3), T0, D(2/3), T2].
     */
    public void moveTile(int parentIndex, int toIndex) {
        if (toIndex % 2 != 1 && toIndex != -1) {
            toIndex++;
        }
        // A divider right beside the tile already bounds it, so there is nothing to move.
        if (Math.abs(parentIndex - toIndex) <= 1) {
            return;
        }
        // a and b bound the moving tile, with 0 and 1 standing for the container ends, so w is its
        // width as a fraction.
        double a = parentIndex == 0 ? 0d : ((TileDivider) getComponent(parentIndex - 1)).getPosition();
        double b = parentIndex == getComponentCount() - 1 ? 1d : ((TileDivider) getComponent(parentIndex + 1)).getPosition();
        double w = b - a;
        if (parentIndex > toIndex) {
            // The dividers passed over slide one tile-width toward the end, freeing room at the
            // front of the range.
            for (int i = parentIndex - 1; i > toIndex; i -= 2) {
                TileDivider tileDivider = (TileDivider) getComponent(i);
                tileDivider.setPosition(tileDivider.getPosition() + w);
            }

            BaseTile t = (BaseTile) getComponent(parentIndex);
            remove(parentIndex);
            // With the tile gone, an index equal to the count means the tile was last and has no
            // following divider, so the preceding one is dropped; otherwise the divider that
            // followed it, now at the same index.
            if (parentIndex == getComponentCount()) {
                remove(parentIndex - 1);
            } else {
                remove(parentIndex);
            }

            // The new divider sits w beyond the target divider, or at w at the front; inserting it
            // and then the tile at toIndex + 1 yields target divider, tile, new divider.
            double d = toIndex > -1 ? ((TileDivider) getComponent(toIndex)).getPosition() : 0d;
            TileDivider tileDivider = new TileDivider(this);
            tileDivider.setPosition(w + d);
            add(tileDivider, toIndex + 1);
            add(t, toIndex + 1);
        } else {
            // Moving forwards, the dividers passed over slide back by w.
            for (int i = parentIndex + 1; i < toIndex; i += 2) {
                TileDivider tileDivider = (TileDivider) getComponent(i);
                tileDivider.setPosition(tileDivider.getPosition() - w);
            }
            BaseTile t = (BaseTile) getComponent(parentIndex);
            remove(parentIndex);
            remove(parentIndex);

            // Two components before the target are gone, so its index shifts down by two.
            toIndex -= 2;

            TileDivider tileDivider = new TileDivider(this);
            double d;
            // Past the last divider, the container end (1) serves as the target position.
            if (toIndex < getComponentCount()) {
                d = ((TileDivider) getComponent(toIndex)).getPosition();
            } else {
                d = 1d;
            }
            // The new divider goes w before the target; adding the tile and then the divider at
            // the same index yields new divider, tile, target divider. Example: moveTile(0, 3) on
            // [T0, D(1/3), T2, D(2/3), T4] gives [T2, D(1/3), T0, D(2/3), T4].
            tileDivider.setPosition(d - w);
            add(t, toIndex);
            add(tileDivider, toIndex);
        }
        // Only marks the layout stale; the children are repositioned at the next validation.
        invalidate();
    }

    public void moveTile(BaseTile tile, int toIndex) {
        moveTile(getParentIndex(tile), toIndex);
    }

    /**
     * Removes the tile through remove; when the container it returns is a TileFrame, that frame is
     * disposed and null is returned, otherwise the returned container is passed on.
     */
    public Container removeTile(BaseTile tile) {
        Container uppperContainer = remove(tile);
        if (uppperContainer instanceof TileFrame) {
            TileFrame tileFrame = (TileFrame) uppperContainer;
            if (tileFrame != null) {
                tileFrame.dispose();
                return null;
            }
        }
        return uppperContainer;
    }

    /**
     * Removes tile and returns the container left to relayout or clean up, or null when tile is
     * not found where looked for. Runs under the AWT tree lock because it may restructure this
     * container and its parent. With one child the container itself is taken away, with two tiles
     * the survivor may replace it, and otherwise the tile and one divider are dropped after the
     * remove strategy widens a neighbour.
     */
    public Container remove(BaseTile tile) {
        synchronized (getTreeLock()) {
            switch (getComponentCount()) {
                // An empty container has nothing to remove and returns itself.
                case 0:
                    return this;
                case 1:
                    // A single-child container nested in another one is removed from its parent as
                    // a whole, whichever tile was asked for.
                    if (getParent() instanceof TileContainer) {
                        return ((TileContainer) getParent()).remove(this);
                    } else if (getComponent(0) == tile) {
                        // Directly under a TileRoot: if the root gives up its frame, the tile is
                        // detached and the frame returned so removeTile can dispose it.
                        if (getParent() instanceof TileRoot) {
                            TileRoot tileRoot = (TileRoot) getParent();
                            TileFrame tileFrame = tileRoot.deleteFrameRoot();
                            if (tileFrame != null) {
                                // relase frame
                                remove(0);
                                return tileFrame;
                            }
                        }
                        // Otherwise the container stays, empty and without orientation, and its
                        // parent is returned.
                        remove(0);
                        orientation = UNDEFINED;
                        return getParent();
                    }
                    return null;
                // Two tiles and one divider: the other tile is the one that would survive.
                case 3:
                    BaseTile substituteTile;
                    if (getComponent(0) == tile) {
                        substituteTile = (BaseTile) getComponent(2);
                    } else if (getComponent(2) == tile) {
                        substituteTile = (BaseTile) getComponent(0);
                    } else {
                        return null;
                    }
                    // The survivor takes this container's place unless this is a curator child and
                    // the survivor is not a container; the parent is read before substitute is
                    // called and returned as the container to relayout.
                    if (!isCuratorChild() || (isCuratorChild() && substituteTile instanceof TileContainer)) {
                        Container uppperContainer = getParent();
                        substitute(substituteTile);
                        return uppperContainer;
                    } else {
                        // do not change Containerobject, but do not forget to do a
                        // normlization after removeing the tile
                        orientation = UNDEFINED;
                        // Leaving the switch falls through to the general removal below, which
                        // leaves one tile in this container.
                        break;
                    }

                default:
            }

            // General case: the tile and one neighbouring divider go, after the strategy moves a
            // remaining divider so the freed span is covered.
            int parentIndex = getParentIndex(tile);
            if (parentIndex == 0) {
                // A first tile loses the divider after it (index 1); removing index 0 twice drops
                // the tile, then that divider.
                applyRemoveStrategy(0, 1, getRemoveStrategy());
                remove(0);
                remove(0);
            } else if (parentIndex == (getComponentCount() - 1)) {
                // Any later tile loses the divider before it; the tile goes first so the divider
                // stays at parentIndex - 1.
                applyRemoveStrategy(parentIndex, parentIndex - 1, getRemoveStrategy());
                remove(parentIndex);
                remove(parentIndex - 1);
            } else {
                applyRemoveStrategy(parentIndex, parentIndex - 1, getRemoveStrategy());
                remove(parentIndex);
                remove(parentIndex - 1);
            }
            invalidate();
            return this;
        }
    }

    /**
     * Puts newTile where oldTile is, keeping oldTile's span; an oldTile that is not a child is
     * ignored. A container of the same orientation is merged: its first child takes oldTile's slot
     * and each further child is inserted at its own divider position rescaled into that span.
     */
    public void substituteTile(BaseTile oldTile, BaseTile newTile) {
        int parentIndex = getParentIndex(oldTile);
        if (parentIndex == -1) {
            // illegal argument
            return;
        }
        if (newTile instanceof TileContainer && ((TileContainer) newTile).getOrientation() == orientation) {
            TileContainer tileContainer = (TileContainer) newTile;
            // The children are read into an array first, because adding each one here takes it out
            // of tileContainer and shifts that container's indexes.
            Component[] tiles = tileContainer.getComponents();
            int count = tiles.length;
            // The span of oldTile comes from its neighbouring dividers, or from the begin and end
            // sentinels at the edges.
            double a = getPreviousDividerAt(parentIndex).getPosition();
            double b = getNextDividerAt(parentIndex).getPosition();
            double w = b - a;
            if (count > 0) {
                remove(parentIndex);
                add(tiles[0], parentIndex);
            }
            for (int i = 2; i < count; i += 2) {
                // Example: oldTile spans 0.2 to 0.6, so w is 0.4, and an inner divider at 0.5
                // places the next child at 0.2 + 0.4 * 0.5 = 0.4; SCALE_NEIGHBOUR leaves existing
                // dividers in place.
                double p = a + w * ((TileDivider) tiles[i - 1]).getPosition();
                addTileAsIs((BaseTile) tiles[i], p, SCALE_NEIGHBOUR);
            }
        } else {
            remove(parentIndex);
            add(newTile, parentIndex);
        }
    }

     /**
      * True only for a direct child of a container holding at most two tiles, the counts at which
      * remove may restructure the container itself instead of just dropping the tile and a
      * divider.
      */
     public boolean dependsOnExistence( BaseTile tile ) {
        if( tile == null || tile.getParent() != this ) {
            return false;
        }
        return getComponentCount() <= 3;
    }
    
    /**
     * Predicts, without changing anything, what stands in for this container after remove: this
     * when more than two tiles remain or when a curator child would keep itself, the other tile
     * when remove would substitute it, and null for a non-child or fewer than three components.
     * The three-component test is remove's condition in negated form.
     */
    public BaseTile getSubstitueIfRemoved(BaseTile tile) {
        if (tile == null || tile.getParent() != this) {
            return null;
        }
        int count = getComponentCount();
        if (count > 3) {
            return this;
        }
        BaseTile substituteTile;
        if (count == 3) {
            if (getComponent(0) == tile) {
                substituteTile = (BaseTile) getComponent(2);
            } else {
                substituteTile = (BaseTile) getComponent(0);
            }
            if (isCuratorChild() && (!isCuratorChild() || !(substituteTile instanceof TileContainer))) {
                return this;
            } else {
                return substituteTile;
            }
        } else {
            return null;
        }
    }

    /**
     * Children are painted first so the drag feedback from TileDivider.paintDrag draws over them.
     */
    public void paintChildren(Graphics g) {
        super.paintChildren(g);
        TileDivider.paintDrag(g, this);
    }

    /**
     * remove passes what this returns to applyRemoveStrategy; here it is always GROW_NEXT, so the
     * tile after a removed one takes over its span.
     */
    public int getRemoveStrategy() {
        return GROW_NEXT;
    }

    /**
     * Moves dividers so that, once the tile at p and the divider at c are removed, the freed span
     * is covered; remove calls it with c = p + 1 for a first tile and c = p - 1 otherwise.
     */
    void applyRemoveStrategy(int p, int c, int rstrategy) {
        switch (rstrategy) {
            case GROW_PRECEEDING:
                // Dropping the divider before p already lets the preceding tile extend to p's next
                // divider.
                if (p == c + 1) {
                    return;
                }
                TileDivider p_section = getPreviousDividerAt(p);
                TileDivider n_section = getNextDividerAt(p);
                p_section.setPosition(n_section.getPosition());
                break;
            case GROW_NEIGHBOURS:
                p_section = getPreviousDividerAt(p);
                n_section = getNextDividerAt(p);
                // Both dividers meet in the middle of the tile's span, e.g. 0.2 and 0.6 both
                // become 0.4, so the two neighbours share it.
                double d = (p_section.getPosition() + n_section.getPosition()) / 2d;
                p_section.setPosition(d);
                n_section.setPosition(d);
                break;
            case GROW_NEXT:
                // For a first tile, dropping the divider after it already lets the next tile reach
                // back to the start.
                if (p == c - 1) {
                    return;
                }
                // Example: removing T2 from [T0, D(0.3), T2, D(0.7), T4] moves the 0.7 divider to
                // 0.3; once T2 and the old 0.3 divider go, T4 starts at 0.3.
                n_section = getNextDividerAt(p);
                n_section.setPosition(getPreviousDividerAt(p).getPosition());
        }
    }

    /**
     * Without a divider index (-1) the existing tiles are squeezed: placing at BEGINNING moves
     * them toward the end (MOVE_END), placing at END moves them toward the beginning. With an
     * index, the split strategy for that side is returned; tile is not consulted.
     */
    public int getAddStrategy(BaseTile tile, int where_is_place, int at_divider_index) {
        if (at_divider_index == -1) {
            return where_is_place == BEGINNING ? MOVE_END : MOVE_BEGINNING;
        }
        return where_is_place == BEGINNING ? SPLIT_TO_BEGINNING : SPLIT_TO_END;
    }

    /**
     * Midpoint of the span of the component at at_divider_index, reading its neighbours as
     * dividers and using 0 and 1 at the ends, or 0.5 with no index. Example: a component between
     * dividers at 0.2 and 0.6 gives 0.4.
     */
    public double getAddPosition(BaseTile tile, int where_is_place, int at_divider_index) {
        double position;
        if (at_divider_index == -1) {
            position = 0.5d;
        } else {
            double p = 0d,
                    n = 0d;
            int count = getComponentCount();
            if (at_divider_index != 0) {
                p = ((TileDivider) getComponent(at_divider_index - 1)).getPosition();
            }
            if (at_divider_index != count - 1) {
                n = ((TileDivider) getComponent(at_divider_index + 1)).getPosition();
            } else {
                n = 1d;
            }
            position = (p + n) / 2;
        }
        return position;
    }

    /**
     * Moves existing dividers for the chosen strategy and returns the position the new divider
     * should get. SPLIT_TO_END, unless splitting at the front, swaps with the last divider below
     * position: that divider moves to position and the new one takes its old value. Example:
     * dividers at 0.2 and 0.6 with position 0.4 move the 0.2 divider to 0.4 and return 0.2.
     */
    public double prepareForAdd(BaseTile tile, double position, int estrategy, boolean useAsSplit) {
        double newPos = position;
        TileDivider tileDivider;
        switch (estrategy) {
            case SPLIT_TO_END:
                if (useAsSplit) {
                    newPos = position;
                    break;
                }
                tileDivider = getPreviousDivider(position);
                if (tileDivider == TileDivider.BEGINNING_DIVIDER) {
                    break;
                }
                newPos = tileDivider.getPosition();
                tileDivider.setPosition(position);
                break;
            case MOVE_BEGINNING:
                // MOVE_BEGINNING scales every divider into [0, 1 - position], freeing the end:
                // with position 0.5 a divider at 0.4 goes to 0.2.
                double delta = 1d - position;
                for (int i = 1, count = getComponentCount(), componentCount = count; i < componentCount; i += 2) {
                    tileDivider = (TileDivider) getComponent(i);
                    tileDivider.setPosition(tileDivider.getPosition() * delta);
                }
                break;
            case MOVE_END:
                // MOVE_END scales them into [position, 1], freeing the start: with position 0.5 a
                // divider at 0.4 goes to 0.7.
                delta = 1d - position;
                for (int i = 1, count = getComponentCount(), componentCount = count; i < componentCount; i += 2) {
                    tileDivider = (TileDivider) getComponent(i);
                    tileDivider.setPosition(tileDivider.getPosition() * delta + position);
                }
                break;
            default:
                break;
        }
        return newPos;

    }

    public void addTile(BaseTile tile, int where_is_place) {
        addTile(tile, -1, where_is_place);
    }

    /**
     * Scans from the last divider toward the first and returns the first one strictly below
     * position, relying on ascending positions; BEGINNING_DIVIDER when none is below.
     */
    public TileDivider getPreviousDivider(double position) {
        for (int i = getComponentCount() - 2; i > 0; i -= 2) {
            TileDivider tileDivider = (TileDivider) getComponent(i);
            double p = tileDivider.getPosition();
            if ((p) < position) {
                return tileDivider;
            }
        }
        return TileDivider.BEGINNING_DIVIDER;
    }

    /**
     * Returns the first divider strictly above position, or END_DIVIDER when none is; an equal
     * position never matches.
     */
    public TileDivider getNextDivider(double position) {
        for (int i = 1, count = getComponentCount(), componentCount = count; i < componentCount; i += 2) {
            TileDivider tileDivider = (TileDivider) getComponent(i);
            double p = tileDivider.getPosition();
            if (p > position) {
                return tileDivider;
            }
        }
        return TileDivider.END_DIVIDER;
    }

    public TileDivider getNextDivider(TileDivider td) {
        return getNextDivider(td.getPosition());
    }

    public TileDivider getPreviousDivider(TileDivider td) {
        return getPreviousDivider(td.getPosition());
    }

    /**
     * index is a tile's; the last tile has no divider after it and gets the END_DIVIDER sentinel.
     */
    TileDivider getNextDividerAt(int index) {
        if (index == getComponentCount() - 1) {
            return TileDivider.END_DIVIDER;
        } else {
            return (TileDivider) getComponent(index + 1);
        }
    }

    /**
     * The first tile gets the BEGINNING_DIVIDER sentinel in place of a real divider.
     */
    TileDivider getPreviousDividerAt(int index) {
        if (index == 0) {
            return TileDivider.BEGINNING_DIVIDER;
        } else {
            return (TileDivider) (getComponent(index - 1));
        }
    }

    /**
     * Null when tile is not a child of this container.
     */
    public TileDivider getNextDivider(BaseTile tile) {
        int p = getParentIndex(tile);
        return p > -1 ? getNextDividerAt(p) : null;
    }

    public TileDivider getPreviousDivider(BaseTile tile) {
        int p = getParentIndex(tile);
        return p > -1 ? getPreviousDividerAt(p) : null;
    }

    /**
     * index is a divider's, so its neighbour is a tile; there is no bounds check.
     */
    BaseTile getNextTileAt(int index) {
        return (BaseTile) getComponent(index + 1);
    }

    BaseTile getPreviousTileAt(int index) {
        return (BaseTile) getComponent(index - 1);
    }

    /**
     * The sentinels map to the edges: nothing follows the end and the first tile follows the
     * beginning; a divider outside this container gives null.
     */
    public BaseTile getNextTile(TileDivider td) {
        if (td == TileDivider.END_DIVIDER) {
            return null;
        } else if ((td == TileDivider.BEGINNING_DIVIDER)) {
            return (BaseTile) getComponent(0);
        }
        int p = getParentIndex(td);
        if (p > -1) {
            return getNextTileAt(p);
        } else {
            return null;
        }
    }

    /**
     * Mirror of getNextTile: the end sentinel gives the last tile and the beginning sentinel gives
     * null.
     */
    public BaseTile getPrevoiusTile(TileDivider td) {
        if (td == TileDivider.BEGINNING_DIVIDER) {
            return null;
        } else if (td == TileDivider.END_DIVIDER) {
            return (BaseTile) getComponent(getComponentCount() - 1);
        }
        int p = getParentIndex(td);
        if (p > -1) {
            return getPreviousTileAt(p);
        } else {
            return null;
        }
    }

    public void addTile(BaseTile tile, double position, int estrategy) {
        addTile(tile, position, estrategy, false);
    }

    /**
     * add BaseTile and divider at specific position moving out of the way all
     * dividers that are after the divider at position.
     *
     * @param tile is the tile that is to be added.
     * @param position is the new position.
     * @param estrategy is the add strategy.
     * @param useAsSplit whether the tile is inserted at the beginning.
     */
    public void addTile(BaseTile tile, double position, int estrategy, boolean useAsSplit) {
        // A container of the same orientation is merged: its first child goes in with the given
        // strategy, and the rest are placed by their own divider positions rescaled into the span
        // that child received.
        if (tile instanceof TileContainer && ((TileContainer) tile).getOrientation() == orientation) {
            TileContainer tileContainer = (TileContainer) tile;
            Component[] tiles = tileContainer.getComponents();
            // an empty container adds no tiles
            int count = tiles.length;
            if (count > 0) {
                addTileAsIs((BaseTile) tiles[0], position, estrategy, useAsSplit);
            }
            // The span is [0, position] for a front split, otherwise from position to the next
            // divider beyond it, looked up after the first child's divider is in. Example:
            // position 0.5 and a next divider at 0.9 give w 0.4, so an inner divider at 0.25 maps
            // to 0.6.
            double a = useAsSplit ? 0d : position;
            double b = useAsSplit ? position : getNextDivider(position).getPosition();
            double w = b - a;
            for (int i = 2; i < count; i += 2) {
                double p = a + w * ((TileDivider) tiles[i - 1]).getPosition();
                addTileAsIs((BaseTile) tiles[i], p, SCALE_NEIGHBOUR);
            }
        } else {
            addTileAsIs(tile, position, estrategy, useAsSplit);
        }
    }

    public void addTile(BaseTile tile, double position) {
        addTile(tile, position, SCALE_NEIGHBOUR);
    }

    /**
     * add BaseTile and divider at specific position moving out of the way all
     * dividers that are after the divider at position.
     *
     * @param tile is the tile that is to be added.
     * @param position is the new position.
     * @param estrategy is the add strategy.
     */
    public void addTileAsIs(BaseTile tile, double position, int estrategy) {
        addTileAsIs(tile, position, estrategy, false);
    }

    /**
     * Adds tile as one child, never merging a container. The first tile goes in alone, without a
     * divider; each later one comes with a new divider at the position prepareForAdd returns. With
     * useAsSplit the pair goes to the front as tile then divider; otherwise it is inserted before
     * the first divider lying beyond that position, or appended, keeping positions ascending.
     */
    public void addTileAsIs(BaseTile tile, double position, int estrategy, boolean useAsSplit) {
        int componentCount = getComponentCount();
        if (componentCount == 0) {
            add(tile);
            return;
        }

        position = prepareForAdd(tile, position, estrategy, useAsSplit);

        // A second tile fixes an undecided orientation to DEFAULT_ORIENTATION.
        if (orientation == UNDEFINED) {
            orientation = DEFAULT_ORIENTATION;
        }

        TileDivider tileDivider = new TileDivider(this);
        tileDivider.setPosition(position);
        if (useAsSplit) {
            add(tileDivider, 0);
            add(tile, 0);
        } else {
            // componentCount was read before any insertion, so the scan covers only the original
            // children.
            for (int i = 1; i < componentCount; i += 2) {
                TileDivider td = (TileDivider) getComponent(i);
                if (td.getPosition() > position) {
                    add(tileDivider, i);
                    add(tile, i + 1);
                    return;
                }
            }
            // Index -1 makes AWT append, so the divider and then the tile land at the end.
            add(tileDivider, -1);
            add(tile, -1);
        }
    }

    /**
     * Add a BaseTile at a placement specified by the divider and a "loose"
     * direction indicator.
     *
     * @param tile is the BaseTile to be added
     * @param atDividerIndex is the index ot the divider, the tile should be
     * added relative to.
     * @param where_is_place is either BEGINNING or END
     */
    public void addTile(BaseTile tile, int atDividerIndex, int where_is_place) {
        if (getComponentCount() == 0) {
            add(tile);
        } else {
            // The front counts as a split only for index -1 or 0 with BEGINNING. Example: a first
            // tile spanning 0 to 0.4, BEGINNING at index 0, gives position 0.2; the new tile takes
            // 0 to 0.2 and the old one keeps 0.2 to 0.4.
            boolean useAsSplit = atDividerIndex <= 0
                    && where_is_place == BEGINNING;
            addTile(tile, getAddPosition(tile, where_is_place, atDividerIndex),
                    getAddStrategy(tile, where_is_place, atDividerIndex),
                    useAsSplit);
        }
    }

    /**
     * Add a BaseTile at a placement specified by the divider and a "loose"
     * direction indicator.
     *
     * @param tile is the BaseTile to be added
     * @param atDividerIndex is the index ot the divider, the tile should be
     * added relative to.
     * @param where_is_place is either BEGINNING or END
     */
    public void addTileAsIs(BaseTile tile, int atDividerIndex, int where_is_place) {
        if (getComponentCount() == 0) {
            add(tile);
        } else {
            // Same placement as the index-based addTile, but a container tile is inserted whole
            // instead of merged.
            boolean useAsSplit = atDividerIndex <= 0
                    && where_is_place == BEGINNING;
            addTileAsIs(tile, getAddPosition(tile, where_is_place, atDividerIndex),
                    getAddStrategy(tile, where_is_place, atDividerIndex),
                    useAsSplit);
        }
    }

    /**
     * Gives every tile an equal share: with four tiles the dividers go to 0.25, 0.5 and 0.75. With
     * no children the float division by zero yields infinity instead of throwing, and the loop
     * does not run. validate follows invalidate so the new layout applies at once.
     */
    public void redistribute() {
        float h = 1f / getTileCount();
        float p = h;
        for (int i = 1, count = getComponentCount(), c = count; i < c; i += 2, p += h) {
            TileDivider tileDivider = (TileDivider) getComponent(i);
            tileDivider.setPosition(p);
        }
        invalidate();
        validate();
    }

    public int getDividerCount() {
        // Integer division: 5 children give 2 dividers, and 0 children give (-1)/2 = 0 because
        // Java truncates toward zero.
        return (getComponentCount() - 1) / 2;
    }

    public int getTileCount() {
        // Tiles sit at even indexes: 5 children give 3, 1 gives 1, 0 gives 0.
        return (getComponentCount() + 1) / 2;
    }

    public boolean isMultiTileEntity() {
        return true;
    }

    /**
     * Depth-first over the tiles in index order, returning the first non-null answer from a child,
     * or null.
     */
    public Tile getFirstTileChild() {
        for (int i = 0, count = getComponentCount(), componentCount = count; i < componentCount; i += 2) {
            Tile tile = ((BaseTile) getComponent(i)).getFirstTileChild();
            if (tile != null) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Each child that is a BaseTile is asked in turn; other components are skipped.
     */
    public void collectTiles(Collection col) {
        for (int i = 0, count = getComponentCount(), componentCount = count; i < componentCount; i++) {
            if (getComponent(i) instanceof BaseTile) {
                ((BaseTile) getComponent(i)).collectTiles(col);
            }
        }
    }

    /**
     * Collects tiles of tileclass c from all child tiles.
     *
     * @param c the tile class
     * @param col the collection to fill
     * @param all passed on to the child tiles
     */
    public void collect(Class c, Collection col, boolean all) {
        for (int i = 0, count = getComponentCount(), componentCount = count; i < componentCount; i++) {
            if (getComponent(i) instanceof BaseTile) {
                ((BaseTile) getComponent(i)).collect(c, col, all);
            }
        }
    }

    // just for debug
    public static void showStruct(BaseTile tile) {
        showStruct(tile, "");
    }

    public static void showStruct(TileRoot tile) {
        showStruct(tile.getContentTile(), "");
    }

    public static void showStruct(TabbedTile tabTile, String tab) {
        // Logged at level 4, each nesting level indented two more spaces; every child is cast to
        // BaseTile.
        int count = tabTile.getComponentCount();
        logger.log(4, tab + "TabbedTile[ Tiles: " + count + "]");
        for (int i = 0; i < count; i++) {
            showStruct((BaseTile) tabTile.getComponent(i), tab + "  ");
        }
    }

    public static void showStruct(TileContainer tileContainer, String tab) {
        int count = tileContainer.getComponentCount();
        // The same counts as getTileCount and getDividerCount, spelled out for the one-child case.
        int tiles = count > 1 ? (count + 1) / 2 : count;
        int dividers = count > 1 ? (count - 1) / 2 : 0;
        String orientation = "undefined";
        // Any value other than VERTICAL or HORIZONTAL prints as undefined.
        orientation = tileContainer.getOrientation() == VERTICAL ? "Vertical" : orientation;
        orientation = tileContainer.getOrientation() == HORIZONTAL ? "Horizontal" : orientation;
        logger.log(4, tab + "TileContainer[ tiles: " + tiles + ", divider: " + dividers + ", orientation: " + orientation + ", " + tileContainer.getBounds() + "]");
        for (int i = 0; i < count; i++) {
            Component tileComponent = tileContainer.getComponent(i);
            if (tileComponent instanceof BaseTile) {
                showStruct((BaseTile) tileComponent, tab + "  ");
            }
        }
    }

    public static void showStruct(DesktopTile desktopTile, String tab) {
        JInternalFrame[] layers = desktopTile.getInternalFrames();
        int count = layers.length;
        logger.log(4, tab + "DesktopTile[frames: " + count + "]");
        for (int i = 0; i < layers.length; i++) {
            // Frames holding tile content are walked into; any other frame is logged as it is.
            if (layers[i] instanceof InternalTileFrame) {
                InternalTileFrame tileFrame = (InternalTileFrame) layers[i];
                showStruct(tileFrame.getContentTile(), tab + "  ");
            } else {
                logger.log(4, tab + "  " + layers[i]);
            }
        }
    }

    /**
     * Overloads are chosen from the static type at compile time, so this chain picks one from the
     * runtime type of tile; anything else is logged by its string form.
     */
    public static void showStruct(BaseTile tile, String tab) {
        if (tile instanceof TileContainer) {
            showStruct((TileContainer) tile, tab);
        } else if (tile instanceof TabbedTile) {
            showStruct((TabbedTile) tile, tab);
        } else if (tile instanceof DesktopTile) {
            showStruct((DesktopTile) tile, tab);
        } else {
            logger.log(4, tab + tile);
        }
    }

    public void showStruct() {
        // this has the static type TileContainer, so the BaseTile overload is chosen, which then
        // dispatches on the runtime type.
        showStruct(this);
    }
}
