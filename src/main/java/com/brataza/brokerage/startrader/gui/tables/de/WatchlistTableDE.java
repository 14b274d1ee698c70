package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.WatchlistTablePopup;
import com.brataza.brokerage.startrader.gui.panels.OneClickTradingInfoPanel;
import com.brataza.brokerage.startrader.gui.panels.de.OneClickTradingInfoPanelDE;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.editors.de.TableStockExchangeEditorDE;
import com.brataza.brokerage.startrader.gui.tables.editors.de.WatchlistCodeSearchEditorDE;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;

import javax.swing.table.TableCellEditor;

//----------------------------------------------------------------------
/** 
 * Tabelle zur Darstellung der Watchlist
 */
//----------------------------------------------------------------------
public class WatchlistTableDE extends WatchlistTable
{
  //--------------------------------------------------------------------
  /**
   * Konstruktor mit Section-Titel.
   */
  //--------------------------------------------------------------------
  public WatchlistTableDE(String sectionTitle)
  {
    super(sectionTitle);
  }

  //--------------------------------------------------------------------
  /**
   * Konstruktor für eine Tabelle in einer Section.
   */
  //--------------------------------------------------------------------
  public WatchlistTableDE(String sectionTitle, String anPath)
  {
    // The code is left null.
    this(sectionTitle, null, anPath);
  }

  
  //--------------------------------------------------------------------
  public WatchlistTableDE(String sectionTitle, String code, String anPath)
  {
    super(sectionTitle, code, anPath);
  }
  

  //--------------------------------------------------------------------
  /**
   * Liefert den Editor für die übergebene Spalte; für alle übrigen Spalten
   * wird der Editor der Basisklasse verwendet.
   */
  //--------------------------------------------------------------------
  @Override
  public TableCellEditor createCSValueEditor(CSValue theValue, int column)
  {
    // Columns 0, 1 and 35 get their own editors. The set must match isColumeEditable in
    // WatchlistCellClickListenerDE.
    switch (column)
    {
      case 0:
        return new WatchlistCodeSearchEditorDE(1, "CONFIG");
      case 1: 	
        return new TableStockExchangeEditorDE();
      case 35: 
        return new WatchlistCodeSearchEditorDE(0, "DE");
    }
    return super.createCSValueEditor(theValue, column);
  }

  
  //--------------------------------------------------------------------
  /**
   * Liefert die Daten zur übergebenen Zelle der Tabelle für den Export (z.B. in csv- oder html-Datei).
   * @param row Zeilenindex der Tabellen-Einträge
   * @param column Spaltenindex der Tabellen-Einträge
   */
  //--------------------------------------------------------------------
  @Override
  public String getExportData(int row, int column)
  {
    // The last model row always exports as "". With 5 rows, rows 0 to 3 export their data and row
    // 4 yields "".
    if (row < getTableModel().getRowCount()-1)
    {
      return super.getExportData(row, column);
    }
    else
    {    
      return "";
    }
  }

  //--------------------------------------------------------------------
  /**
   * Der Börsen-Header wird nicht konfiguriert.
   */
  @Override
  protected void configureHeaderStockexchange(Tile tile)
  {
  /* do nothing */
  }

  //--------------------------------------------------------------------
  /**
   * Liefert das Popup-Menü der Tabelle, das beim ersten Aufruf über den ClassResolver erzeugt wird.
   */
  //--------------------------------------------------------------------
  @Override
  public BaseMenu getPopupMenu()
  {
    // The menu is created once through ClassResolver with a BaseTable constructor, then cached in
    // wtp.
    if (wtp == null)
    {
      wtp = ClassResolver.getObject(WatchlistTablePopup.class, new Object[] {this}, new Class[] {BaseTable.class});
    }
    return wtp;
  }
    

  //--------------------------------------------------------------------
  /**
   * OneClickTrading im Navigationsbereich anzeigen.
   */
  //--------------------------------------------------------------------
  @Override
  protected void addOneClickTradingIcon()
  {
    // The icon is created once and reused on every later call.
    if (oneClickTradingIcon == null)
    {
      OneClickTradingInfoPanelDE trader = (OneClickTradingInfoPanelDE) OneClickTradingInfoPanel.getInstance();
      oneClickTradingIcon = trader.createOneClickTradingIconWithText();
    }
    // Index 0 puts the icon first in the panel. Adding the same component again moves it rather
    // than duplicating it.
    connectionStatePanel.add(oneClickTradingIcon, 0);
  }

  //--------------------------------------------------------------------
  /**
   * OneClickTrading im Navigationsbereich wieder schliessen.
   */
  //--------------------------------------------------------------------
  @Override
  protected void closeOneClickTradingIcon()
  {
    // The field is not cleared, so a later addOneClickTradingIcon reuses the same icon.
    if (oneClickTradingIcon != null)
    {
      OneClickTradingInfoPanel.getInstance().closeOneClickTradingIcon(oneClickTradingIcon);
    }
  }
}
