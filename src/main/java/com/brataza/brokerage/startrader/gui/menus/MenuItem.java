/*
 * Contract for menu entries that expose an ICSValue index, compare themselves with other objects,
 * and can be cloned.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public abstract interface MenuItem {
  public abstract ICSValue getIndex();
  
  public abstract int compareTo(Object paramObject);
  
  public abstract Object clone();
}
