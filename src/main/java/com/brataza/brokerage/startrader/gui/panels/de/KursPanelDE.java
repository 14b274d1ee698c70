/*
 * Builds a two-tab pane for German quotes. The bid/ask spread tab and the complete quote tab are
 * built for the same group id, and the spread table reuses the complete table's model. The
 * constructor restores the selected tab from the user configuration key kurspanel.placement, and
 * savePanelPlacement writes it back under that key.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.tables.de.BestQuoteTableDE;
import com.brataza.brokerage.startrader.gui.tables.de.QuoteTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Panel fuer Deutschland. Es enthaelt die Kurstabelle
 * (<code>QuoteTableDE</code>) und die Spread-Tabelle
 * (<code>BestQuoteTableDE</code>) in Tabs.
 */
public class KursPanelDE extends JTabbedPane {

  public KursPanelDE(final Object groupId) {
    super();

    QuoteTableDE quoteTable = new QuoteTableDE(groupId);
    QuoteTableModelDE quoteTableModel = (QuoteTableModelDE) quoteTable.getTableModel();

    // The cast assumes QuoteTableDE hands back a QuoteTableModelDE; the spread table receives that
    // same model instance.
    BestQuoteTableDE bestQuoteTable = new BestQuoteTableDE(groupId, quoteTableModel);

    // Tab order fixes the stored indices: 0 is the bid/ask tab and 1 is the complete table.
    addTab(NLS.getNLS("quoteTable.bidask.title"), bestQuoteTable);
    addTab(NLS.getNLS("quoteTable.complete.title"), quoteTable);

    if (OSGiServices.get(IUserConfiguration.class).getInt("kurspanel.placement") != -1) {
      setSelectedIndex(OSGiServices.get(IUserConfiguration.class).getInt("kurspanel.placement"));
    }

    try {
      // Reflection sets BasicTabbedPaneUI's contentBorderInsets to 5 on every side; any failure is
      // printed and the default insets stay.
      Field uiTabbedPaneField = BasicTabbedPaneUI.class.getDeclaredField("contentBorderInsets");

      TabbedPaneUI ui = this.getUI();
      uiTabbedPaneField.setAccessible(true);
      uiTabbedPaneField.set(ui, new Insets(5, 5, 5, 5));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * JTabbedPane returns -1 when no tab is selected, which the constructor then skips on restore.
   */
  public void savePanelPlacement() {
    OSGiServices.get(IUserConfiguration.class).setInt("kurspanel.placement", getSelectedIndex());
  }

  public boolean isFocusTraversable() {
    return false;
  }

}
