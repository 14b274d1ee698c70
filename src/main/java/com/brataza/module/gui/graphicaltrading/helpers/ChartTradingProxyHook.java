package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.MouseHook;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * ChartTradingProxyHook, replies always in the hook state -1 and only resets the hook state at
 * the activation/deactivation time. All mouse events are passed to the next hook.
 */
public class ChartTradingProxyHook implements MouseHook {
  /**
   * Fields
   */
  protected int hookState;
  protected int button;

  /**
   * Construct the proxy inactive and with nothing previously pressed
   */
  public ChartTradingProxyHook() {
    // -1 stands for no hook state and no button pressed yet. button is never reset afterwards.
    hookState= -1;
    button= -1;
  }

  public void activateHook(ChartTool tool, ChartComponent chart) {
    // The state is cleared on activation and on deactivation, so a value set through setHookState
    // never survives a tool switch.
    hookState= -1;
  }

  public void deactivateHook(ChartTool tool, ChartComponent chart) {
    hookState= -1;
  }

  public int getHookMode() {
    return 1;
  }

  public void mouseDragged(MouseEvent e) {
    getNext(e).mouseDragged(e);
  }

  public void mouseMoved(MouseEvent e) {
    getNext(e).mouseMoved(e);
  }

  public void mouseClicked(MouseEvent e) {
    getNext(e).mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    getNext(e).mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    getNext(e).mouseExited(e);
  }

  /**
   * Remembers the last pressed mouse button.
   * 
   */
  public void mousePressed(MouseEvent e) {
    // Recorded before forwarding, so it is already set while the next hook handles the press.
    button= e.getButton();
    getNext(e).mousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    getNext(e).mouseReleased(e);
  }

  public void mouseWheelMoved(MouseWheelEvent e) {
    getNext(e).mouseWheelMoved(e);
  }

  /**
   * Method getNext.
   * 
   * @param e MouseEvent
   * 
   * @return MouseHook
   */
  protected MouseHook getNext(MouseEvent e) {
    ChartComponent chart= getChartComponent(e);
    // The successor is looked up from the chart on every event and never cached, so changes to the
    // hook chain take effect at once.
    return chart.getNextHook(this);
  }

  /**
   * Getter for hook state.
   * 
   * @return int
   */
  public int getHookState() {
    return hookState;
  }

  /**
   * Setter for hook state.
   * 
   * @param hookState int
   */
  public void setHookState(int hookState) {
    this.hookState= hookState;
  }

  public boolean isInBounds(MouseEvent e) {
    ChartComponent cc= getChartComponent(e);
    // Both ends are inclusive. With cc.getY() 20 and height 300, y is accepted from 20 to 280 and
    // x from 0 to the width.
    return (e.getX()>=0) && (e.getY()>=cc.getY()) &&
           (e.getX()<=cc.getWidth()) && (e.getY()<=cc.getHeight()-cc.getY());
  }

  public ChartComponent getChartComponent(MouseEvent e) {
    Component src= (Component)e.getSource();
    // The source must be the chart or a direct child of it. For any other source the cast throws
    // ClassCastException.
    return (src instanceof ChartComponent)
        ? (ChartComponent)src
        : (ChartComponent)(((Component)e.getSource()).getParent());
  }

}
