package com.brataza.library.gui.tiles;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * This is a kind of {@link LayoutManager2} with a header and a main component
 * below it.
 * <p>
 * The header of this component wraps its components like a flow layout.
 * Additionally with this layout there is the possibility to define, that some
 * components are linked - the layout will keep them in the same row.
 * <p>
 * If there is a leftComponent and a rightComponent, then they keep a fixed
 * place at the borders of the header; if both do not fit, the available width
 * is shared between them.
 */
public class TileLayout implements LayoutManager2
{
  // ****************************************************************************
  // Constants
  // ****************************************************************************
  /**
   * The location string for the main component that fills the space below the
   * header.
   */
  public static final String MAIN = "Main";

  /**
   * The location string "Top"; a component added with it becomes a plain
   * header item.
   */
  public static final String TOP = "Top";

  /**
   * The location string for the component at the right border of the header.
   */
  public static final String RIGHT = "Right";

  /**
   * The location string for the component at the left border of the header.
   */
  public static final String LEFT = "Left";

  /** Indicates, that the component should be centered in the axis. */
  public static final int CENTER_ALIGN = 0;

  /** Indicates, that the component should be moved to the left of the axis. */
  public static final int LEFT_ALIGN = 1;

  /** Indicates, that the component should be moved to the right of the axis. */
  public static final int RIGHT_ALIGN = 2;

  /** Indicates, that the component should be moved to the top of the axis. */
  public static final int TOP_ALIGN = 3;

  /** Indicates, that the component should be moved to the bottom of the axis. */
  public static final int BOTTOM_ALIGN = 4;

  /** Indicates, that the component should be scaled to fit the axis. */
  public static final int SCALE = 5;

  // ****************************************************************************
  // Variables
  // ****************************************************************************
  private Component leftComponent = null;
  private Component mainComponent = null;
  private Component rightComponent = null;

  private Vector headerEntries = new Vector();

  private int vHeaderMargin = 0;
  private int hHeaderMargin = 0;
  private int vMargin = 0;
  private int hMargin = 0;
  private int vGap = 0;
  private int hGap = 0;
  private int hAlign = CENTER_ALIGN;
  private int vAlign = CENTER_ALIGN;
  private int firstLineAlign = CENTER_ALIGN;

  private boolean headerVisible = true;

  private boolean forceFirstLine = false;
  private boolean breakForLinked = false;

  private static Logger log = Logger.getLogger(TileLayout.class.getName());

  // ****************************************************************************
  // Methoden
  // ****************************************************************************
  /**
   * @see java.awt.LayoutManager2#maximumLayoutSize(Container)
   */
  @Override
  public Dimension maximumLayoutSize(Container target)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }


  /**
   * @see java.awt.LayoutManager2#getLayoutAlignmentX(Container)
   */
  @Override
  public float getLayoutAlignmentX(Container target)
  {
    return 0.5f;
  }

  /**
   * @see java.awt.LayoutManager2#getLayoutAlignmentY(Container)
   */
  @Override
  public float getLayoutAlignmentY(Container target)
  {
    return 0.5f;
  }

  /**
   * @see java.awt.LayoutManager2#invalidateLayout(Container)
   */
  @Override
  public void invalidateLayout(Container target)
  {
  }

  /**
   * @see java.awt.LayoutManager2#addLayoutComponent(String, Component)
   */
  @Override
  public void addLayoutComponent(String name, Component comp)
  {
    // Registration changes are made under the AWT tree lock, as is measuring.
    synchronized (comp.getTreeLock())
    {
      if (MAIN.equals(name))
        addMainLayoutComponent(comp);
      else
        addHeaderLayoutComponent(name, comp);
    }
  }

  /**
   * Will do the proposed work to {@link #addLayoutComponent(String, Component)}
   * when this main component is defined.
   *
   * @param comp
   *          the component to be added
   */
  protected void addMainLayoutComponent(Component comp)
  {
    mainComponent = comp;
  }

  /**
   * Will do the proposed work to {@link #addLayoutComponent(String, Component)}
   * when this plain header item is defined
   *
   * @param name
   *          the location (or null if an appendix is wanted)
   * @param comp
   *          the component to add
   */
  protected void addHeaderLayoutComponent(String name, Component comp)
  {
    // Header components, except text components, are made non-opaque so the container's background
    // shows behind them.
    if ((comp instanceof JComponent) && !(comp instanceof JTextComponent))
      ((JComponent)comp).setOpaque(false);

    // Any other name, including TOP and null, appends a plain header entry.
    if (LEFT.equals(name))
      leftComponent = comp;
    else if (RIGHT.equals(name))
      rightComponent = comp;
    else
      headerEntries.add(new LayoutEntry(comp));
  }

  /**
   * Finds the header entry of the given component and marks it as linked to
   * the following entry.
   *
   * @return the index of the entry, or -1 if not found
   */
  private int findEntryIndex(Object obj)
  {
    int index = 0;
    LayoutEntry entry;
    for (Iterator iter = headerEntries.iterator(); iter.hasNext();)
    {
      entry = (LayoutEntry)iter.next();
      if (entry.component == obj)
      {
        entry.linked = true;
        return index;
      }
      index++;
    }

    return -1;
  }

  /**
   * @see java.awt.LayoutManager2#addLayoutComponent(Component, Object)
   */
  @Override
  public void addLayoutComponent(Component comp, Object constraints)
  {
    synchronized (comp.getTreeLock())
    {
      if (constraints == null || (constraints instanceof String))
      {
        addLayoutComponent((String)constraints, comp);
      }
      else if (constraints instanceof Component)
      {
        // The new component goes directly after the anchor, and findEntryIndex marks the anchor as
        // linked, so both stay in one row. If the anchor is not a header entry, the component is
        // not added to the layout.
        int index = findEntryIndex(constraints);
        if (index > -1)
          headerEntries.add(index + 1, new LayoutEntry(comp, false));
      }
      else if (constraints instanceof Boolean)
      {
        if (!headerEntries.isEmpty())
        {
          LayoutEntry entry = (LayoutEntry)headerEntries.lastElement();
          // The Boolean decides whether the previous last entry is linked to the new one.
          entry.linked = (Boolean)constraints;
        }
        headerEntries.add(new LayoutEntry(comp));
      }
      else if (constraints instanceof Integer)
      {
        if (!headerEntries.isEmpty())
        {
          LayoutEntry entry = (LayoutEntry)headerEntries.lastElement();
          // An Integer links the previous last entry to the new one and sets the pixel gap between
          // them.
          entry.linked = true;
          entry.gap = (Integer)constraints;
        }
        headerEntries.add(new LayoutEntry(comp));
      }
      else if (constraints instanceof TileHeaderLocation)
      {
        // Left puts the entry first and Right appends it; any other location is ignored.
        if (constraints == TileHeaderLocation.Left)
        {
          LayoutEntry entry = new LayoutEntry(comp);
          headerEntries.add(0, entry);
        }
        else if (constraints == TileHeaderLocation.Right)
        {
          headerEntries.add(new LayoutEntry(comp));
        }
      }
      else
      {
        throw new IllegalArgumentException("cannot add to layout: constraint must be a string, an other Component, a Boolean or null");
      }
    }
  }

  /**
   * @see java.awt.LayoutManager2#removeLayoutComponent(Component)
   */
  @Override
  public void removeLayoutComponent(Component comp)
  {
    synchronized (comp.getTreeLock())
    {
      if (leftComponent == comp)
      {
        leftComponent = null;
        return;
      }
      if (rightComponent == comp)
      {
        rightComponent = null;
        return;
      }
      if (mainComponent == comp)
      {
        mainComponent = null;
        return;
      }

      Object obj;
      for (ListIterator iter = headerEntries.listIterator(); iter.hasNext();)
      {
        obj = iter.next();
        if (obj instanceof LayoutEntry)
        {
          // Only the first matching entry is removed. The entry before it keeps its linked flag
          // and so becomes linked to whatever now follows.
          if (((LayoutEntry)obj).component == comp)
          {
            iter.remove();
            return;
          }
        }
        else if (comp == obj)
        {
          iter.remove();
          return;
        }
      }
    }
  }

  //
  // LayoutManager
  //
  /**
   * @see java.awt.LayoutManager#preferredLayoutSize(Container)
   */
  @Override
  public Dimension preferredLayoutSize(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Dimension dim = new Dimension(0, 0);

      // With the header hidden, only the main component counts and the margins are not added.
      if (!headerVisible)
        return mainComponent == null ? dim : mainComponent.getPreferredSize();

      Dimension d;
      Component comp;
      int count = parent.getComponentCount();
      // The header is measured as a single row: the widths of all visible children except the main
      // one, left and right included, are summed, and the tallest height is taken.
      for (int i = 0; i < count; i++)
      {
        comp = parent.getComponent(i);
        if (comp == mainComponent)
          continue;

        if (comp.isVisible())
        {
          d = comp.getPreferredSize();
          dim.width += d.width;
          if (dim.height < d.height)
            dim.height = d.height;
        }
      }
      if (leftComponent != null)
        dim.width += hGap;
      // Each entry adds its own gap, or hGap when it has none.
      for (Iterator iter = headerEntries.iterator(); iter.hasNext();)
        dim.width += ((LayoutEntry)iter.next()).getGap();

      if (mainComponent != null)
      {
        d = mainComponent.getPreferredSize();
        if (dim.width < d.width)
          dim.width = d.width;
        dim.height += d.getHeight() + vGap;
      }
      dim.height += 2 * vMargin;
      dim.width += 2 * hMargin;

      return dim;
    }
  }

  /**
   * @see java.awt.LayoutManager#minimumLayoutSize(Container)
   */
  @Override
  public Dimension minimumLayoutSize(Container parent)
  {
    // The minimum size is the same as the preferred size.
    return preferredLayoutSize(parent);
  }

  /**
   * This is a mutable holder so that layoutRow can advance the row start while returning the row
   * height.
   */
  private static class RowCursor
  {
    int index = 0;
  }

  /**
   * @see java.awt.LayoutManager#layoutContainer(Container)
   */
  @Override
  public void layoutContainer(Container parent)
  {
    Dimension containerSize = parent.getSize();
    Insets containerInsets = parent.getInsets();
    int maxWidth = containerSize.width - containerInsets.left - containerInsets.right - 2 * hMargin;
    int maxHeight = containerSize.height - containerInsets.top - containerInsets.bottom - 2 * vMargin;

    if (!headerVisible)
    {
      if (mainComponent != null)
      {
        int x = containerInsets.left + hMargin;
        int y = containerInsets.top + vMargin;
        mainComponent.setBounds(x, y, maxWidth, maxHeight);
      }
      if (leftComponent != null)
        leftComponent.setBounds(0, 0, 0, 0);
      if (rightComponent != null)
        rightComponent.setBounds(0, 0, 0, 0);
      // The header components stay in the container but get a zero size, so they are not shown.
      if (!headerEntries.isEmpty())
      {
        LayoutEntry entry;
        for (Iterator iter = headerEntries.iterator(); iter.hasNext();)
        {
          entry = (LayoutEntry)iter.next();
          entry.component.setBounds(0, 0, 0, 0);
        }
      }
      return;
    }

    int headerHeight = 0;
    int rowY = 0;
    int left = 0;
    int right = 0;
    Dimension d;
    Component comp;

    right = containerSize.width - containerInsets.right - hMargin - hHeaderMargin;
    left = containerInsets.left + hMargin + hHeaderMargin;
    rowY = containerInsets.top + vMargin + vHeaderMargin;
    if (leftComponent != null)
    {
      if (rightComponent != null)
      {
        Dimension leftD = leftComponent.getPreferredSize();
        Dimension rightD = rightComponent.getPreferredSize();
        headerHeight = Math.max(leftD.height, rightD.height);

        int widthLeft = leftD.width;
        int widthRight = rightD.width;
        if (widthLeft + widthRight > maxWidth)
        {
          // Both together are too wide. A component narrower than half keeps its width and the
          // other gets the rest; if neither is below half, each gets half. For example, with
          // maxWidth 100, widths 30 and 90 become 30 and 70, and widths 80 and 90 become 50 and
          // 50.
          int half = maxWidth / 2;
          if (widthLeft < half)
            widthRight = maxWidth - widthLeft;
          else if (widthRight < half)
            widthLeft = maxWidth - widthRight;
          else
            widthRight = widthLeft = half;
        }

        // The y set here is replaced further below whenever the header gets a height and vAlign is
        // center, top, bottom or scale.
        leftComponent.setBounds(containerInsets.left + hMargin + hHeaderMargin, vHeaderMargin, widthLeft, leftD.height);
        rightComponent.setBounds(right - widthRight, vHeaderMargin, widthRight, rightD.height);

        // Entries of the first row share only the space between the left and right components.
        left += widthLeft + hGap;
        right -= widthRight + hGap;
      }
      else
      {
        d = leftComponent.getPreferredSize();
        headerHeight = d.height;
        int w = Math.min(d.width, maxWidth);
        leftComponent.setBounds(containerInsets.left + hMargin + hHeaderMargin, vHeaderMargin, w, d.height);
        left += w + hGap;
      }
    }
    else if (rightComponent != null)
    {
      d = rightComponent.getPreferredSize();
      headerHeight = d.height;
      int w = Math.min(d.width, maxWidth);
      rightComponent.setBounds(right - w, vHeaderMargin, w, d.height);
      right -= w + hGap;
    }

    //
    // Now there are the tiles layed out
    //
    int height;
    int lastY = 0;
    if (!headerEntries.isEmpty())
    {
      RowCursor cursor = new RowCursor();
      // The first row starts after the left component and ends before the right one, and it is at
      // least as tall as they are. Both are then aligned vertically within the final row height.
      // If forceFirstLine is off and nothing fits, this row stays empty and all entries go to the
      // following full-width rows.
      headerHeight = Math.max(layoutRow(cursor, left, right, rowY, headerHeight, forceFirstLine, firstLineAlign), headerHeight);
      if (leftComponent != null)
        alignVertically(leftComponent, headerHeight, rowY);
      if (rightComponent != null)
        alignVertically(rightComponent, headerHeight, rowY);
      headerHeight += vGap;
      // lastY sums each row's height plus one vGap.
      lastY += headerHeight;

      int count = headerEntries.size();
      // Rows after the first use the full header width again.
      left = containerInsets.left + hMargin + hHeaderMargin;
      right = containerSize.width - containerInsets.right - hMargin - hHeaderMargin;

      // Following rows are always forced, so each call advances the cursor by at least one and the
      // loop ends.
      while (cursor.index < count)
      {
        // The next row starts below the previous row and its vGap.
        rowY += headerHeight;
        height = layoutRow(cursor, left, right, rowY, 0, true, hAlign);
        headerHeight = height + vGap;
        lastY += headerHeight;
      }
    }
    else if (headerHeight > 0)
    {
      if (leftComponent != null)
        alignVertically(leftComponent, headerHeight, rowY);
      if (rightComponent != null)
        alignVertically(rightComponent, headerHeight, rowY);
      lastY += headerHeight + vGap;
    }

    //
    // Main component
    //
    if (mainComponent != null)
    {
      int x = containerInsets.left + hMargin;
      // The header's trailing vGap is taken back out of lastY, and the header margin is added
      // above and below the rows. The height below keeps the bottom edge at insets.top + vMargin +
      // maxHeight. For example, lastY 30, vGap 5, vHeaderMargin 2 and maxHeight 200 (insets and
      // vMargin 0) give the main component y 28 and height 172.
      int y = containerInsets.top + vMargin + lastY - vGap + (vHeaderMargin << 1) - 1;
      mainComponent.setBounds(x, y, maxWidth, maxHeight - lastY + vGap - (vHeaderMargin << 1) + 1);
    }
  }

  /**
   * Only the center, top, bottom and scale alignments move the component; any other vAlign leaves
   * it where it is. For center, a height of 30, a component height of 20 and rowY 10 give y 15.
   */
  private void alignVertically(Component comp, int height, int rowY)
  {
    switch (vAlign)
    {
      case CENTER_ALIGN :
        comp.setLocation(comp.getX(), rowY + (height - comp.getHeight()) / 2);
        break;
      case TOP_ALIGN :
        comp.setLocation(comp.getX(), rowY);
        break;
      case BOTTOM_ALIGN :
        comp.setLocation(comp.getX(), rowY + (height - comp.getHeight()));
        break;
      case SCALE :
        comp.setBounds(comp.getX(), rowY, comp.getWidth(), height);
        break;
    }
  }

  /**
   * Lays out one row of header entries starting at the cursor, advances the
   * cursor behind the placed entries and returns the height of the row.
   */
  private int layoutRow(RowCursor cursor, int left, int right, int rowY, int minHeight, boolean forceFirstItem, int align)
  {
    int rowHeight = minHeight;
    int available = right - left;
    // There is no horizontal room. A forced call still consumes the entry at the cursor, giving it
    // zero width, so the layout loop keeps advancing. An exception while doing so is logged, and
    // that component is collapsed to zero size.
    if (available <= 0)
    {
      if (forceFirstItem)
      {
        int height = minHeight;
        Dimension d;
        Component comp = null;
        try
        {
          comp = ((LayoutEntry)headerEntries.elementAt(cursor.index)).component;
          if (comp.isVisible())
          {
            d = comp.getPreferredSize();
            height = d.height;
            // A negative left is clamped to 0.
            comp.setBounds(left <= 0 ? 0 : left, rowY, 0, height);
          }
        }
        catch (Exception ex)
        {
          log.log(1, ex);
          if (comp != null) // the component is unset if the lookup failed
            comp.setBounds(0, 0, 0, 0);
        }
        cursor.index++;
        return Math.max(height, minHeight);
      }
      else
      {
        return rowHeight;
      }
    }

    Dimension d;
    Component comp;
    LayoutEntry entry;
    int rowWidth = 0;
    int width;
    int height;

    comp = null;
    d = null;

    int count = headerEntries.size();
    int index = cursor.index;
    int startX;

    // This is set when the row starts inside a linked group, which happens after the forced
    // single-item placement below has split it. With breakForLinked the rest of that group then
    // gets a row of its own.
    boolean breakSplit = breakForLinked && index > 0 && ((LayoutEntry)headerEntries.elementAt(index - 1)).isLinked();

    for (; index < count; index++)
    {
      entry = (LayoutEntry)headerEntries.elementAt(index);
      comp = entry.component;
      if (comp.isVisible())
      {
        d = comp.getPreferredSize();
        width = d.width;
        height = d.height;

        int count2 = index;

        // A linked group is measured as one unit: it takes the widths of all following linked
        // entries plus their gaps, and the tallest height. The group ends with the first entry
        // that is not marked linked, or with the last entry.
        while (entry.isLinked() && count2 + 1 < count)
        {
          width += entry.getGap();

          entry = (LayoutEntry)headerEntries.elementAt(++count2);
          d = entry.component.getPreferredSize();
          width += d.width;
          if (height < d.height)
            height = d.height;
        }
        // A group that does not fit ends the row as a whole; it is never split here.
        if (rowWidth + width > available)
          break;

        if (height > rowHeight)
          rowHeight = height;
        rowWidth += width + hGap;
        // This skips the followers already measured with this group.
        index = count2;

        if (breakSplit)
        {
          index++;
          break;
        }
      }
    }

    // rowWidth added hGap after every group, so the last one is dropped.
    rowWidth -= hGap;
    // Nothing fit. When forced, only the component at the cursor is placed, clipped to the
    // available width, and the cursor moves on by one. The followers of a linked group then start
    // the next row. When not forced, the cursor stays put and the row height is minHeight.
    if (index == cursor.index)
    {
      if (forceFirstItem && comp != null && comp.isVisible())
      {
        d = comp.getPreferredSize();
        if (d.height > rowHeight)
          rowHeight = d.height;
        if (d.width < available)
        {
          startX = alignHorizontally(left, right, d.width, align);
          comp.setBounds(startX, 0, d.width, d.height);
        }
        else
        {
          comp.setBounds(left, 0, available, d.height);
        }
        alignVertically(comp, rowHeight, rowY);
        cursor.index++;
      }
    }
    else
    {
      startX = alignHorizontally(left, right, rowWidth, align);

      for (int k = cursor.index; k < index; k++)
      {
        entry = (LayoutEntry)headerEntries.elementAt(k);
        comp = entry.component;
        if (comp.isVisible())
        {
          d = comp.getPreferredSize();
          // The y is set by alignVertically on the next line.
          comp.setBounds(startX, 0, d.width, d.height);
          alignVertically(comp, rowHeight, rowY);
          startX += d.width + entry.getGap();
        }
      }

      cursor.index = index;
    }

    return rowHeight;
  }

  /**
   * Only right and center change x; every other value keeps left. For center, left 10, right 110
   * and width 40 give x 40.
   */
  private int alignHorizontally(int left, int right, int width, int align)
  {
    int x = left;
    switch (align)
    {
      case RIGHT_ALIGN :
        x = right - width;
        break;
      case CENTER_ALIGN :
        x = left + (right - left - width) / 2;
        break;
    }

    return x;
  }

  // ****************************************************************************
  // Properties
  // ****************************************************************************
  /**
   * Returns the horizontal alignment for an horizontal oriented layout.
   * The default value is centered ({@value CENTER_ALIGN}).
   *
   * @return the horizontal alignment
   */
  public int getHAlign()
  {
    return hAlign;
  }

  /**
   * Sets the horizontal alignment for a horizontal oriented layout, if the
   * subcomponents to align do not need the complete space.
   *
   * @param hAlign
   *          the new horizontal alignment to set
   */
  public void setHAlign(int hAlign)
  {
    this.hAlign = hAlign;
  }

  /**
   * Returns the vertical alignment for an vertical oriented layout.
   * The default value is centered ({@value CENTER_ALIGN}).
   *
   * @return the vertical alignment
   */
  public int getVAlign()
  {
    return vAlign;
  }

  /**
   * Sets the vertical alignment for a vertical oriented layout, if the
   * subcomponents to align do not need the complete space.
   *
   * @param vAlign
   *          the new vertical alignment to set
   */
  public void setVAlign(int vAlign)
  {
    this.vAlign = vAlign;
  }

  /**
   * Returns the amount of vertical space between this container's components.
   * The default value is zero pixel.
   *
   * @return the height between the components
   */
  public int getVGap()
  {
    return vGap;
  }

  /**
   * Sets the height of the space between two vertically arranged components.
   *
   * @param vGap
   *          the new height to set
   */
  public void setVGap(int vGap)
  {
    this.vGap = vGap;
  }

  /**
   * Returns the amount of vertical space that is left free around this
   * container's components. The default value is zero pixel.
   *
   * @return the height above and below the components
   */
  public int getVMargin()
  {
    return vMargin;
  }

  /**
   * Sets the height of the space between the components and the top or bottom of
   * this container.
   *
   * @param vMargin
   *          the new height to set
   */
  public void setVMargin(int vMargin)
  {
    this.vMargin = vMargin;
  }

  /**
   * Returns the amount of horizontal space between this container's components.
   * The default value is zero pixel.
   *
   * @return the width between the components
   */
  public int getHGap()
  {
    return hGap;
  }

  /**
   * Sets the width of the space between two horizontally arranged components.
   *
   * @param hGap
   *          the new width to set
   */
  public void setHGap(int hGap)
  {
    this.hGap = hGap;
  }

  /**
   * Returns the amount of horizontal space that is left free at the left and
   * right of this container's components. The default value is zero pixel.
   *
   * @return the width at the left and right of the components
   */
  public int getHMargin()
  {
    return hMargin;
  }

  /**
   * Sets the width of the space between the components and the left or right
   * border of this container.
   *
   * @param hMargin
   *          the new width to set
   */
  public void setHMargin(int hMargin)
  {
    this.hMargin = hMargin;
  }


  /**
   * Returns the main component of this container.
   *
   * @return the main component of this container
   */
  public Component getMainComponent()
  {
    return mainComponent;
  }

  /**
   * Returns the left component of this container.
   *
   * @return the left component of this container
   */
  public Component getLeftComponent()
  {
    return leftComponent;
  }

  /**
   * Returns the right component of this container.
   *
   * @return the right component of this container
   */
  public Component getRightComponent()
  {
    return rightComponent;
  }

  /**
   * Defines whether the headline will be displayed.
   *
   * @param visible
   *          true, if the headline should be displayed
   */
  public void setHeaderVisible(boolean visible)
  {
    headerVisible = visible;
  }

  /**
   * Returns if the headline will be displayed.
   *
   * @return true, if the headline should be displayed
   */
  public boolean isHeaderVisible()
  {
    return headerVisible;
  }

  public boolean isForceFirstLine()
  {
    return forceFirstLine;
  }

  public void setForceFirstLine(boolean forceFirstLine)
  {
    this.forceFirstLine = forceFirstLine;
  }

  public void setFirstLineAlign(int align)
  {
    firstLineAlign = align;
  }

  public int getFirstLineAlign()
  {
    return firstLineAlign;
  }

  public int getVHeaderMargin()
  {
    return vHeaderMargin;
  }

  public void setVHeaderMargin(int headerMargin)
  {
    vHeaderMargin = headerMargin;
  }

  public int getHHeaderMargin()
  {
    return hHeaderMargin;
  }

  public void setHHeaderMargin(int headerMargin)
  {
    hHeaderMargin = headerMargin;
  }

  public boolean isBreakForLinked()
  {
    return breakForLinked;
  }

  public void setBreakForLinked(boolean breakForLinked)
  {
    this.breakForLinked = breakForLinked;
  }

  /**
   * This class is non-static so that getGap can fall back to the layout's current hGap.
   */
  private class LayoutEntry
  {
    Component component = null;
    int gap = -1;
    boolean linked = false;

    LayoutEntry(Component comp)
    {
      this.component = comp;
    }

    LayoutEntry(Component comp, boolean linked)
    {
      this.component = comp;
      this.linked = linked;
    }

    LayoutEntry(Component comp, int gap)
    {
      this.component = comp;
      this.linked = true;
      this.gap = gap;
    }

    boolean isLinked()
    {
      return linked;
    }

    int getGap()
    {
      // A negative gap (the default -1) means hGap is used.
      return gap > -1 ? gap : hGap;
    }
  }
}
