/*
 * Tells the profit and loss table which column indexes get push highlighting; a single instance is
 * created when the class loads and is handed out by getInstance.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;

public class ProfitLossTableDescriptorDEPRO implements TableDescriptor {

  /**
   * Singleton-Instanz dieses Deskriptors.
   */
  private static final ProfitLossTableDescriptorDEPRO INSTANCE = new ProfitLossTableDescriptorDEPRO();

  /** @see com.brataza.brokerage.startrader.gui.tables.TableDescriptor#isHighlightPushColumn(int) */
  public boolean isHighlightPushColumn(int a_columnIndex) {
    // Ten columns qualify: 5, 8, 9, 12 to 16, 18 and 19. For example, 7 and 17 fall through to
    // default and return false.
    switch (a_columnIndex) {
      case 5:
      case 8:
      case 9:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 18:
      case 19:
        return true;
      default:
        return false;
    }
  }

  /**
   * Zugriff auf Singleton-Instanz dieses Deskriptors.
   */
  public static TableDescriptor getInstance() {
    return ProfitLossTableDescriptorDEPRO.INSTANCE;
  }

}
