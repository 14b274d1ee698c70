/*
 * Lays out a container's children in side-by-side columns, each filled row by row from a repeating
 * pattern of cell proportions in sizes[column][row][cell]. preferredLayoutSize walks every
 * component through its column's cells to gather preferred widths and row heights. It then fixes
 * each column's x and width and each row's y, and rewinds the column cursors. layoutContainer
 * calls it first, then replays the same walk over those shared ColumnInfo cursors and row arrays
 * to set bounds. Per-component ColumnData chooses column, alignment and span.
 */
package com.brataza.brokerage.startrader.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

@SuppressWarnings("unchecked")
public class FloatLayout implements LayoutManager2
{
  public static final float[][] LAYOUT_FILL = {{ 1f }};
  /**
   * Values for ColumnData.type; layoutContainer handles CENTER, WEST, EAST and SOUTH, and lays out
   * any other value, NORD included, like FILL.
   */
  public static final int FILL = 0;
  public static final int CENTER = 1;
  public static final int WEST = 2;
  public static final int EAST = 3;
  public static final int NORD = 4;
  public static final int SOUTH = 5;

  /**
   * Shared constraints for columns 0 to 7 with FILL and span 1; COLUMN0 equals the defaults, so
   * adding with it stores nothing.
   */
  public static final ColumnData COLUMN0 = new ColumnData( 0 );
  public static final ColumnData COLUMN1 = new ColumnData( 1 );
  public static final ColumnData COLUMN2 = new ColumnData( 2 );
  public static final ColumnData COLUMN3 = new ColumnData( 3 );
  public static final ColumnData COLUMN4 = new ColumnData( 4 );
  public static final ColumnData COLUMN5 = new ColumnData( 5 );
  public static final ColumnData COLUMN6 = new ColumnData( 6 );
  public static final ColumnData COLUMN7 = new ColumnData( 7 );

  /**
   * Component to ColumnData, created on the first non-default constraint; a component missing here
   * counts as column 0, FILL, span 1.
   */
  private HashMap components;
  /**
   * hGap separates cells in a row, vGap separates non-empty rows, columnGap separates columns.
   */
  private int vGap = 2, hGap = 2, columnGap = 2;
  private boolean isSeparateColumnCalculation = false;
  /**
   * When false, hidden components still consume cells.
   */
  private boolean isInvisibleIgnored = true;
  private ColumnInfo[] columnInfos;
  /**
   * Top y and height of each global row, indexed by ColumnInfo.lastRow; grown through checkHeight.
   */
  private int[] rowsyPos = new int[10], rowsHeight = new int[10];

  private int totalRows;
  /**
   * When false, the widest preferred width always decides a column's width.
   */
  private boolean adaptBigValues = false;
  private Insets insets = null;

  /**
   * Per column, a cyclic list of rows of cell values: a non-negative value is one component's
   * share of the row's usable width, a negative one an empty cell whose magnitude is its share.
   */
  protected float[][][] sizes;
  /**
   * Read by absolute value: above 1 a width in pixels, otherwise a fraction of the available
   * width.
   */
  protected float[] columnWidths;


  public Insets getInsets() {
    return insets;
  }

  public void setInsets( Insets insets ) {
    this.insets = insets;
  }

  public boolean isInvisibleIgnored()
  {
    return isInvisibleIgnored;
  }


  public void setAdaptBigValues( boolean adaptBigValues )
  {
    this.adaptBigValues = adaptBigValues;
  }


  public void setInvisibleIgnored( boolean isInvisibleIgnored )
  {
    this.isInvisibleIgnored = isInvisibleIgnored;
  }


  public boolean isSeparateColumnCalculation()
  {
    return this.isSeparateColumnCalculation;
  }


  public void setSeparateColumnCalculation( boolean isSeparateColumnCalculation )
  {
    this.isSeparateColumnCalculation = isSeparateColumnCalculation;
  }


  public FloatLayout()
  {
    this ( new float[][]{{ 1f }} );
  }


  public FloatLayout( final float[][][] sizes )
  {
    this.sizes = sizes;
    // A ColumnData column outside 0..sizes.length-1 fails with an index error once that component
    // is measured.
    this.columnInfos = new ColumnInfo[sizes.length];
    for ( int i = 0; i < this.columnInfos.length; i++ )
    {
      columnInfos[i] = new ColumnInfo();
    }
  }


  public FloatLayout( final float[][][] sizes, int hGap, int vGap, int columnGap )
  {
    this ( sizes );

    this.hGap = hGap;
    this.vGap = vGap;
    this.columnGap = columnGap;
  }


  public FloatLayout( final float[][][] sizes, int hGap, int vGap, int columnGap, Insets insets )
  {
    this ( sizes, hGap, vGap, columnGap );
    setInsets( insets );
  }


  public FloatLayout( final float[][][] sizes, float[] columnWidths, int hGap, int vGap, int columnGap )
  {
    this ( sizes );

    this.hGap = hGap;
    this.vGap = vGap;
    this.columnGap = columnGap;

    this.columnWidths = columnWidths;
    setSeparateColumnCalculation( columnWidths != null );
  }


  public FloatLayout( final float[][][] sizes, float[] columnWidths, int hGap, int vGap, int columnGap, Insets insets )
  {
    this ( sizes );

    this.hGap = hGap;
    this.vGap = vGap;
    this.columnGap = columnGap;

    this.columnWidths = columnWidths;
    setSeparateColumnCalculation( columnWidths != null );
    setInsets( insets );
  }


  public FloatLayout( final float[][] sizes )
  {
    this ( new float[][][]{ sizes } );
  }


  public FloatLayout( final float[][] sizes, int hGap, int vGap, int columnGap )
  {
    this ( new float[][][]{ sizes }, hGap, vGap, columnGap );
  }


  public FloatLayout( final float[][] sizes, int hGap, int vGap, int columnGap, Insets insets )
  {
    this ( new float[][][]{ sizes }, hGap, vGap, columnGap, insets );
  }

  /**
   * COLUMN0 matches the defaults, so name-based adds create no map entry.
   */
  public void addLayoutComponent( String name, Component comp )
  {
    addLayoutComponent( comp, COLUMN0 );
  }


  private void clear()
  {
    for ( int i = 0; i < this.columnInfos.length; i++ )
    {
      columnInfos[i].clear();
    }
  }

  public Dimension minimumLayoutSize( final Container parent )
  {
    return preferredLayoutSize( parent );
  }


  /**
   * The three getters fall back to column 0, FILL and span 1 when nothing is stored.
   */
  private int getColumn( Component c )
  {
    Object o = components == null ? null : components
      .get( c );
    return o == null ? 0 : ( ( ColumnData )o ).column;
  }


  private int getComponentAligment( Component c )
  {
    Object o = components == null ? null : components
      .get( c );
    return o == null ? 0 : ( ( ColumnData )o ).type;
  }


  private int getColumnsSpan( Component c )
  {
    Object o = components == null ? null : components
      .get( c );
    return o == null ? 1 : ( ( ColumnData )o ).columnsSpan;
  }


  /**
   * Advances the cursor to the next cell that takes a component. Passing a row's end sets
   * xPosition to -1 so the next increment lands on cell 0, rewinds xLast to the column edge, bumps
   * lastRow and totalRows, and wraps yPosition so the pattern repeats. Negative cells move xLast
   * by their share plus hGap. The loop stops only at a non-negative cell, so each column's pattern
   * needs one.
   */
  protected void nextPosition( final int column )
  {
    ColumnInfo columnInfo = columnInfos[column];
    for ( ;; )
    {
      ++columnInfo.xPosition;
      if ( columnInfo.xPosition >= sizes[column][columnInfo.yPosition].length )
      {
        columnInfo.xPosition = -1;
        columnInfo.xLast = columnInfo.x;
        columnInfo.lastRow++;
        totalRows = Math.max( totalRows, columnInfo.lastRow );
        if ( ++columnInfo.yPosition >= sizes[column].length )
        {
          columnInfo.yPosition = 0;
        }
        continue;
      }
      if ( sizes[column][columnInfo.yPosition][columnInfo.xPosition] >= 0f )
      break;
      // Usable width leaves out the hGap between each pair of cells: width 103, two cells, hGap 2
      // leaves 101.
      float realWidth = columnInfo.width - ( sizes[column][columnInfo.yPosition].length - 1 ) * hGap;
      float proportion = sizes[column][columnInfo.yPosition][columnInfo.xPosition];
      columnInfo.xLast += -realWidth * proportion + hGap;
    }
  }


  @Override
  public Dimension preferredLayoutSize( final Container parent )
  {
    Insets insets = parent.getInsets();

    if ( insets == null )
      insets = new Insets( 0,0,0,0 );

    Dimension d = new Dimension( insets.left + insets.right, 0 );
    Insets selfInsets = getInsets();
    if ( selfInsets != null )
      d.width += selfInsets.left + selfInsets.right;

    // Heights are rebuilt each pass, and clear() rewinds every cursor to row 0, cell 0.
    Arrays.fill( rowsHeight, 0 );
    int componentsCount = parent.getComponentCount();

    clear();
    totalRows = 0;
    for ( int i = 0; i < componentsCount; i++ )
    {
      Component c = parent.getComponent( i );
      if ( ( c.isVisible() || !isInvisibleIgnored ) )
      {
        int column = getColumn(c);
        ColumnInfo columnInfo = columnInfos[column];
        Dimension cDimension = c.getPreferredSize();
        float proportion;
        for ( ;; )
        {
          // The empty-row test comes first so an empty array is never indexed; skipped rows still
          // get a rowsHeight entry of 0.
          if ( sizes[column][columnInfo.yPosition].length == 0 ||
              ( proportion = sizes[column][columnInfo.yPosition][columnInfo.xPosition] ) < 0f )
          {
            columnInfo.gaps = Math.max( columnInfo.gaps,
                sizes[column][columnInfo.yPosition].length - 1 );
            checkHeight( columnInfo.lastRow, 0 );
            nextPosition( column );
            continue;
          }
          break;
        }
        // Total column width needed for this cell to hold the preferred width plus 2 pixels: 98 in
        // a 0.5 cell gives 200. A cell value above 1 is taken as that width directly.
        float perfWidth = ( cDimension.width + 2 ) / proportion;
        if ( Math.abs( sizes[column][columnInfo.yPosition][columnInfo.xPosition] ) > 1f )
          perfWidth = Math.abs( sizes[column][columnInfo.yPosition][columnInfo.xPosition] );

        // middle is a sum here and becomes an average below; gaps keeps the most cells-1 of any
        // row, for hGap totals.
        columnInfo.middle += perfWidth;
        columnInfo.gaps = Math.max( columnInfo.gaps,
            sizes[column][columnInfo.yPosition].length - 1 );
        columnInfo.maxWidth = Math.max( columnInfo.maxWidth, perfWidth );
        columnInfo.minWidth = Math.min( columnInfo.minWidth, perfWidth );
        ++columnInfo.elements;
        checkHeight( columnInfo.lastRow, cDimension.height );

        nextPosition( column );
      }
    }
    // Space the parent really has for columns after gaps and both insets; it sets actual
    // positions, while d reports the preferred size.
    float placeForData = parent.getWidth() - columnGap * ( columnInfos.length - 1 );
    if ( selfInsets != null )
      placeForData -= (float)( selfInsets.left + selfInsets.right );
    placeForData -= (float) ( insets.left + insets.right );
    if ( isSeparateColumnCalculation )
    {
      float widthSum = 0.0f, maxWidth = 0.0f;
      float x;
      for ( int i = 0; i < columnInfos.length; i++ )
      {
        ColumnInfo columnInfo = columnInfos[i];
        // Blends average and widest width. Without adaptBigValues, or with a spread under 80, the
        // widest wins; from 2000 up the average wins; between, alpha = delta/2000, so average 100
        // and widest 1100 give 600. An empty column averages 0.
        float middle = columnInfo.elements == 0 ? 0f : columnInfo.middle / columnInfo.elements;
        float delta = columnInfo.maxWidth - middle;
        float alpha = 1.0f, beta = 0f;
        if ( delta < 2000.f || !adaptBigValues )
        {
          if ( delta < 80.f || !adaptBigValues )
          {
            alpha = 0.0f;
            beta = 1.0f;
          }
          else if ( delta != 0f )
          {
            alpha = delta / 2000.f;
            beta = 1.f - alpha;
          }
        }
        middle = middle * alpha + columnInfo.maxWidth * beta;
        columnInfo.realWidth = middle;
        widthSum += middle;
        if ( columnWidths == null )
        {
          d.width += middle;
        }
        else
        {
          // Fixed widths add into maxWidth, while a fraction f raises it to at least middle/f, the
          // total giving this column its preferred share: 150 at 0.25 needs 600.
          float columnWidth = Math.abs(columnWidths[i]);
          if ( columnWidth > 1f )
            maxWidth += columnWidth;
          else if ( columnWidth != 0f )
            maxWidth = Math.max( maxWidth, middle / columnWidth );
        }
      }

      x = insets.left;
      if ( selfInsets != null )
        x += selfInsets.left;


      if ( columnWidths != null )
      {
        d.width += Math.floor( maxWidth );
        for ( int i = 0; i < columnInfos.length; i++ )
        {
          ColumnInfo columnInfo = columnInfos[i];
          float columnWidth = Math.abs(columnWidths[i]);

          // Only fractional columns add their inner hGaps to the preferred width.
          if ( columnWidth > 1f )
          {
            columnInfo.width = (int) columnWidth;
          }
          else
          {
            columnInfo.width = columnWidth * placeForData;
            d.width += columnInfo.gaps * hGap;
          }
          // Each cursor is rewound to row 0, cell 0 at the column's left edge so layoutContainer
          // can replay the walk.
          columnInfo.x = x;
          columnInfo.xLast = x;
          x += columnInfo.width + columnGap;

          columnInfo.xPosition = 0;
          columnInfo.yPosition = 0;
          columnInfo.lastRow = 0;
        }
      }
      else
      {
        for ( int i = 0; i < columnInfos.length; i++ )
        {
          ColumnInfo columnInfo = columnInfos[i];
          // Available space is shared in proportion to blended widths: 200 and 100 in 600 pixels
          // give 400 and 200.
          columnInfo.width = columnInfo.realWidth * placeForData / widthSum;
          d.width += columnInfo.gaps * hGap;
          columnInfo.x = x;
          columnInfo.xLast = x;
          x += columnInfo.width + columnGap;

          columnInfo.xPosition = 0;
          columnInfo.yPosition = 0;
          columnInfo.lastRow = 0;
        }
      }
    }
    else
    {
      // All columns are pooled into one statistic and get equal shares, with 900 instead of 2000
      // as the blend limit.
      ColumnInfo columnInfo = new ColumnInfo();

      int i;
      for ( i = 0; i < columnInfos.length; i++ )
      {
        columnInfo.elements += columnInfos[i].elements;
        columnInfo.middle += columnInfos[i].middle;
        columnInfo.lastRow += columnInfos[i].lastRow;
        columnInfo.maxWidth = Math.max( columnInfo.maxWidth, columnInfos[i].maxWidth );
        columnInfo.minWidth = Math.min( columnInfo.minWidth, columnInfos[i].minWidth );
        columnInfo.gaps = Math.max( columnInfo.gaps, columnInfos[i].gaps );
      }
      float middle = columnInfo.middle / columnInfo.elements;
      float delta = columnInfo.maxWidth - middle;
      float alpha = 1f, beta = 0f;
      if ( delta < 900.f || !adaptBigValues )
      {
        if ( delta < 80.f || !adaptBigValues )
        {
          alpha = 0.0f;
          beta = 1.0f;
        }
        else if ( delta != 0f )
        {
          alpha = delta / 900.f;
          beta = 1.f - alpha;
        }
      }
      middle = middle * alpha + columnInfo.maxWidth * beta;
      d.width += columnInfos.length * middle + columnInfo.gaps * hGap;
      float placeForColumn = placeForData / columnInfos.length;

      float x = insets.left;
      if ( selfInsets != null )
        x += (float)selfInsets.left;
      for ( i = 0; i < columnInfos.length; i++ )
      {
        columnInfo = columnInfos[i];
        columnInfo.width = placeForColumn;
        columnInfo.x = x;
        columnInfo.xLast = x;
        x += columnInfo.width + columnGap;

        columnInfo.xPosition = 0;
        columnInfo.yPosition = 0;
        columnInfo.lastRow = 0;
      }
    }

    int y = insets.top;
    if ( selfInsets != null )
      y += selfInsets.top;

    // rowsyPos may be reallocated without copying because every entry up to totalRows is rewritten
    // next.
    checkHeight( totalRows, 0 );
    for ( int i = 0; i <= totalRows; i++ )
    {
      rowsyPos[i] = y;
      // Rows of height 0, such as empty pattern rows, take no space and no vGap.
      if ( rowsHeight[i] > 0 )
        y += rowsHeight[i] + vGap;
    }

    // Drops the vGap added after the last non-empty row.
    d.height += y - vGap + insets.bottom;
    if ( selfInsets != null )
      d.height += selfInsets.bottom;


    d.width += columnGap * ( columnInfos.length - 1 );

    return d;
  }

  public void layoutContainer( final Container parent )
  {
    // Rebuilds the geometry and rewound cursors the placement walk relies on.
    preferredLayoutSize( parent );
    int componentsCount = parent.getComponentCount();

    LinkedList list = null;
    ColumnInfo longestColumnInfo = null;

    for ( int i = 0; i < componentsCount; i++ )
    {
      Component c = parent.getComponent( i );
      if ( c.isVisible() || !isInvisibleIgnored )
      {
        int column = getColumn(c);
        ColumnInfo columnInfo = columnInfos[column];
        if ( longestColumnInfo == null )
          longestColumnInfo = columnInfo;

        int x = Math.round( columnInfo.xLast );
        float realWidth = columnInfo.width - ( sizes[column][columnInfo.yPosition].length - 1 ) * hGap;
        float proportion = 0.0f;
        // Cursors start on cell 0 unchecked by nextPosition, so negative cells and empty rows are
        // skipped here; after an empty row, realWidth is recomputed for the new row.
        for ( ;; )
        {
          if ( sizes[column][columnInfo.yPosition].length == 0 ||
              ( proportion = sizes[column][columnInfo.yPosition][columnInfo.xPosition] ) < 0f )
          {
            if ( sizes[column][columnInfo.yPosition].length > 0 )
            {
              columnInfo.xLast += -realWidth * proportion + hGap;
              nextPosition( column );
            }
            else
            {
              columnInfo.xLast = columnInfo.x;
              nextPosition( column );
              realWidth = columnInfo.width - ( sizes[column][columnInfo.yPosition].length - 1 ) *
                  hGap;
            }
            x = Math.round( columnInfo.xLast );
            continue;
          }
          break;
        }
        int width = 0;
        int columnsSpan = getColumnsSpan( c );
        // Edges are rounded from the running float, not per cell, so neighbours never overlap or
        // gap: 101 usable in two 0.5 cells with hGap 2 gives x 0 width 51, then x 53 width 50,
        // ending at 103.
        columnInfo.xLast += realWidth * proportion;
        if ( columnsSpan > 1 )
        {
          // A span reaches the right edge of the last spanned column, clamped to the final column;
          // the next cell here still follows this cell's own share.
          ColumnInfo columnInfoSpan = columnInfos[ Math.min( column + columnsSpan - 1, columnInfos.length - 1)];
          width = Math.round( columnInfoSpan.x + columnInfoSpan.width ) - x;
        }
        else
        {
          width = Math.round( columnInfo.xLast ) - x;
        }
        columnInfo.xLast += hGap;
        int componentAligment = getComponentAligment(c);
        Dimension d = c.getPreferredSize();
        // A component at least as wide as its cell fills it whatever alignment was asked; every
        // case uses the full row height.
        if ( d.width >= width )
          componentAligment = 0;
        switch ( componentAligment )
        {
          case CENTER:
            // Shift binds looser than minus, so this adds half the free space.
            c.setBounds( x + ( width - d.width >> 1 ), rowsyPos[columnInfo.lastRow], d.width, rowsHeight[columnInfo
              .lastRow] );
            break;
          case WEST:
            c.setBounds( x, rowsyPos[columnInfo.lastRow], d.width, rowsHeight[columnInfo.lastRow] );
            break;
          case EAST:

            c.setBounds( x + width - d.width, rowsyPos[columnInfo.lastRow], d.width, rowsHeight[columnInfo.lastRow] );
            break;
          case SOUTH:
            if ( list == null )
              list = new LinkedList();
            // addFirst puts the last SOUTH component met at the head.
            list.addFirst( new Reference( c, columnInfo, x, width ) );
            break;
          case FILL:
          default:
            c.setBounds( x, rowsyPos[columnInfo.lastRow], width, rowsHeight[columnInfo.lastRow] );
        }
        // The first column seen wins ties for the highest row.
        if ( longestColumnInfo.lastRow < columnInfo.lastRow )
          longestColumnInfo = columnInfo;
        nextPosition( column );
      }
    }

    if ( list != null )
    {
      // SOUTH components fill rows upward from the row before the longest column's final cursor
      // row, one per row; those in that column, and any left once row 0 is used, keep their
      // previous bounds.
      int last = longestColumnInfo.lastRow - 1;

      for ( Iterator i = list.iterator();i.hasNext() && last >= 0; )
      {

        Reference reference = (Reference)i.next();
        if ( longestColumnInfo == reference.columnInfo )
          continue;
        reference.c.setBounds( reference.x, rowsyPos[last], reference.width, rowsHeight[last] );
        last--;
      }

    }
  }


  /**
   * Grows both arrays to hold row and raises its height if larger; height 0 only ensures the row
   * exists.
   */
  private void checkHeight( final int row, final int height )
  {
    if ( row >= rowsHeight.length )
    {
      int[] newRowsHeight = new int[ row + 1 ];
      System.arraycopy( rowsHeight, 0, newRowsHeight, 0, rowsHeight.length );
      rowsHeight = newRowsHeight;
      rowsyPos = new int[ row + 1 ];

    }
    if ( rowsHeight[row] < height )
      rowsHeight[row] = height;
  }


  public void addLayoutComponent( final Component comp, final Object constraints )
  {
    if ( constraints != null )
    {
      ColumnData columnData = ( ColumnData )constraints;
      // constraints must be a ColumnData or the cast throws; only non-default values are stored.
      if ( columnData.column!=0 || columnData.type!=0 || columnData.columnsSpan!=1 )
      {
        if ( components == null )
          components = new HashMap();
        components.put( comp, constraints );
      }
    }
  }


  public void removeLayoutComponent( final Component comp )
  {
    if ( components != null )
      components.remove( comp );
  }


  public float getLayoutAlignmentX( final Container target )
  {
    return 0;
  }


  public float getLayoutAlignmentY( final Container target )
  {
    return 0;
  }


  /**
   * Nothing is cached; each size or layout request recomputes everything.
   */
  public void invalidateLayout( final Container target )
  {
  }

  public Dimension maximumLayoutSize( final Container target )
  {
    return preferredLayoutSize( target );
  }



  private static class ColumnInfo
  {

    /**
     * middle sums preferred widths while measuring; realWidth is the blended width; xLast is where
     * the next cell starts; x and width are the assigned edge and width.
     */
    float middle = 0.0f, realWidth = 0.0f, xLast = 0.0f, width;
    float maxWidth = 0.0f,  minWidth = Float.MAX_VALUE, x = 0.0f;
    /**
     * xPosition and yPosition index cell and pattern row; lastRow indexes the row arrays.
     */
    int elements = 0, xPosition = 0, yPosition = 0, lastRow = 0, gaps = 0;


    /**
     * realWidth is not reset; separate calculation overwrites it before reading.
     */
    protected void clear()
    {
      maxWidth = 0.0f;minWidth = Float.MAX_VALUE;x = 0.0f;elements = 0;width = 0.0f;
      middle = 0.0f;xLast = 0.0f;xPosition = 0;yPosition = 0;lastRow = 0;gaps = 0;
    }

  }

  
  /**
   * A held-back SOUTH component with its cell's x and width, and its column so the longest
   * column's members can be skipped.
   */
  private static class Reference
  {

    Component c;
    ColumnInfo columnInfo;
    int x, width;

    public Reference( final Component c, final ColumnInfo columnInfo, final int x, final int width )
    {
      this.c = c;
      this.columnInfo = columnInfo;
      this.x = x;
      this.width = width;
    }

  }

  public static class ColumnData
  {
    int columnsSpan = 1;
    int column;
    protected int type = FILL;

    public ColumnData( int column )
    {
      this.column = column;
    }

    public ColumnData( int column, int type )
    {
      this.column = column;
      this.type = type;
    }

    public ColumnData( int column, int columnsSpan,int type )
    {
      this.column = column;
      this.columnsSpan = columnsSpan;
      this.type = type;
    }
  }

}
