package com.brataza.brokerage.startrader.gui.panels.chart;

import com.brataza.brokerage.startrader.gui.actions.AddChartPanelAction;
import com.brataza.brokerage.startrader.gui.actions.SaveChartTemplateAction;
import com.brataza.brokerage.startrader.gui.menus.MenuEnabler;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;

import java.util.Collection;
import java.util.Iterator;

/**
 * Ein Hilfs(untermenü) für die Pfelgge der Chartvorlagen und Trader-eigenen Chartansichten (nicht
 * als Vorlagen gekennzeichnet)
 */
public class IChartTemplatesMenu extends SubMenu
{
  IChartPanel chartPanel;
  int type;
  
  /**
   * Benötigt das Chartpanel (wenn vorhanden), um die Chartvorlagen
   * auf das Chartpanel aufzutragen
   * 
   * @param castPanel aktuelles Chartpanel
   * @param title Name des Untermenüs
   * @param type Chartvorlage oder eigene Charts
   */
  public IChartTemplatesMenu(IChartPanel castPanel, String title, int type)
  {
    super( title);
    this.chartPanel = castPanel;
    this.type = type;
  }

  /**
   * baut beim Auswählen den Inhalt des Menüs auf und leert ihn beim Abwählen.
   */
  public void setSelected( boolean b)
  {
    // Content is built on each selection and removed on deselection, so it reflects the current
    // chart list and entries never pile up.
    if (b)
      validateMenu();
    else
      removeAll();
    super.setSelected(b);
  }
  
  /**
   * Diese Methode stellt den konkreten Inhalt bereit, was gemacht werden soll, bevor
   * Menu ausgefahren wird.
   */
  protected void validateMenu()
  {
    
    AddChartPanelAction action = new AddChartPanelAction();
    add( action);
     
    // chartPanel may be null; then no save entry is added, and load actions receive null.
    if (chartPanel != null)
      add( new SaveChartTemplateAction( chartPanel, type));
    
    add( new ManageChartsAction( type));
    
    addSeparator();
     
    // Einträge der aktuellen Gruppe ermitteln
    Collection items = MdalChartManager.getInstance().getConfigurable( type).getConfigItems( 0);
    if (items != null && !items.isEmpty())
    {
      
      // für alle Templatelisteneinträge ...
      for (Iterator it = items.iterator(); it.hasNext();)
      {
        // Every configured item must be a ChartItem.
        ChartItem item = (ChartItem)it.next(); 
        
        // eine Ladeaction erzeugen
        LoadChartTemplateAction loadTemplAction = new LoadChartTemplateAction( chartPanel, item, type);
         
        add( loadTemplAction);
      }
    }
    
    // Called after all entries are added so every entry is prepared.
    MenuEnabler.getInstance().preparePopup( this);
  }
  
  
  
}
