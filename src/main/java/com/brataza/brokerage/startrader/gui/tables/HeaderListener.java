package com.brataza.brokerage.startrader.gui.tables;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;

/**
 * Mouse adapter that turns presses and releases on a table header into column callbacks.
 * Subclasses override columnPressed and columnReleased.
 */
public class HeaderListener extends MouseInputAdapter {

  boolean dragged = false;

  /**
   * Creates a new instance of HeaderListener
   */
  public HeaderListener() {
  }


  public void mouseDragged(MouseEvent e) {
    // Set by any drag between press and release and handed to columnReleased.
    dragged = true;
  }

  public void mousePressed(MouseEvent e) {
    if (e.getSource() instanceof JTableHeader) {
      JTableHeader header = (JTableHeader)e.getSource();
      header.repaint();
      // columnAtPoint returns -1 when the point is over no column. That value is passed on unless
      // shouldMousePerfomOnColumn rejects it.
      int column = header.columnAtPoint(e.getPoint());
      if (shouldMousePerfomOnColumn(header,column)) {
        columnPressed(column, e);
      }
    }
  }
  public void mouseReleased(MouseEvent e) {
    if (e.getSource() instanceof JTableHeader) {
      JTableHeader header = (JTableHeader)e.getSource();
      int column = header.columnAtPoint(e.getPoint());
      if (shouldMousePerfomOnColumn(header,column)) {
        columnReleased(column, e, dragged);
      }
    }
    // Reset after every release, even one not from a header, so the next click starts as
    // undragged.
    dragged = false;
  }

  /**
   * Reimplementation of MouseListener
   * @param column Index of the column concrete affected by action
   * @param e Teh MouseEvent itself containing additional information like Modifiers, ClickCount etc
   */
  public void columnPressed(int column, MouseEvent e) {
  }
  /**
   * Reimplementation of MouseListener
   * @param column Index of the column concrete affected by action
   * @param e Teh MouseEvent itself containing additional information like Modifiers, ClickCount etc
   * @param dragged Is true if User dragged the mouse before releasing
   */
  public void columnReleased(int column, MouseEvent e, boolean dragged) {
  }

  /**
   * Gets true, if the mouse should perform at this component. false otherwise
   * @param header TableHeader of Table which call the dialog
   * @param column Column index
   * @return True if mouse should perform at this column
   */
  protected boolean shouldMousePerfomOnColumn(JTableHeader header, int column) {
    // By default every column is accepted, including -1.
    return true;
  }

}
