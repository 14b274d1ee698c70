/*
 * Lays out the visible CToolBars of a container in four border areas around one central component.
 * The add constraint only stamps an area code on the bar, so all layout state lives in the bars
 * themselves. calculateArea sorts the bars by area, row key, end flag and in-row position. A first
 * pass sums each row's thickness into a size per area. When bounds are requested, a second pass
 * splits each row's length among its bars and places them. Preferred and minimum size run only the
 * first pass, while layoutContainer runs both.
 */
package com.brataza.library.gui.tiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Layout manager for a toolbar panel. Provides a
 * layout with regard to floating and docking state and position.
 * <p>
 * This LayoutManager is based on contraints, which can be passed as argument
 * in add( component, object ). The CToolbarContainerLayout Contraint can have values:
 * <ul>
 * 	<li>BorderLayout.NORTH</li>
 * 	<li>BorderLayout.SOUTH</li>
 * 	<li>BorderLayout.WEST</li>
 *  <li>BorderLayout.EAST</li>
 * </ul>
 */
public class CToolbarContainerLayout implements LayoutManager2
{
	/**
	 * Sorting comparator for CToolBars based on their constraints
	 * & AtEnd flag.
	 */
	private static Comparator toolBarComparator = new Comparator() {

		public int compare(Object o1, Object o2) {
		    CToolBar a1 = (CToolBar) o1;
		    CToolBar a2 = (CToolBar) o2;
			// Nulls sort after every toolbar, which keeps the empty slots of the array in
			// calculateArea at its end.
			if (a1 == null) return 1;
			if (a2 == null) return -1;

			// Areas sort top (1), left (2), bottom (3), right (4).
			if (a1.getRegridArea() != a2.getRegridArea())
				return a1.getRegridArea() - a2.getRegridArea();
            // a and b are the row keys and s and t the positions within the row, chosen by each
            // bar's own orientation.
            float a = (a1.isHorizontal() ? a1.getYPos() : a1.getXPos());
            float b = (a2.isHorizontal() ? a2.getYPos() : a2.getXPos());
            float s = (a1.isHorizontal() ? a1.getXPos() : a1.getYPos());
            float t = (a2.isHorizontal() ? a2.getXPos() : a2.getYPos());

			if (a != b) {
				// Scaling by 10 before truncating keeps differences of 0.1 or more apart: 1.5
				// against 1.0 gives 5, but 1.05 against 1.0 gives 0 and is treated as the same row
				// here.
				return (int)((a - b) * 10);
	        } else if (a1.isAtEnd() != a2.isAtEnd()) {
                // When both bars are floatable or both are not, the bar at the end sorts later;
                // otherwise the floatable bar sorts first whatever its end flag.
                if (a1.isFloatable() == a2.isFloatable()) {
                    return a1.isAtEnd() ? +1 : -1;
                }
                return a1.isFloatable() ? -1 : +1;
            } else if (s != t) {
	            return (int)((s - t) * 10);
	        } else {
		        return 0;
	        }
		}

		public boolean equals(Object object)
		{
			return false;
		}
	};

	/**
	 * {@inheritDoc}
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
		// Components that are not CToolBars get no area and are laid out as the center component.
		// Constraints other than the four border strings leave the bar's area unchanged, which is
		// 1 (top) by default.
		if (comp instanceof CToolBar)
		{
			CToolBar cBar = (CToolBar) comp;
			if (constraints != null)
			{
				if (constraints.equals(BorderLayout.NORTH))
				{
					cBar.setRegridArea(1);
				}
				else if (constraints.equals(BorderLayout.SOUTH))
				{
					cBar.setRegridArea(3);
				}
				else if (constraints.equals(BorderLayout.EAST))
				{
					cBar.setRegridArea(4);
				}
				else if (constraints.equals(BorderLayout.WEST))
				{
					cBar.setRegridArea(2);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * {@inheritDoc}
	 */
	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	/**
	 * {@inheritDoc}
	 */
	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	/**
	 * {@inheritDoc}
	 */
	public void invalidateLayout(Container parent)
	{
		//Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void addLayoutComponent(String constraints, Component comp)
	{
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeLayoutComponent(Component comp)
	{
		// Do nothing
	}

	/**
	 * @return The first found EmptyCToolBarForMac in given array, if any.
	 */
	protected CToolBar getCToolBarForMac( CToolBar[] toolBars )
	{
		// Matching is by component name, and null slots are skipped.
		for( int i = 0; i < toolBars.length; i++ )
		{
			CToolBar cBar = toolBars[ i ];
			if( cBar != null )
			{
				if( "EmptyCToolBarForMac".equals( cBar.getName() ))
				{
					return cBar;
				}
			}
		}
		return null;
	}

	/**
	 * If an EmptyCToolBarForMac is found, sets the y position of all other
	 * CToolBars in the top area to its preferred height.
	 */
	protected void modifyIfMacSet( Container parent, CToolBar[] toolBars )
	{
		// Moves every other top-area bar to a row key equal to the marker bar's preferred height,
		// so those bars fall in a different row from the marker. It runs after sorting, so the new
		// keys affect the row grouping below but not the order already computed.
		CToolBar macModifier = getCToolBarForMac( toolBars );
		if( macModifier == null ) return;

		for( int i = 0; i < toolBars.length; i++ )
		{
			CToolBar cBar = toolBars[ i ];
			if( macModifier != cBar && cBar != null && cBar.getRegridArea() == 1 )
			{
				cBar.setYPos( macModifier.getPreferredSize().height );
			}
		}

	}

	/**
	 * Calculates the area updating component and CToolbar bounds.
	 * @param parent reference to parent container
	 * @param setBounds - if true the real sizes are calculated and set.
	 * @return Dimension object containing area size.
	 */
	protected Dimension calculateArea(Container parent, boolean setBounds)
	{
		// area sizes indexed by regrid area: 1 = top, 2 = left, 3 = bottom, 4 = right
		int[] positions = new int[5];
		// Stays zero-sized when the container holds only toolbars.
		Dimension centerDim = new Dimension();
		Component component = null;
		// one extra slot keeps a null entry behind the last visible toolbar
		CToolBar[] sortedToolBars = new CToolBar[ parent.getComponentCount() + 1 ];
		int sortCount = 0;

		// The loop runs from the last child down, so with several non-toolbar children the
		// lowest-indexed one becomes the center. Invisible toolbars are left out and get no
		// bounds.
		for (int i = parent.getComponentCount() - 1 ; i > -1; i--)
		{
			Component renderComponent = parent.getComponent(i);
			if (renderComponent instanceof CToolBar)
			{
				CToolBar renderBar = (CToolBar) renderComponent;
				if( renderBar.isVisible() )
				{
					sortedToolBars[ sortCount++ ] = renderBar;
				}
			}
			else
			{
				component = renderComponent;
				centerDim = renderComponent.getPreferredSize();
			}
		}
		// Index sortCount always holds null after sorting, because the array has one slot more
		// than there are children. Both passes read that slot as the end marker.
		Arrays.sort(sortedToolBars, toolBarComparator);

		modifyIfMacSet( parent, sortedToolBars );

		CToolBar cBar = null;
		int posType = 0;
		int otherType = 0;
		float posNumber = 0;
		int xSize = 0;
		// posType is the current area, posNumber the current row key and xSize the thickness of
		// the current row. A new row key flushes the row's thickness into positions[area], and so
		// does a new area. For example, top bars at yPos 0 with heights 25 and 30 and one at yPos
		// 1 with height 20 give positions[1] = 30 + 20 = 50.
		for (int i = 0 ; i <= sortCount; i++)
		{
			CToolBar otherToolBar = sortedToolBars[ i ];
			otherType = otherToolBar == null ? -1 : otherToolBar.getRegridArea();

			if (i != sortCount && otherType == posType)
			{
				boolean horizontal = posType == 1 || posType == 3;
				if( posNumber != ( horizontal ? otherToolBar.getYPos() : otherToolBar.getXPos() ) )
				{
					positions[ posType ] += xSize;
					xSize = 0;
					posNumber = horizontal
						? otherToolBar.getYPos()
						: otherToolBar.getXPos();
				}
			}
			else
			{
				if( posType > 0 )
				{
					positions[ posType ] += xSize;
				}
				xSize = 0;
				if( otherToolBar == null ) break;
				posType = otherType;
				posNumber = ( posType == 1 || posType == 3 )
					? otherToolBar.getYPos()
					: otherToolBar.getXPos();
			}
			// Thickness follows the bar's own orientation, height for horizontal and width for
			// vertical, not the orientation of its area.
			xSize = Math.max( xSize,
				(otherToolBar.isHorizontal())
				? otherToolBar.getPreferredSize().height
				: otherToolBar.getPreferredSize().width );
		}

		if (setBounds)
		{
			int maxWidth = parent.getWidth();
			int maxHeight = parent.getHeight();
			int westAreaWidth = positions[ 2 ];
			int northAreaHeight = positions[ 1 ];
			// These can go negative when the bars need more than the parent's size.
			int centerAreaWidth = maxWidth - positions[ 2 ] - positions[ 4 ];
			int centerAreaHeight = maxHeight - positions[ 1 ] - positions[ 3 ];

			if (component != null) {
				component.setBounds(westAreaWidth, northAreaHeight, centerAreaWidth, centerAreaHeight );
			}
			posType = 0;
			posNumber = 0;
			int ySize = 0;
			int rowStart = 0;
			int startXPos = 0;
			int startYPos = 0;
			for (int i = 0 ; i <= sortCount; i++)
			{
				CToolBar otherToolBar = null;
				// A row ends at the null end marker, at a change of area or at a change of row
				// key. At i == sortCount otherToolBar stays null, which ends the loop further
				// down.
				if( i == sortCount || ( otherToolBar = sortedToolBars[ i ] ).getRegridArea() != posType
					|| posNumber != ( otherToolBar.isHorizontal() ? otherToolBar.getYPos() : otherToolBar.getXPos() ) )
				{
					boolean horizontal = posType == 1 || posType == 3;
					if( posType > 0 )
					{
						// Top and bottom rows span the full parent width; left and right columns
						// get only the height between the top and bottom areas.
						int widthLess = horizontal ? maxWidth : centerAreaHeight;
						int[] fillingData = new int[ i - rowStart ];
						float fillingCount = 0;
						// Non-floatable bars are served first, from the row's end backwards. A
						// non-filling bar gets its preferred length, or -1 if it overruns the
						// space. A filling bar gets 0 and adds its factor. Once the space is
						// spent, the remaining bars keep 0.
						for (int j = fillingData.length -1; j > -1; j--)
						{
							cBar = sortedToolBars[ j + rowStart ];
							if( !cBar.isFloatable() && widthLess > 0 )
							{
								fillingData[ j ] = cBar.getFilling() == 0 ? (horizontal ? cBar.getPreferredSize().width : cBar.getPreferredSize().height) : 0;
								widthLess -= fillingData[ j ];
								// The overrun stays subtracted, so widthLess is negative and the
								// bars served later are skipped.
								if( widthLess < 0 )
								{
									fillingData[ j ] = -1;
								}
								else
								{
									fillingCount += cBar.getFilling();
								}
							}
						}
						// Floatable bars get the space the non-floatable ones left, in row order.
						for (int j = 0; j < fillingData.length; j++)
						{
							cBar = sortedToolBars[ j + rowStart ];
							if( cBar.isFloatable() )
							{
								if( widthLess > 0 )
								{
									fillingData[ j ] = cBar.getFilling() == 0 ? (horizontal ? cBar.getPreferredSize().width : cBar.getPreferredSize().height) : 0;
									widthLess -= fillingData[ j ];
									if( widthLess < 0 ) fillingData[ j ] = -1;
									else fillingCount += cBar.getFilling();
								}
								else
								{
									fillingData[ j ] = -1;
								}
							}
						}
						// space left for filling toolbars, shared by their filling factors
						int fillingSpace = widthLess;
						float filling = 0;
						if( fillingCount > 0 && widthLess > 0 )
						{
							for (int j = 0; j < fillingData.length; j++)
							{
								if( fillingData[ j ] == 0 )
								{
									filling = sortedToolBars[ j + rowStart ].getFilling();
									fillingData[ j ] = (int)(filling * fillingSpace / fillingCount);
									widthLess -= fillingData[ j ];
								}
							}
						}
						// Tracks the end flag, so the unused row space is skipped when it first
						// changes. For example, in an 800-wide row a 200 bar sits at 0, and a 100
						// bar marked atEnd is moved past the 500 gap to 700.
						boolean currentWest = false;
						for (int j = 0; j < fillingData.length; j++)
						{
							cBar = sortedToolBars[ j + rowStart ];
							if (cBar.isFloatable())
							{
								// Floatable bars store their index within the row and the row key,
								// and these feed the next sort.
								cBar.setXPos( horizontal ? j : posNumber );
								cBar.setYPos( horizontal ? posNumber : j );
							}
							// Bars with 0 or -1 collapse to empty bounds.
							if (fillingData[ j ] > 0)
							{
								if (horizontal)
								{
									if (currentWest != cBar.isAtEnd())
									{
										currentWest = cBar.isAtEnd();
										startXPos += widthLess;
									}
									// ySize holds the thickness of the row being flushed, because
									// the current bar is only added at the end of the iteration.
									cBar.setBounds( startXPos, startYPos, fillingData[ j ], ySize);
									startXPos += fillingData[ j ];
								}
								else
								{
									if (currentWest != cBar.isAtEnd())
									{
										currentWest = cBar.isAtEnd();
										startYPos += widthLess;
									}
									cBar.setBounds( startXPos, startYPos, ySize, fillingData[ j ]);
									startYPos += fillingData[ j ];
								}
							}
							else
							{
								cBar.setBounds( 0, 0, 0, 0);
							}
						}
					}
					if( otherToolBar == null ) break;
					posNumber = horizontal
						? otherToolBar.getYPos()
						: otherToolBar.getXPos();
					// A new area starts at its own corner. The right area starts at the parent
					// width minus its size and the bottom area at the parent height minus its
					// size; the left and right areas start below the top area.
					if( posType != otherToolBar.getRegridArea() )
					{
						posNumber = otherToolBar.isHorizontal()
							? otherToolBar.getYPos()
							: otherToolBar.getXPos();
						posType = otherToolBar.getRegridArea();
						startXPos = ( posType == 4 )
							? parent.getWidth() - positions[ 4 ]
							: 0;
						startYPos = ( posType == 1 )
							? 0
							: ( posType == 3 )
								? parent.getHeight() - positions[ 3 ]
								: positions[ 1 ];
					}
					else if( horizontal )
					{
						startXPos = ( posType == 4 )
							? parent.getWidth() - positions[ 4 ]
							: 0;
						// The next horizontal row starts one row thickness further down, in both
						// the top and bottom areas.
						startYPos += ySize;
					}
					else
					{
						// The next vertical column starts one column thickness to the right.
						startXPos += ySize;
						startYPos = ( posType == 1 )
							? 0
							: ( posType == 3 )
								? parent.getHeight() - positions[ 3 ]
								: positions[ 1 ];
					}
					ySize = 0;
					rowStart = i;
				}
				ySize = Math.max( ySize,
					(otherToolBar.isHorizontal())
					? otherToolBar.getPreferredSize().height
					: otherToolBar.getPreferredSize().width );
			}
		}
		// The preferred size is the center's preferred size plus all four area sizes.
		centerDim.width += positions[ 2 ] + positions[ 4 ];
		centerDim.height += positions[ 1 ] + positions[ 3 ];
		return centerDim;
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		return calculateArea(parent, false);
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		// Minimum size repeats the preferred calculation, so the container never reports a smaller
		// minimum.
		return preferredLayoutSize(parent);
	}

	/**
	 * {@inheritDoc}
	 */
	public void layoutContainer(Container parent)
	{
		calculateArea(parent, true);

	}
}
