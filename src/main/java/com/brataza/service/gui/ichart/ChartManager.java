/*
 * Services from the host application: instruments read from and written to DOM elements, the
 * scheme roots, a change notification and a limit on instruments per chart tool.
 */
package com.brataza.service.gui.ichart;

import org.w3c.dom.Element;

public interface ChartManager {
  ChartInstrument readInstrument(Element parentElement);

  Element writeInstrument(Element parent, ChartInstrument chartInstrument);

  Element getSchemesRoot();

  Element getUserSchemesRoot();

  void configurationChanged();

  int getMaximalInstrumentsInChartTool();
}
