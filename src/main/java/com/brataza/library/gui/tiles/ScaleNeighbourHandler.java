/*
 * Limits a dragged divider to the space between its neighbouring dividers, or to the container
 * edges at either end.
 */
package com.brataza.library.gui.tiles;

public class ScaleNeighbourHandler extends DividerDragHandler
{
   public ScaleNeighbourHandler() { }

   public TileBounds getDividerBounds(TileDivider draggedDivider, TileContainer parent)
   {
      int thickness = draggedDivider.getThickness();
      int halfThickness = thickness / 2;
      
      TileDivider prevDivider = parent.getPreviousDivider(draggedDivider);
      TileDivider nextDivider = parent.getNextDivider(draggedDivider);
      
      int start = 0, end = 0;
      
      if (parent.getOrientation() == TileContainer.HORIZONTAL)
      {
	 start = (prevDivider == TileDivider.BEGINNING_DIVIDER) ? 0 : prevDivider.getX();
	 end = (nextDivider == TileDivider.END_DIVIDER) ? parent.getWidth() : nextDivider.getX();
      }
      else
      {
	 start = (prevDivider == TileDivider.BEGINNING_DIVIDER) ? 0 : prevDivider.getY();
	 end = (nextDivider == TileDivider.END_DIVIDER) ? parent.getHeight() : nextDivider.getY();
      }
      // Kept half a thickness inside each limit: thickness 6 with neighbours at 100 and 300 gives
      // bounds 103 to 297.
      return new TileBounds(start + halfThickness, end - halfThickness);
   }
}
