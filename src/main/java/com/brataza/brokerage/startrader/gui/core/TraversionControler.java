package com.brataza.brokerage.startrader.gui.core;

import java.awt.event.KeyEvent;

/**
 * Interface for Components supporting Component Traversion.
 */
public interface TraversionControler
{
  /**
   * Both steps receive the key event that caused them.
   */
  public void stepForward(KeyEvent keyEvent);
  
  public void stepBackward(KeyEvent keyEvent);
}
