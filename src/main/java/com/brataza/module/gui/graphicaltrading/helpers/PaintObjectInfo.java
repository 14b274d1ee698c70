package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.service.gui.ichart.ChartElementInfo;
import com.brataza.service.gui.ichart.ChartPaintObject;

import java.awt.event.MouseEvent;

/**
 * Represents information for an chartpaint object, that is, a helpful instance
 * which can be used as userobject for shapes.
 */
public class PaintObjectInfo implements ChartElementInfo {
  /**
   * Fields.
   */
  protected String displayValue;
  /**
   * Public and reassignable. toString reads it on every call.
   */
  public ChartPaintObject paintObject;

  /**
   * Constructs a PaintObjectInfo from a given paint object.
   *
   * @param paintObject ChartPaintObject
   */
  protected PaintObjectInfo(ChartPaintObject paintObject) {
    // displayValue stays null, so toString returns null unless the paint object has a name or
    // setDisplayValue is called.
    this.paintObject= paintObject;
  }

  /**
   * Constructs a PaintObjectInfo from a given paint object and display value.
   *
   * @param paintObject ChartPaintObject
   * @param displayValue String
   */
  public PaintObjectInfo(ChartPaintObject paintObject, String displayValue) {
    this.paintObject= paintObject;
    this.displayValue= displayValue;
  }

  /**
   * Method mouseClicked.
   *
   * @param e MouseEvent
   */
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Method mouseDragged.
   *
   * @param e MouseEvent
   */
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Method mouseEntered.
   *
   * @param e MouseEvent
   */
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Method mouseExited.
   *
   * @param e MouseEvent
   */
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Method mouseMoved.
   *
   * @param e MouseEvent
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Method mousePressed.
   *
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e) {
  }

  /**
   * Method mouseReleased.
   *
   * @param e MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
  }

  /**
   * Returns the paintObject.
   *
   * @return ChartPaintObject
   */
  public ChartPaintObject getPaintObject() {
    return paintObject;
  }

  /**
   * Returns a string representation of this paint object.
   *
   * @return String
   */
  public String toString() {
    // Uses the long name. A null paint object or an empty name falls back to the plain display
    // value.
    String name= paintObject==null
        ? null
        : paintObject.getName(false);
    if (name==null
        || name.length()==0) {
      // no name available, use the text given on construction
      return displayValue;
    }
    // For name "Limit" and value "12.50" this gives "<html>Limit: 12.50</html>".
    return "<html>"+name+": "+displayValue+"</html>";
  }

  /**
   * Method setDisplayValue.
   *
   * @param displayValue String
   */
  public void setDisplayValue(String displayValue) {
    // Read on every toString call, so the change shows on the next rendering.
    this.displayValue= displayValue;
  }

  /**
   * Method getDisplayValue.
   *
   * @return String
   */
  public String getDisplayValue() {
    return displayValue;
  }

}
