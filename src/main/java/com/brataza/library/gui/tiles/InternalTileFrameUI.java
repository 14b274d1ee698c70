/*
 * Swing UI delegate for a tile frame that draws no title bar, lays its content out to fill the
 * frame, and snaps moves and resizes. A mouse press is only recorded. On the first drag, the
 * stored press is replayed to the base border listener, and the TileDesktopManager then reports
 * whether the gesture is a resize and in which direction. Each drag computes the bounds the frame
 * would get and collects the smallest correction from the desktop tile's border, the other frames
 * and the grid. It then shifts the event point by that correction before the base listener applies
 * it.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class InternalTileFrameUI extends BasicInternalFrameUI
{
   /**
    * Returns whichever argument is closer to zero; on a tie of magnitudes it returns i2, so
    * smallerMagnitude(3, -3) is -3.
    */
   static final int smallerMagnitude(int i1, int i2)
   {
      if (Math.abs(i1) < Math.abs(i2)) return i1;
      else return i2;
   }

   /**
    * Inclusive test: withinRange(5, 5) and withinRange(-5, 5) are both true, withinRange(6, 5) is
    * false.
    */
   static final boolean withinRange(int i, int range)
   {
      if (i >= -range && i <= range) return true;
      else return false;
   }

   /**
    * Factory method for the UI delegate.
    */
   public static ComponentUI createUI(JComponent b)
   {
      // The cast requires the component to be an InternalTileFrame; any other component throws
      // ClassCastException.
      return new InternalTileFrameUI((InternalTileFrame)b);
   }
   
   public InternalTileFrameUI(InternalTileFrame b)
   {
      super(b);
   }
   
   /**
    * Set the north pane of the <code>InternalTileFrame</code>.
    * Removes the mouse handlers from the old pane and installs them
    * on the new one.
    */
   public void setNorthPane(JComponent newPane)
   {
      if (northPane != null) {
	 // This will ensure UI specific mouse listeners are removed.
	 deinstallMouseHandlers(northPane);
      }
      northPane = newPane;
      // A null pane, which createNorthPane returns, gets no mouse handlers.
      if (northPane != null) {
	 installMouseHandlers(northPane);
      }
   }
   
   /**
    * No title bar is created for the frame.
    */
   public JComponent createNorthPane(JInternalFrame w)
   {
      return null;
   }
   
   /**
    * Return a listener for border events.
    */
   protected MouseInputAdapter createBorderListener(JInternalFrame w)
   {
      // Swaps in the snapping listener for the base class's border listener.
      return new SnapBorderListener();
   }
   
   public LayoutManager createLayoutManager()
   {
      return new CenterLayout();
   }
   
   protected class SnapBorderListener extends BasicInternalFrameUI.BorderListener
   {
      /**
       * Press point in frame coordinates, plus the starting coordinate of the dragged edge on each
       * axis (the left or top edge for an axis that is not dragged), recorded in startResize.
       */
      int pressX, pressY, anchorX, anchorY;
      boolean resizing = false;
      boolean resizeNorth = false, resizeWest = false, resizeSouth = false, resizeEast = false;
      /**
       * The press held back until the first drag; dragStarted tells whether the base listener has
       * been given it yet.
       */
      MouseEvent pressEvent = null;
      boolean dragStarted = false;
      
      protected SnapBorderListener()
      {
      }
      
      public void mousePressed(MouseEvent evt)
      {
	 // The press is forwarded to the base listener only once dragging starts.
	 pressEvent = evt;
	 // dx and dy in mouseDragged are measured from this point.
	 pressX = evt.getX();
	 pressY = evt.getY();
      }
      
      private void startResize(MouseEvent evt)
      {
	 // Set before forwarding so later drags do not replay the press a second time.
	 dragStarted = true;
	 super.mousePressed(evt);
	 
	 // After the base press has run, asks the desktop manager whether this gesture resizes and in
	 // which SwingConstants direction; the cast needs a TileDesktopManager.
	 resizing = ((TileDesktopManager)getDesktopManager()).isResizing();
	 if (resizing) {
	    int resizeDirection = ((TileDesktopManager)getDesktopManager()).getResizeDirection();
	    Rectangle bounds = frame.getBounds();
	    
	    // Cleared first because the flags persist from the previous gesture; a direction outside
	    // the eight cases leaves all four false.
	    resizeNorth = false;
	    resizeWest = false;
	    resizeEast = false;
	    resizeSouth = false;
	    
	    switch (resizeDirection) {
	     case SwingConstants.NORTH:
	       resizeNorth = true;
	       break;
	     case SwingConstants.NORTH_EAST:
	       resizeNorth = true;
	       resizeEast = true;
	       break;
	     case SwingConstants.EAST:
	       resizeEast = true;
	       break;
	     case SwingConstants.SOUTH_EAST:
	       resizeSouth = true;
	       resizeEast = true;
	       break;
	     case SwingConstants.SOUTH:
	       resizeSouth = true;
	       break;
	     case SwingConstants.SOUTH_WEST:
	       resizeSouth = true;
	       resizeWest = true;
	       break;
	     case SwingConstants.WEST:
	       resizeWest = true;
	       break;
	     case SwingConstants.NORTH_WEST:
	       resizeNorth = true;
	       resizeWest = true;
	       break;
	    }
	    
	    // Example: bounds (10, 20, 100, 50) resized SOUTH_EAST give anchorY 70 and anchorX 110,
	    // the starting bottom and right edges.
	    if (resizeSouth) anchorY = bounds.y + bounds.height;
	    else anchorY = bounds.y;
	    if (resizeEast) anchorX = bounds.x + bounds.width;
	    else anchorX = bounds.x;
	 }
      }

      /**
       * Narrows pos toward the smallest correction that puts an edge of rect onto, or level with,
       * an edge of another frame on the desktop; pos is only replaced by a value of smaller
       * magnitude.
       */
      void snapSizeToFrames(Rectangle rect, int distance, Dimension pos)
      {
	 JInternalFrame[] frames = frame.getDesktopPane().getAllFrames();
	 int left = pos.width, up = pos.height;
	 
	 int y1 = rect.y, y2 = rect.y + rect.height;
	 int x1 = rect.x, x2 = rect.x + rect.width;
	 
	 for (int i = 0; i < frames.length; i++) {
	    JInternalFrame f = frames[i];
	    
	    if (f == frame) continue;
	    
	    Rectangle r2 = f.getBounds();
	    int fy1 = r2.y, fy2 = r2.y + r2.height;
	    int fx1 = r2.x, fx2 = r2.x + r2.width;
	    
	    // Gaps between edges: e1 from our left to its right, w1 from our right to its left, n1 and
	    // s1 likewise vertically, and w2, e2, n2, s2 between like edges for alignment. Example:
	    // our x1 103 and its fx2 100 give e1 = -3, which with distance 5 makes a west neighbour
	    // and a correction of 3 to the left.
	    int e1 = fx2 - x1;
	    int w1 = fx1 - x2;
	    int s1 = fy1 - y2;
	    int n1 = fy2 - y1;
	    int w2 = fx1 - x1;
	    int e2 = fx2 - x2;
	    int n2 = fy1 - y1;
	    int s2 = fy2 - y2;
	    
	    // A frame counts as a neighbour only when it overlaps on the other axis, and alignment is
	    // only tried with a frame that is already a neighbour.
	    boolean sameRow = (y1 < fy2) && (y2 > fy1);
	    boolean sameColumn = (x1 < fx2) && (x2 > fx1);
	    
	    boolean neighborW = sameRow && withinRange(e1, distance);
	    boolean neighborE = sameRow && withinRange(w1, distance);
	    boolean neighborN = sameColumn && withinRange(n1, distance);
	    boolean neighborS = sameColumn && withinRange(s1, distance);
	    
	    boolean alignW = (neighborN || neighborS) && withinRange(w2, distance);
	    boolean alignE = (neighborN || neighborS) && withinRange(e2, distance);
	    boolean alignN = (neighborW || neighborE) && withinRange(n2, distance);
	    boolean alignS = (neighborW || neighborE) && withinRange(s2, distance);
	    
	    if (resizing) {
	       // While resizing, only the dragged edges snap, either to an adjacent
	       // frame border or to an aligned frame edge.
	       if (resizeWest) {
		  if (neighborW) left = smallerMagnitude(left, e1);
		  else if (alignW) left = smallerMagnitude(left, w2);
	       }
	       else if (resizeEast) {
		  if (neighborE) left = smallerMagnitude(left, w1);
		  else if (alignE) left = smallerMagnitude(left, e2);
	       }
	       if (resizeNorth) {
		  if (neighborN) up = smallerMagnitude(up, n1);
		  else if (alignN) up = smallerMagnitude(up, n2);
	       }
	       else if (resizeSouth) {
		  if (neighborS) up = smallerMagnitude(up, s1);
		  else if (alignS) up = smallerMagnitude(up, s2);
	       }
	    }
	    else {
	       // When moving, both edges on each axis compete, and the smallest correction over all
	       // frames wins.
	       if (neighborW) left = smallerMagnitude(left, e1);
	       if (neighborE) left = smallerMagnitude(left, w1);
	       if (neighborS) up = smallerMagnitude(up, s1);
	       if (neighborN) up = smallerMagnitude(up, n1);
	       
	       if (alignN) up = smallerMagnitude(up, n2);
	       if (alignS) up = smallerMagnitude(up, s2);
	       if (alignW) left = smallerMagnitude(left, w2);
	       if (alignE) left = smallerMagnitude(left, e2);
	    }
	 }
	 
	 pos.width = smallerMagnitude(pos.width, left);
	 pos.height = smallerMagnitude(pos.height, up);
      }
      
      /**
       * Correction that moves pos toward zero to the nearest grid multiple: x 23 with width 10
       * gives -23 % 10 = -3, and x -7 gives 7. Its magnitude stays below the grid size, and a zero
       * grid dimension throws ArithmeticException.
       */
      void snapSizeToGrid(Point pos, Dimension gridSize, Dimension distance)
      {
	 int distW = -pos.x % gridSize.width;
	 int distN = -pos.y % gridSize.height;
	 
	 distance.width = smallerMagnitude(distance.width, distW);
	 distance.height = smallerMagnitude(distance.height, distN);
      }
      
      /**
       * Snaps an edge lying within distance of the tile's snap border, inside or outside it; when
       * resizing, only the dragged edges are tested. Example: rect.x 8, boundary.x 5 and distance
       * 5 give dist 3 and a correction of -3.
       */
      void snapSizeToBorder(Rectangle rect, Rectangle boundary, int distance, Dimension pos)
      {
	 if (!resizing || resizeWest) {
	    int dist = rect.x - boundary.x;
	    if (withinRange(dist, distance)) pos.width = smallerMagnitude(pos.width, -dist);
	 }
	 if (!resizing || resizeEast) {
	    // Positive when the right edge is inside the boundary, so the correction moves it outward
	    // to meet it.
	    int dist = boundary.x + boundary.width - rect.x - rect.width;
	    if (withinRange(dist, distance)) pos.width = smallerMagnitude(pos.width, dist);
	 }
	 if (!resizing || resizeNorth) {
	    int dist = rect.y - boundary.y;
	    if (withinRange(dist, distance)) pos.height = smallerMagnitude(pos.height, -dist);
	 }
	 if (!resizing || resizeSouth) {
	    int dist = boundary.y + boundary.height - rect.y - rect.height;
	    if (withinRange(dist, distance)) pos.height = smallerMagnitude(pos.height, dist);
	 }
      }
      
      /**
       * Bounds the frame would have at offset (dx, dy) from the press. South and east edges are
       * placed from the anchor; north and west edges shift the origin and shrink the size by the
       * same amount, so the opposite edge stays put; a plain move just translates.
       */
      private Rectangle computeBounds(int dx, int dy)
      {
	 Rectangle bounds = frame.getBounds();
	 if (resizing) {
	    if (resizeSouth) bounds.height = anchorY + dy - bounds.y;
	    else
	       if (resizeNorth) {
		  bounds.y += dy;
		  bounds.height -= dy;
	       }
	    
	    if (resizeWest) {
	       bounds.x += dx;
	       bounds.width -= dx;
	    }
	    else
	       if (resizeEast) bounds.width = anchorX + dx - bounds.x;
	 }
	 else bounds.translate(dx, dy);
	 return bounds;
      }
      
      public void mouseDragged(MouseEvent evt)
      {
	 // Replays the stored press to the base listener on the first drag only.
	 if (!dragStarted) startResize(pressEvent);
	 
	 int dx = evt.getX() - pressX;
	 int dy = evt.getY() - pressY;
	 
	 
	 DesktopTile tile = ((InternalTileFrame)frame).getDesktopTile();
	 if (tile != null)
	 {
	    int distance = tile.getSnapDistance();
	    Dimension gridSize = tile.getGridSize();
	    
	    // Sentinel larger than any correction, since border and frame corrections are at most
	    // distance and grid corrections are below the grid size. With grid 10x10 and distance 5 it
	    // is 11; a component still at 11 means nothing snapped, and it becomes 0 below.
	    int max = Math.max(Math.max(gridSize.height, gridSize.width), distance) + 1;
	    Dimension pos = new Dimension(max, max);
	    
	    if (tile.snapToBorder() || tile.snapToFrames())
	    {
	       Rectangle r = computeBounds(dx, dy);
	       if (tile.snapToBorder()) snapSizeToBorder(r, tile.getSnapBorder(), distance, pos);
	       if (tile.snapToFrames()) snapSizeToFrames(r, distance, pos);
	    }
	    
	    if (tile.snapToGrid()) {
	       // While resizing, the grid is matched against the dragged edge's new position: frame
	       // origin plus offset for north or west, otherwise anchor plus offset.
	       if (resizing) snapSizeToGrid(new Point((resizeWest ? frame.getX() : anchorX) + dx, (resizeNorth ? frame.getY() : anchorY) + dy), gridSize, pos);
	       else
	       {
		  Point p = frame.getLocation();
		  p.translate(dx, dy);
		  snapSizeToGrid(p, gridSize, pos);
	       }
	    }
	    
	    if (pos.width == max) pos.width = 0;
	    if (pos.height == max) pos.height = 0;
	    
	    // Shifting the event point makes the base listener move or resize to the snapped position
	    // instead of the raw pointer.
	    evt.translatePoint(pos.width, pos.height);
	 }
	 super.mouseDragged(evt);
      }
      
      public void mouseReleased(MouseEvent evt)
      {
	 // A press released without any drag never reached the base listener, so its release is
	 // withheld as well.
	 if (dragStarted) {
	    super.mouseReleased(evt);
	    dragStarted = false;
	 }
	 pressEvent = null;
      }
   }
   
   /**
    * Gives the first child the whole parent area inside the insets; further children are not laid
    * out.
    */
   public static class CenterLayout implements LayoutManager
   {
      public void addLayoutComponent(String name, Component comp)
      {
      }
      
      public void removeLayoutComponent(Component comp)
      {
      }
      
      public Dimension preferredLayoutSize(Container parent)
      {
	 if (parent.getComponentCount() == 0) return new Dimension(0, 0);
         // Preferred size is the first child's own, without adding the parent's insets.
         return parent.getComponent(0).getPreferredSize();
      }
      
      public Dimension minimumLayoutSize(Container parent)
      {
         return new Dimension(0, 0);
      }
      
      public void layoutContainer(Container parent)
      {
	 if (parent.getComponentCount() == 0) return;
         
	 Component child = parent.getComponent(0);
         Rectangle r = new Rectangle(0, 0, parent.getWidth(), parent.getHeight());
         
         Insets insets = parent.getInsets();
         if (insets != null)
         {
            r.x = insets.left;
            r.y = insets.top;
            r.width -= insets.left + insets.right;
            r.height -= insets.bottom + insets.top;
         }
         child.setBounds(r);
      }
   }
}
