/*
 * Extends the base times-and-sales descriptor so that column 8 is always push-highlighted, while
 * every other column keeps the base rules; one instance created at class load serves all callers.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TimesSalesTableDescriptor;

/** 
 * Table-Deskriptor der Times-and-Sales-Tabelle fuer DE-PRO.
 */
public class TimesSalesTableDescriptorDEPRO extends TimesSalesTableDescriptor
{
  private static final TimesSalesTableDescriptorDEPRO INSTANCE = new TimesSalesTableDescriptorDEPRO();

  /** @see com.brataza.brokerage.startrader.gui.tables.TimesSalesTableDescriptor#isHighlightPushColumn(int) */
  @Override
  public boolean isHighlightPushColumn(int a_columnIndex)
  {
    // Column 8 returns true before the base check is reached; any other index, such as 3, is
    // decided by the superclass.
    switch (a_columnIndex)
    {
      case 8:

        return true;
    }
    return super.isHighlightPushColumn(a_columnIndex);
  }


  /**
   * Zugriff auf Singleton-Instanz dieses Deskriptors.
   */
  public static TimesSalesTableDescriptorDEPRO getInstance()
  {
    return TimesSalesTableDescriptorDEPRO.INSTANCE;
  }
}
