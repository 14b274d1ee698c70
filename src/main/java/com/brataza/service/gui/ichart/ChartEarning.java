/*
 * A chart signal carrying an earnings price, its currency and a type code.
 */
package com.brataza.service.gui.ichart;

public interface ChartEarning extends ChartSignal {

  int TYPE = 0;

  double getPrice();
  int getType();

  String getCurrency();

}
