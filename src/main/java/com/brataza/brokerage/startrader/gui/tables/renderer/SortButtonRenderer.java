package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.common.BlankIcon;
import com.brataza.brokerage.startrader.gui.common.SortAndFilterIcon;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A sort button renderer for a table header renderer. To be configured with the
 * addTableColumnModelListener method.
 * <p>
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer,
    TableColumnModelListener {

  /**
   * Marker for "no column pressed".
   */
  public static final int NONE = -1;

  int pressedColumn = NONE;

  boolean multiSort = true;

  boolean withIcon = false;

  /**
   * Maps an Integer view column index to its SortState; a missing key means the column is neither
   * sorted nor filtered.
   */
  private Hashtable states;

  /**
   * NLS key of the header text
   */
  String value;

  // UI components.
  private JButton headerButton;

  /**
   * Both icons are shared and mutated on every render, so their state is valid only for the cell
   * being painted.
   */
  SortAndFilterIcon sortIcon = new SortAndFilterIcon(false, false);

  SortAndFilterIcon pressedIcon = new SortAndFilterIcon(true, true);

  BlankIcon blankIcon = new BlankIcon();

  /**
   * Configuration constructor.
   */
  public SortButtonRenderer(boolean withIcon) {
    this.withIcon = withIcon;
    states = new Hashtable();
    setMargin(new Insets(0, 0, 0, 0));
    setHorizontalTextPosition(LEFT);
    setIcon(blankIcon);
    value = null;
    setOpaque(false);
    setBorder(null);
    // Must run after the field initializers, because HeaderButton2 reads sortIcon and pressedIcon
    // in its constructor.
    headerButton = new HeaderButton2();
  }

  /**
   * Checks whether the column can be resized in the given header.
   */
  private boolean isResizable(TableColumn column, JTableHeader header) {
    return (column != null) && header.getResizingAllowed()
        && column.getResizable();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col) {
    JButton btn = this;
    SortState state = getState(col);
    // Used to suppress the pressed look, e.g. while a resizable column edge shows the resize
    // cursor.
    boolean isBoundary = isResizable(table.getColumnModel().getColumn(col),
        table.getTableHeader())
        && (table.getTableHeader().getCursor() == Cursor
            .getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    boolean isClicked = ((col == pressedColumn) && !isBoundary);
    // Columns with a sort or filter state are drawn with the icon button; the rest use this
    // renderer with its blank icon.
    if (state.isSet()) {
      headerButton.setFont(getFont());
      btn = headerButton;
      SortAndFilterIcon sortIcon = isClicked ? pressedIcon : this.sortIcon;
      // A sortOrder above -1 means the column takes part in sorting.
      sortIcon.setState(state.filtered, state.sortOrder > -1, state.ascending);
      btn.setIcon(sortIcon);
    }
    // The header value must be a String or null; other types fail this cast.
    this.value = (String) value;
    btn.setText(this.getButtonText());
    // Pressed, armed and the "PRESSED" client property together give the clicked header its
    // pressed look.
    btn.getModel().setPressed(isClicked);
    btn.getModel().setArmed(isClicked);
    btn.putClientProperty("PRESSED", isClicked ? "PRESSED" : null);
    return btn;
  }

  public String getButtonText() {
    return NLS.getNLS(value);
  }

  public String getShortText() {
    // Falls back to the full text when the ".short" key yields null, an empty string or itself
    // (no text).
    String val = NLS.getNLS(value + ".short");
    if (val == null || val.length() == 0 || val.equals(value + ".short")) {
      val = getButtonText();
    }
    return val;
  }

  public String getText(int width, FontMetrics metrics) {
    char[] bb;
    String result = "";
    if (getButtonText().length() != 0) {
      bb = getButtonText().toCharArray();
      // Widths are measured on the characters plus 6 px padding.
      int sw = metrics.charsWidth(bb, 0, bb.length) + 6;
      int len = bb.length - 1;
      // Only the short text is trimmed; if the full text is too wide and the short text is empty,
      // the full text is returned as is.
      if (sw > width && getShortText().length() != 0) {
        bb = getShortText().toCharArray();
        sw = metrics.charsWidth(bb, 0, bb.length) + 6;
        len = bb.length - 1;
        if (sw > width) {
          do {
            // Drops trailing characters until the text fits, e.g. 62 px in a 50 px column loses
            // characters until the width is at most 50; len can reach -1, giving "".
            sw -= metrics.charWidth(bb[len--]);
          } while (len > -1 && sw > width);
        }
      }
      result = new String(bb, 0, len + 1);
    }
    return result;
  }

  /**
   * Sets the column to be pressed.
   */
  public void setPressedColumn(int col) {
    pressedColumn = col;
  }

  /**
   * Gets the pressed column.
   */
  public int getPressedColumn() {
    return pressedColumn;
  }

  /**
   * Sets the sort state of the columns from the given sort configuration,
   * keeping the filter state of the columns.
   * 
   * @param tableSortConfigruation
   *          the sort configuration of the table
   */
  public void setSorting(SortConfiguration tableSortConfigruation) {
    // A null configuration leaves all states untouched.
    if (tableSortConfigruation == null) {
      return;
    }
    // Rebuilt from scratch, so columns no longer in the configuration lose their sort order;
    // orders are 1-based (i + 1).
    Hashtable h = new Hashtable(states.size());
    int sz = tableSortConfigruation.getColumnCount();
    // multiSort holds only when more than one column is sorted.
    multiSort = sz > 1;
    for (int i = 0; i < sz; i++) {
      h.put(new Integer(tableSortConfigruation.getColumn(i)), new SortState(
          i + 1, tableSortConfigruation.isAscent(i)));
    }
    // Carries the filter flag of every previously filtered column into the new table.
    Enumeration en = states.keys();
    while (en.hasMoreElements()) {
      Integer ni = (Integer) en.nextElement();
      SortState s = getState(ni);
      if (s.filtered) {
        SortState s2 = (SortState) h.get(ni);
        if (s2 != null) {
          s2.filtered = true;
        } else {
          h.put(ni, new SortState(true));
        }
      }
    }
    states = h;
  }

  /**
   * Sets the filters for the filtered columns.
   * 
   * @param filteredTableColumns
   *          Columns which are filtered. List of <code>Integer</code>
   */
  public void setFiltering(Collection filteredTableColumns) {
    if (filteredTableColumns == null) {
      return;
    }
    // The collection elements are used as keys directly, so they must be Integers to match later
    // lookups.
    Hashtable h = new Hashtable();
    for (Iterator i = filteredTableColumns.iterator(); i.hasNext();) {
      Object element = i.next();
      h.put(element, new SortState(true));
    }
    // Keeps the sort order and direction of every previously sorted column while the filter set is
    // replaced.
    Enumeration en = states.keys();
    while (en.hasMoreElements()) {
      Integer ni = (Integer) en.nextElement();
      SortState s = getState(ni);
      if (s.sortOrder > -1) {
        SortState s2 = (SortState) h.get(ni);
        if (s2 != null) {
          s2.sortOrder = s.sortOrder;
          s2.ascending = s.ascending;
        } else {
          h.put(ni, new SortState(s.sortOrder, s.ascending));
        }
      }
    }
    states = h;
  }

  /**
   * Remove all filter buttons.
   */
  public void removeFiltering() {
    // Only clears flags: setFiltering with false never adds keys here, so the enumeration runs
    // over an unchanged key set.
    Enumeration e = states.keys();
    while (e.hasMoreElements()) {
      setFiltering(((Integer) e.nextElement()).intValue(), false);
    }
  }

  /**
   * Sets the filtering for a column.
   * 
   * @param column
   *          the column
   * @param filtering
   *          true, if it is filtered
   */
  public void setFiltering(int column, boolean filtering) {
    Integer ni = new Integer(column);
    SortState s = (SortState) states.get(ni);
    if (s != null) {
      s.filtered = filtering;
    } else if (filtering) {
      states.put(ni, new SortState(true));
    }
  }

  public SortState getState(int col) {
    return getState(new Integer(col));
  }

  public SortState getState(Integer col) {
    Object s = states.get(col);
    if (s == null) {
      // The default state is not stored, so changing it has no effect on this renderer.
      return new SortState();
    }
    return (SortState) s;
  }

  private void putState(int col, SortState state) {
    states.put(new Integer(col), state);
  }

  public boolean getAscent(int column) {
    Object s = states.get(new Integer(column));
    if (s != null) {
      return ((SortState) s).ascending;
    }
    // Unknown columns report descending.
    return false;
  }

  public void columnAdded(TableColumnModelEvent e) {
  }

  /**
   * Called to notify listeners that a column was repositioned.
   * 
   * @param e
   *          <code>TableColumnModelListener</code> event object describing the
   *          event source and the column indexes.
   */
  public void columnMoved(TableColumnModelEvent e) {
    int from = e.getFromIndex();
    int to = e.getToIndex();
    // States are keyed by view index, so a move swaps the two positions and moves the pressed
    // marker with its column.
    if (from != to) {
      swapState(from, to);
      if (pressedColumn == from) {
        pressedColumn = to;
      }
    }
  }

  /**
   * Swaps the sort and filter position of two columns.
   * 
   * @param from
   *          the first column
   * @param to
   *          the second column
   */
  void swapState(int from, int to) {
    // Missing states come back as new defaults, so both keys hold an entry afterwards.
    SortState tmp = getState(from);
    putState(from, getState(to));
    putState(to, tmp);
  }

  public void columnRemoved(TableColumnModelEvent e) {
  }

  public void columnMarginChanged(ChangeEvent e) {
  }

  public void columnSelectionChanged(ListSelectionEvent e) {
  }

  /**
   * Overrides JComponent.paintComponent.
   */
  protected void paintComponent(Graphics g) {
    // super.paintComponent is not called; only the custom text is drawn, with no button painting.
    paintComponent(g, this);
  }

  /**
   * Paints the header text of the given button and, for the header button, its
   * sort and filter icon.
   */
  protected void paintComponent(Graphics g, JButton btn) {
    Font f = btn.getFont();
    Dimension size = btn.getSize();
    FontMetrics fm = btn.getFontMetrics(f);
    char[] bytes = null;
    int w = btn.getWidth();
    if (withIcon) {
      // Room for the sort icon is reserved only on the icon button.
      if (btn instanceof HeaderButton2)
        w = w - blankIcon.getIconWidth();
    }
    // Fitted with this renderer's font, the font the icon button is given in
    // getTableCellRendererComponent.
    bytes = getText(w, btn.getFontMetrics(getFont())).toCharArray();
    int pw = fm.charsWidth(bytes, 0, bytes.length);
    // Centres the baseline vertically, e.g. height 20, font height 14, ascent 11 gives 11 + 3 =
    // 14.
    int ph = fm.getAscent() + ((btn.getHeight() - fm.getHeight()) >> 1);
    int x = (size.width - pw) >> 1;
    if (withIcon) {
      if (btn instanceof HeaderButton2) {
        // Shifted left by half the icon width so text and icon are centred together.
        g.drawString(new String(bytes, 0, bytes.length), x
            - (blankIcon.getIconWidth() / 2), ph);
        // The icon sits 2 px from the right edge, its bottom on the text baseline.
        int pix = size.width - btn.getIcon().getIconWidth() - 2;
        int piy = btn.getIcon().getIconHeight();
        btn.getIcon().paintIcon(btn, g, pix, ph - piy);
      } else {
        g.drawString(new String(bytes, 0, bytes.length), x, ph);
      }
    } else {
      g.drawString(new String(bytes, 0, bytes.length), x, ph);
    }
  }

  private class HeaderButton2 extends JButton {

    public HeaderButton2() {
      setMargin(new Insets(0, 0, 0, 0));
      setHorizontalTextPosition(SwingConstants.LEFT);
      setIcon(sortIcon);
      setPressedIcon(pressedIcon);
      setOpaque(false);
      setBorder(null);
    }

    /**
     * Repaint button header.
     */
    protected void paintComponent(Graphics g) {
      SortButtonRenderer.this.paintComponent(g, this);
    }
  }
}
