/*
 * A named series of values with a visibility flag. Subclasses supply the value at each position
 * and the series length. The column name reported is the name itself.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public abstract class Indicator {
  boolean visible = true;
  protected Object name = null;

  public void setName(Object name) {
    this.name = name;
  }

  public Object getName() {
    return name;
  }

  public Object getColumeName() {
    return name;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public abstract Object getValue(int row);

  public abstract int getSize();
}
