/*
 * Lets a table take separate fonts for its header and body.
 */
package com.brataza.brokerage.startrader.gui.tables;

import java.awt.Font;

public interface IFontConfigurationTable {
  void setHeaderFont(Font f);

  void setBodyFont(Font f);
}
