/*
 * Swing action that switches a chart trading tool on and off. Its "selected" value mirrors the
 * tool's active state. After each toggle it swaps in the short description and small icon stored
 * under the selected or unselected keys.
 */
package com.brataza.module.gui.graphicaltrading.actions;

import com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class TradingActivityAction
    extends AbstractAction {
  ChartTradingTool tool;

  public TradingActivityAction(ChartTradingTool tool) {
    this.tool = tool;
    setSelected(tool.isActive());
    putValue(Action.NAME, tool.getChartTradingContext().getNLS("Item.Trading"));

  }

  public void actionPerformed(ActionEvent ae) {
    if (tool.isActive()) {
      tool.deactivate();
    }
    else {
      tool.activate();
    }
    // Reads the state back from the tool instead of flipping the flag, so the action follows
    // whatever state the tool actually ends in.
    setSelected(tool.isActive());
    setToggleProperties();
  }

  /**
   * A value is copied only when something is stored under the matching key and it differs from the
   * current one, so a missing key leaves the description or icon as it was.
   */
  protected void setToggleProperties() {
    boolean isSelected = isSelected();
    String shortDesc = null;
    ImageIcon icon = null;

    if (isSelected) {
      shortDesc = (String) getValue("SelectedShortDescription");
      icon = (ImageIcon) getValue("SmallSelectedIcon");
    } else {
      shortDesc = (String) getValue("UnSelectedShortDescription");
      icon = (ImageIcon) getValue("SmallUnselectedIcon");
    }

    if (shortDesc != null && !shortDesc.equals(getValue(Action.SHORT_DESCRIPTION))) {
      putValue(Action.SHORT_DESCRIPTION, shortDesc);
    }

    if (icon != null && !icon.equals(getValue(Action.SMALL_ICON))) {
      putValue(Action.SMALL_ICON, icon);
    }
  }

  public boolean isSelected() {
    Boolean selected = (Boolean) getValue("selected");
    // An unset key counts as not selected.
    return selected == null ? false : selected.booleanValue();
  }

  public void setSelected(boolean isSelected) {
    putValue("selected", new Boolean(isSelected));
  }
}
