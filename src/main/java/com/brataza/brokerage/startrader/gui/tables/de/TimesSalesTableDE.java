/*
 * Adds no behaviour of its own to TimesSalesTable: the constructor forwards path and name
 * unchanged, so the rest of the table's behaviour comes from the base class.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.TimesSalesTable;

//----------------------------------------------------------------------
/**
 * Diese Tabelle stellt dem Benutzer die Historie von Kursen dar.
 */
//----------------------------------------------------------------------
public class TimesSalesTableDE extends TimesSalesTable
{
  //--------------------------------------------------------------------
  public TimesSalesTableDE(String anPath, String anName)
  {
    super(anPath, anName);
  }
}
