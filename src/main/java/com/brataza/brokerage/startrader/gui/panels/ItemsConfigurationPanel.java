/*
 * Configuration editor panel wrapping an ItemsConfiguration list for one item type.
 * setConfiguration stores the ItemsConfigurationObject, loads its items and, on its first call,
 * builds the Swing layout. getConfiguration copies the list's items back into that same object.
 * The All and None buttons call setSelected(true) or setSelected(false) on the list.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ItemsConfigurationObject;
import com.brataza.brokerage.startrader.gui.controls.SimpleSelectionListModel;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ItemsConfigurationPanel extends JPanel implements
    ConfigurationEditor {
  JPanel bottomPanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  ItemsConfiguration itemsConfiguration;
  BorderLayout borderLayout = new BorderLayout();
  JButton noneButton = new JButton();
  JButton allButton = new JButton();
  protected boolean isInitialised = false;
  ItemsConfigurationObject configurationObject;

  /**
   * Calls the overridable createItemConfigPanel from the constructor, so an override runs before
   * the subclass's own field initializers.
   */
  protected ItemsConfigurationPanel(int itemType) {
    createItemConfigPanel(itemType);
  }

  protected void createItemConfigPanel(int itemType) {
    itemsConfiguration = new ItemsConfiguration(new SimpleSelectionListModel(),
                                                itemType);
  }

  /**
   * Requires a prior setConfiguration call; until then configurationObject is null and this throws
   * NullPointerException.
   */
  public Configuration getConfiguration(String action) {
    configurationObject.setConfigItems(itemsConfiguration.getItems());
    return configurationObject;
  }

  /**
   * The cast throws ClassCastException for any other Configuration type. isInitialised lets the
   * layout be built only once, so later calls only reload the items and add no duplicate
   * components.
   */
  public void setConfiguration(Configuration config, String action) {
    configurationObject = (ItemsConfigurationObject) config;
    itemsConfiguration.setItems(configurationObject.getConfigItems());
    if (!isInitialised) {
      jbInit();
      isInitialised = true;
    }
  }

  public void jbInit() {
    this.setLayout(borderLayout);
    noneButton.setText(NLS.getNLS("GLOBAL.NONE"));
    noneButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        itemsConfiguration.setSelected(false);
      }
    });
    allButton.setText(NLS.getNLS("GLOBAL.ALL"));
    allButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        itemsConfiguration.setSelected(true);
      }
    });
    this.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(itemsConfiguration);
    this.add(bottomPanel, BorderLayout.SOUTH);
    bottomPanel.add(allButton, null);
    bottomPanel.add(noneButton, null);
    // Subclass hook: a non-null panel from getRightPanel is placed on the east side.
    JPanel rightPanel = getRightPanel();
    if (rightPanel != null) {
      this.add(rightPanel, BorderLayout.EAST);
    }
  }

  protected JPanel getRightPanel() {
    return null;
  }

  protected String getSubTitle() {
    return null;
  }
}
