/*
 * Selection list bound to a Configurable for one config item type. setConfigurable loads that
 * type's items into the list, and applyChanges hands the list's current items back for the same
 * type.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.controls.SelectionList;
import com.brataza.brokerage.startrader.gui.controls.SelectionListModel;
import com.brataza.brokerage.startrader.gui.core.Configurable;


public class ItemsConfiguration extends SelectionList {
  Configurable configurable = null;
  int configItemType;

  public ItemsConfiguration() {
    this(0);
  }

  public ItemsConfiguration(int configItemType) {
    this.configItemType = configItemType;
  }

  public ItemsConfiguration(SelectionListModel dataModel, int configItemType) {
    super(dataModel);
    this.configItemType = configItemType;
  }

  public void setConfigurable(Configurable configurable) {
    setItems(configurable.getConfigItems(configItemType));
    this.configurable = configurable;
  }

  /**
   * Does nothing until setConfigurable has been called.
   */
  public void applyChanges() {
    if (configurable != null) {
      configurable.configurationChanged(getItems(), configItemType);
    }
  }
}
