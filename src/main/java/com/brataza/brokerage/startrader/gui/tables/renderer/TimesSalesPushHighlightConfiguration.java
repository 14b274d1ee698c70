package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * Class for special highlights of the TimesSales tablemanager.
 */
public class TimesSalesPushHighlightConfiguration
    extends CustomerPushHighlightConfiguration {

  /**
   * Construction.
   * 
   * @param colorColumnModel
   *          the column color model for the table
   */
  public TimesSalesPushHighlightConfiguration(BaseTableColorColumnModel colorColumnModel) {
    // The column push support check uses the colour model passed here.
    super(colorColumnModel);
  }

  /**
   * A push is highlighted if the column supports push highlighting and the
   * trend of the push is not zero.
   */
  public boolean shouldPushBeHighlighted(int a_row, int a_column, PushCSValue a_push) {
    // Check if column has push highlight support
    return colorColumnModel.hasColumnPushSupport(a_column) && getTrend(a_push) != 0;
  }

  /**
   * Returns the trend of the push value.
   * 
   * @see com.brataza.brokerage.startrader.gui.tables.renderer.CustomerPushHighlightConfiguration#getTrend
   */
  protected int getTrend(PushCSValue a_push) {
    // A zero trend means no highlight; a null push fails here.
    return a_push.getTrend();
  }
}
