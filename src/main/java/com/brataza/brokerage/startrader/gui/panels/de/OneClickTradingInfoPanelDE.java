/*
 * Builds the German one-click trading status text and the icons that show it. The tolerance comes
 * from the user configuration: the percentage key plus a % sign when the tolerance type is P,
 * otherwise the tick key plus a localized tick unit. One string feeds both a plain tooltip and an
 * HTML label whose leading text is red, and icons made here refresh both when the configuration
 * changes.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.panels.OneClickTradingInfoPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.util.nls.NLS;

import javax.swing.AbstractButton;

public class OneClickTradingInfoPanelDE extends OneClickTradingInfoPanel {

  public static final String QUANTITY_TEXT = NLS.getNLS("statusbar.one.click.trading.quantity");
  public static final String TOLERANCE_TEXT = NLS.getNLS("statusbar.one.click.trading.tolerance");

  /**
   * Get the singleton instance of the OneClickTradingInfoPanel
   */
  public static OneClickTradingInfoPanel getInstance() {
    // Creates the shared instance on the first call and returns that same object afterwards.
    if (_instance == null) {
      _instance = new OneClickTradingInfoPanelDE();
    }
    return _instance;
  }

  public String getOneClickTradingDataTooltip() {
    return ONE_CLICK_TRADING_TEXT + createOneClickTradingData();
  }

  public String getOneClickTradingData() {
    return "<html><body><font color=red>" + ONE_CLICK_TRADING_TEXT + "</font>" + createOneClickTradingData() + "</body></html>";
  }

  protected String createOneClickTradingData() {
    String quantity = "";
    String tolerance;
    if (OneClickTradingData.getToleranceType().equals("P")) {
      tolerance = OSGiServices.get(IUserConfiguration.class).getString("configuration.oneclicktrading.percentagetolerance") + " %";
    } else {
      tolerance = OSGiServices.get(IUserConfiguration.class).getString("configuration.oneclicktrading.ticktolerance") + " " + NLS.getNLS("one.click.trading.tick.tolerancetype");
    }
    // quantity is empty, so for a percentage tolerance of 5 the result is a space, the tolerance
    // label, a space and "5 %".
    return " " + quantity + TOLERANCE_TEXT + " " + tolerance;
  }

  public AbstractButton createOneClickTradingIcon() {
    return new OneClickTradingIconDE();
  }

  /**
   * The text is set before withText turns on; after that, configChanged updates the text only
   * while one-click trading is active.
   */
  public AbstractButton createOneClickTradingIconWithText() {
    AbstractButton b = new OneClickTradingIconDE();
    b.setText(getOneClickTradingData());
    ((OneClickTradingIconDE) b).setWithText(true);
    return b;
  }

  protected class OneClickTradingIconDE extends OneClickTradingIcon {

    protected boolean withText = false;

    protected OneClickTradingIconDE() {
      super();
      setToolTipText(getOneClickTradingDataTooltip());
    }

    public void configChanged(ConfigurationChangedEvent e) {
      super.configChanged(e);
      // The tooltip is refreshed on every configuration change. The label text is refreshed only
      // when trading is active and this icon was created with text.
      if (OneClickTradingData.isOneClickTradingActive() & withText) {
        setText(getOneClickTradingData());
      }
      setToolTipText(getOneClickTradingDataTooltip());
    }

    public void setWithText(boolean withText) {
      this.withText = withText;
    }
  }

}
