/*
 * Positions the children of a tile container along one axis, reading them as alternating component
 * and divider: even indices hold tiles or nested containers, and odd indices hold TileDividers.
 * layoutContainer picks the horizontal or the vertical pass from the container's orientation. Each
 * pass turns every divider's relative position into pixels, sizes the component before it up to
 * that point, and gives the final component whatever space remains. Preferred and minimum sizes
 * add up along the axis and take the largest value across it, and classCastError logs diagnostics
 * when an odd slot holds no divider.
 */
package com.brataza.library.gui.tiles;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A layout manager for tile containers. Only works on {@link TileContainer
 * tile containers}.
 */
public class TileContainerLayout implements LayoutManager2
{
	static Logger logger = Logger.getLogger(TileContainerLayout.class.getName());

	/**
	 * The add, remove and invalidate hooks are empty because every layout pass reads the children
	 * straight from the container and keeps no cache.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Both alignments are 0.5, which centres the container on either axis.
	 */
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	/**
	 * Due to the bad exception handling in layout managers, this method should
	 * be called whenever a classCastException occurs during layouting, to show
	 * some information.
	 * 
	 * @param container
	 *          The Tile Container
	 * @param index
	 *          The position of the component with an incorrect class
	 * @param direction
	 *          The containers recursion direction
	 * @param errorClass
	 *          The class the component should be
	 */
	protected void classCastError(TileContainer container, int index,
	    String direction, String errorClass) {
		// Logs at level 1 the offending component, then its neighbours at index - 1 and index + 1
		// when they exist; tiles add their title, and nested containers dump their structure
		// through showStruct.
		Component comp = container.getComponent(index);
		logger.log(1, "Fatal error while layouting tile container with "
		    + container.getComponentCount() + "components in direction: "
		    + direction + " - component nr. " + index + " supposed to be "
		    + errorClass + ": " + comp.getClass().getName());

		if (comp instanceof Tile) {
			logger.log(1, "Title: " + ((Tile) comp).getTitle());
		}
		else if (comp instanceof TileContainer) {
			logger.log(1, comp.toString());
			TileContainer.showStruct((TileContainer) comp);
		}
		else {
			logger.log(1, comp.toString());
		}

		if (index > 0) {
			comp = container.getComponent(index - 1);
			logger.log(1, "Before (" + (index - 1) + "): " + comp.getClass().getName());
			if (comp instanceof Tile) {
				logger.log(1, "Title: " + ((Tile) comp).getTitle());
			}
			else if (comp instanceof TileContainer) {
				logger.log(1, comp.toString());
				TileContainer.showStruct((TileContainer) comp);
			}
			else {
				logger.log(1, comp.toString());
			}
		}
		if (index + 1 < container.getComponentCount()) {
			comp = container.getComponent(index + 1);
			logger.log(1, "After (" + (index + 1) + "): " + comp.getClass().getName());
			if (comp instanceof Tile) {
				logger.log(1, "Title: " + ((Tile) comp).getTitle());
			}
			else if (comp instanceof TileContainer) {
				logger.log(1, comp.toString());
				TileContainer.showStruct((TileContainer) comp);
			}
			else {
				logger.log(1, comp.toString());
			}
		}
	}

	/**
	 * Layouts the container with horizontal orientation.
	 */
	private void layoutLeftToRight(TileContainer target) {

		int totalCompCount = target.getComponentCount();

		Insets insets = target.getInsets();
		int totalWidth = target.getWidth() - insets.left - insets.right;
		int totalHeight = target.getHeight() - insets.top - insets.bottom;

		// place the single tiles
		Component comp;
		// lastPos is where the next component starts, and it advances past each divider. Example:
		// width 200, no insets and a divider at 0.5 with thickness 3 give pos 100 - 1 = 99, so
		// component 0 gets x 0 and width 99, the divider spans 99 to 102, and the final component
		// starts at 102 with width 98.
		int lastPos = insets.left;
		Component lastComp = null;
		// Stepping by two from 1 visits only the odd divider slots, and each divider also places
		// the component just before it.
		for (int i = 1; i < totalCompCount; i += 2) {
			// This loop will not be executed on empty tile containers
			comp = target.getComponent(i);
			if (comp instanceof TileDivider) {
				TileDivider div = (TileDivider) comp;
				lastComp = target.getComponent(i - 1);

				// Subtracting half the thickness centres the divider on its relative position.
				int pos = insets.left + (int) (div.getPosition() * totalWidth) - div.getThickness() / 2;
				lastComp.setBounds(lastPos, insets.top, pos - lastPos, totalHeight);
				div.setBounds(pos, insets.top, div.getThickness(), totalHeight);
				lastPos = pos + div.getThickness();
			}
			else {
				try {
					classCastError(target, i, "Left to Right", "TileDivider");
				}
				catch (Exception ex) {
					logger.log(1, ex);
				}
				// After the logged mismatch the loop stops, so everything from lastPos to the
				// right edge goes to the last child.
				break;
			}
		}
		// there is always one single last component
		lastComp = target.getComponent(totalCompCount - 1);
		lastComp.setBounds(lastPos, insets.top, target.getWidth() - insets.right - lastPos,
		    totalHeight);
	}

	/**
	 * Layouts the container with a vertical orientation.
	 */
	private void layoutTopToBottom(TileContainer target)
	{

		int totalCompCount = target.getComponentCount();

		Insets insets = target.getInsets();
		int totalWidth = target.getWidth() - insets.left - insets.right;
		int totalHeight = target.getHeight() - insets.top - insets.bottom;

		// place the single tiles
		Component comp;
		// Mirrors the horizontal pass on the y axis: divider positions scale by the inner height,
		// and each component spans the full inner width.
		int lastPos = insets.top;
		Component lastComp = null;
		for (int i = 1; i < totalCompCount; i += 2) {
			// This loop will not be executed on empty tile containers
			comp = target.getComponent(i);
			if (comp instanceof TileDivider) {
				TileDivider div = (TileDivider) comp;
				lastComp = target.getComponent(i - 1);

				int pos = insets.top + (int) (div.getPosition() * totalHeight) - div.getThickness() / 2;
				lastComp.setBounds(insets.left, lastPos, totalWidth, pos - lastPos);
				div.setBounds(insets.left, pos, totalWidth, div.getThickness());
				lastPos = pos + div.getThickness();
			}
			else {
				try {
					classCastError(target, i, "Top to Bottom", "TileDivider");
				}
				catch (Exception ex) {
					logger.log(1, ex);
				}
				break;
			}
		}
		// there is always a single last component
		lastComp = target.getComponent(totalCompCount - 1);
		lastComp.setBounds(insets.left, lastPos, totalWidth, target.getHeight() - insets.bottom
		    - lastPos);
	}

	public void layoutContainer(Container target)
	{

		if (!(target instanceof TileContainer)) {
			throw new IllegalArgumentException("cannot layout anything but Tiles");
		}
		// An empty container is skipped because both passes index the last child at count - 1.
		if (target.getComponentCount() == 0) {
			return;
		}
		TileContainer tiles = (TileContainer) target;
		// Any orientation other than HORIZONTAL, including values that are neither constant, is
		// laid out top to bottom.
		if (TileContainer.HORIZONTAL == tiles.getOrientation()) {
			layoutLeftToRight(tiles);
		}
		else {
			layoutTopToBottom(tiles);
		}
	}

	public Dimension preferredLayoutSize(Container target)
	{

		if (!(target instanceof TileContainer)) {
			throw new IllegalArgumentException("cannot layout anything but Tiles");
		}

		int orientation = ((TileContainer) target).getOrientation();

		int width = 0;
		int height = 0;
		int compCount = target.getComponentCount();
		Insets myInsets = target.getInsets();
		Component comp;
		Dimension dim;

		// Dividers add only their thickness along the axis, while other children add their
		// preferred extent along it and raise the cross extent to the largest seen. Example:
		// horizontal tiles of 100x50 and 80x70 with a 3-pixel divider give 183x70 before insets.
		// Any orientation other than VERTICAL is summed horizontally.
		for (int i = 0; i < compCount; i++) {
			comp = target.getComponent(i);

			if (orientation == TileContainer.VERTICAL) {
				if (comp instanceof TileDivider) {
					TileDivider div = (TileDivider) comp;
					height += div.getThickness();
				}
				else {
					dim = comp.getPreferredSize();
					height += dim.height;
					width = Math.max(width, dim.width);
				}
			}
			else {
				if (comp instanceof TileDivider) {
					TileDivider div = (TileDivider) comp;
					width += div.getThickness();
				}
				else {
					dim = comp.getPreferredSize();
					width += dim.width;
					height = Math.max(height, dim.height);
				}
			}
		}
		return new Dimension(width + myInsets.left + myInsets.right, height + myInsets.top
		    + myInsets.bottom);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		if (!(target instanceof TileContainer)) {
			throw new IllegalArgumentException("cannot layout anything but Tiles");
		}

		int orientation = ((TileContainer) target).getOrientation();

		int width = 0;
		int height = 0;
		int compCount = target.getComponentCount();
		Insets myInsets = target.getInsets();
		Component comp;
		Dimension dim;

		// Same sum as preferredLayoutSize, but with each child's minimum size.
		for (int i = 0; i < compCount; i++) {
			comp = target.getComponent(i);

			if (orientation == TileContainer.VERTICAL) {
				if (comp instanceof TileDivider) {
					TileDivider div = (TileDivider) comp;
					height += div.getThickness();
				}
				else {
					dim = comp.getMinimumSize();
					height += dim.height;
					width = Math.max(width, dim.width);
				}
			}
			else {
				if (comp instanceof TileDivider) {
					TileDivider div = (TileDivider) comp;
					width += div.getThickness();
				}
				else {
					dim = comp.getMinimumSize();
					width += dim.width;
					height = Math.max(height, dim.height);
				}
			}
		}
		return new Dimension(width + myInsets.left + myInsets.right, height + myInsets.top
		    + myInsets.bottom);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		// No upper bound, so the container can grow on both axes.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
}
