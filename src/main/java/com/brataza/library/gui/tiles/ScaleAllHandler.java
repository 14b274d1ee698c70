/*
 * Drag behaviour that rescales every divider on the side the dragged divider moves toward, in
 * proportion to where the drag started. startDividerDrag records each divider's fractional
 * position, and dividerWillBeMoved recomputes the others from those records rather than from their
 * current positions, so repeated drag events do not add up errors.
 */
package com.brataza.library.gui.tiles;

import java.awt.Cursor;
import java.util.Hashtable;

public class ScaleAllHandler extends DividerDragHandler
{
   static Cursor dividerCursor = TileFactory.getInstance().createCursor(3);
   
   Hashtable startPositions = new Hashtable(); // TileDivider -> Position(Double)
   double startPosition = 0.0;
   int dividerIndex = 0;
   
   public ScaleAllHandler() { }

   public TileBounds getDividerBounds(TileDivider draggedDivider, TileContainer container)
   {
      // The dragged divider may travel over the full width or height of the container.
      if (container.getOrientation() == TileContainer.HORIZONTAL) return new TileBounds(0, container.getWidth());
      else return new TileBounds(0, container.getHeight());
   }
   
   public void startDividerDrag(TileDivider dragged, TileContainer parent)
   {
      startPosition = dragged.getPosition();
      startPositions.clear();
      
      int num = parent.getComponentCount();
      // Dividers sit at the odd component indexes, between the tiles.
      for (int i = 1; i < num; i += 2)
      {
	 TileDivider d = (TileDivider)parent.getComponent(i);
	 if (d == dragged) dividerIndex = i;
	 startPositions.put(d, new Double(d.getPosition()));
      }
   }
   
   public void dividerWillBeMoved(TileDivider draggedDivider, int dragOffset, double position, TileContainer container)
   {
      double scale;
      
      // Move left
      if (position < startPosition)
      {
	 // End moving right (reset)
	 if (draggedDivider.getPosition() > startPosition)
	 {
	    // Crossing back past the start puts the other side's dividers back at their recorded
	    // positions before this side is scaled.
	    int num = container.getComponentCount();
	    for (int i = dividerIndex + 2; i < num; i += 2)
	    {
	       TileDivider d = (TileDivider)container.getComponent(i);
	       d.setPosition(((Double)startPositions.get(d)).doubleValue());
	    }
	 }
	  
	    // Left dividers keep their share of the shrinking span: start 0.5 and a divider at 0.25,
	    // dragged to 0.4, give scale 0.8 and 0.2.
	    scale = (position / startPosition);
	    for (int i = dividerIndex - 2; i > 0; i -= 2)
	    {
	       TileDivider d = (TileDivider)container.getComponent(i);
	       d.setPosition(((Double)startPositions.get(d)).doubleValue() * scale);
	    }
      }
      else // Move right
      {
	 // Reset left position
	 if (draggedDivider.getPosition() < startPosition)
	 {
	    for (int i = dividerIndex - 2; i > 0; i -= 2)
	    {
	       TileDivider d = (TileDivider)container.getComponent(i);
	       d.setPosition(((Double)startPositions.get(d)).doubleValue());
	    }
	 }
	 
	    // The right side scales each divider's distance from 1: start 0.5 and a divider at 0.75,
	    // dragged to 0.6, give scale 0.8 and 1 - 0.25 * 0.8 = 0.8.
	    scale = (1 - position) / (1 - startPosition);
	    int num = container.getComponentCount();
	    for (int i = dividerIndex + 2; i < num; i += 2)
	    {
	       TileDivider d = (TileDivider)container.getComponent(i);
	       d.setPosition(1 - (1 - ((Double)startPositions.get(d)).doubleValue()) * scale);
	    }
      }
   }
   
   public Cursor getCursor(int offset)
   {
      return dividerCursor;
   }
}
