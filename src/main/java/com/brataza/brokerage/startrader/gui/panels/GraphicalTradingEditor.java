/*
 * Shows one checkbox that edits the enable flag of a GraphicalTradingConfig, starting with the
 * shared instance. A click writes the flag into the current config at once. getConfiguration syncs
 * the flag again and hands the config back, and setConfiguration swaps in another config and
 * refreshes the checkbox.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.util.nls.NLS;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;


public class GraphicalTradingEditor extends JPanel implements
    ConfigurationEditor {
  public static final String NLS_PREFIX =
      "GlobalPrefsDlg.";
  private static GraphicalTradingEditor instance =
      null;
  protected JCheckBox gTenable;
  /**
   * Field initializers run before the constructor body calls init, so config and layout are
   * already set when the checkbox is built.
   */
  protected GraphicalTradingConfig config = GraphicalTradingConfig.getInstance();
  protected FlowLayout layout = new FlowLayout(FlowLayout.LEFT);

  public GraphicalTradingEditor() {
    init();
  }

  protected void init() {
    gTenable = new JCheckBox(NLS.getNLS(NLS_PREFIX + "graphicalTradingEnable"),
                             config.isgTenable());
    gTenable.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Reads the config field at click time, so after setConfiguration the click writes into
        // the swapped-in config.
        config.setgTenable(gTenable.isSelected());
      }

    });
    setLayout(layout);
    add(gTenable);
  }

  public Configuration getConfiguration(String action) {
    if (config != null) {
      config.setgTenable(gTenable.isSelected());
      return config;
    }
    else {
      return null;
    }
  }

  public void setConfiguration(Configuration configuration, String action) {
    // Any other Configuration type, including null, is ignored and leaves both config and checkbox
    // unchanged.
    if (configuration instanceof GraphicalTradingConfig) {
      config = (GraphicalTradingConfig) configuration;
      gTenable.setSelected(config.isgTenable());
    }
  }

  /**
   * Created on the first call and reused afterwards, though the public constructor still allows
   * separate instances.
   */
  public static GraphicalTradingEditor getInstance() {
    if (instance == null) {
      instance = new GraphicalTradingEditor();
    }
    return instance;
  }
}
