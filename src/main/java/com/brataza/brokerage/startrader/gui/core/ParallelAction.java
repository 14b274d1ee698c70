package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

/**
 * This interface should be implemented if the implementing class needs
 * the possibility to execute an action parallel to the main execution
 * flow.<br>
 * The implementing class should not assume that setParent() is called
 * only one time before the parallel action is executed (for more than
 * one execution setParent() could be called repeatetly) (i.e. Panel
 * could be changed before parallel action is executed).
 *
 */
public interface ParallelAction {
  /**
   * Local the parent to the parallel action is stored
   *
   * @param parent The parent which owns the parallel action
   */
  void setParent(IBasePanel parent);
}
