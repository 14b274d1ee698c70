package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.service.gui.ichart.ChartElementInfo;
import com.brataza.service.gui.ichart.ChartPaintObject;

import java.awt.event.MouseEvent;

/**
 * Represents information for an chartpaint object of an order line, that is, a helpful instance
 * which can be used as userobject for shapes.
 */
public class OrderLineObjectInfo implements ChartElementInfo {
  /**
   * Fields.
   */
  protected String displayValue;
  /**
   * Public and reassignable. OrderLineScalaObjectInfo stores its controller here and casts it
   * back.
   */
  public ChartPaintObject paintObject;

  /**
   * Constructs an OrderLineObjectInfo from a given paint object.
   * 
   * @param paintObject ChartPaintObject
   */
  protected OrderLineObjectInfo(ChartPaintObject paintObject) {
    // displayValue stays null, so toString returns null until setDisplayValue is called.
    this.paintObject= paintObject;
  }

  /**
   * Constructs an OrderLineObjectInfo from a given paint object and display value.
   * 
   * @param paintObject ChartPaintObject
   * @param displayValue String
   */
  public OrderLineObjectInfo(ChartPaintObject paintObject, String displayValue) {
    // A null paintObject is accepted and getPaintObject returns it unchanged.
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
    String name= null;
    if (name==null
        || name.length()==0) {
      // no name available, use the text given on construction
      return displayValue;
    }
    return "<html>"+name+": "+displayValue+"</html>";
  }

  /**
   * Method setDisplayValue.
   * 
   * @param displayValue String
   */
  public void setDisplayValue(String displayValue) {
    // toString reads this on every call, so the new value shows on the next rendering.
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
