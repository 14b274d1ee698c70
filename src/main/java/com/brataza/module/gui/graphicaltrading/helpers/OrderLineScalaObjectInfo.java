package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.module.gui.graphicaltrading.controllers.AbstractChartOrderController;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * OrderLineScalaObjectInfo.
 */
public class OrderLineScalaObjectInfo extends OrderLineObjectInfo {
  /**
   * Fields.
   */
  int lineIndex;

  /**
   * Constructor for OrderLineScalaObjectInfo.
   * 
   * @param orderController AbstractChartOrderController
   * @param lineIndex int
   * @param valueFormatted String
   */
  public OrderLineScalaObjectInfo(AbstractChartOrderController orderController, int lineIndex, String valueFormatted) {
    // The controller is passed as the paint object, so AbstractChartOrderController must be a
    // ChartPaintObject.
    super(orderController, valueFormatted);
    this.lineIndex= lineIndex;
  }

  /**
   * Returns the orderController.
   * 
   * @return AbstractChartOrderController
   */
  protected AbstractChartOrderController getOrderController() {
    // This succeeds only while paintObject still holds the controller given to the constructor.
    // Assigning another object to the public field makes the cast throw.
    return (AbstractChartOrderController)paintObject;
  }

  /**
   * Method mousePressed.
   * 
   * @param e MouseEvent
   */
  public void mousePressed(MouseEvent e) {
    // Consumed so that the press does not reach further handlers. Enter, exit and drag are
    // consumed the same way.
    e.consume();
  }

  /**
   * Method mouseMoved.
   * 
   * @param e MouseEvent
   */
  public void mouseMoved(MouseEvent e) {
    // Not consumed. The hand cursor is set again on every move over the scale.
    e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  /**
   * Method mouseEntered.
   * 
   * @param e MouseEvent
   */
  public void mouseEntered(MouseEvent e) {
    e.consume();
  }

  /**
   * Method mouseExited.
   * 
   * @param e MouseEvent
   */
  public void mouseExited(MouseEvent e) {
    e.consume();
  }

  /**
   * Method mouseReleased.
   * 
   * @param e MouseEvent
   */
  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);
    // A release discards pending changes of the order data.
    getOrderController().getChartOrder().getOrderData().rejectChanges();
  }

  /**
   * Method mouseDragged.
   * 
   * @param e MouseEvent
   */
  public void mouseDragged(MouseEvent e) {
    e.consume();
  }

}
