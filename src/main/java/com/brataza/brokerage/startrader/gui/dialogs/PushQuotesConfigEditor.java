/*
 * Panel that edits the push-highlight expiration of an IPushQuotesConfig through a slider.
 * setConfiguration stores the configuration object and moves the slider to its current value.
 * getConfiguration writes the slider value back into that same object and returns it, so an edit
 * reaches the configuration only when getConfiguration is called. getInstance hands out one shared
 * instance created through ClassResolver.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class PushQuotesConfigEditor extends JPanel implements ConfigurationEditor {

  protected JSlider expirationSlider;

  protected JLabel lpushExpiration;

  protected Font font12 = new Font("Dialog", Font.PLAIN, 12);

  protected IPushQuotesConfig config = null;

  private static PushQuotesConfigEditor instance = null;

  /**
   * The first call creates the instance through ClassResolver, and every later call returns that
   * same object.
   */
  public static PushQuotesConfigEditor getInstance() {
    if (instance == null) {
      instance = ClassResolver.getObject(PushQuotesConfigEditor.class);
    }
    return instance;
  }

  public PushQuotesConfigEditor() {
    init();
  }

  protected void init(){
    this.setLayout(new VerticalFlowLayout());
    expirationSlider = new JSlider();
    lpushExpiration = new JLabel();
    // The range runs from the default minimum 0 to 10000 with minor ticks every 500, and snapping
    // moves a dragged value to the nearest minor tick, for example 1240 to 1000. The label table
    // below puts localized texts at 0, 5000 and 10000.
    expirationSlider.setMajorTickSpacing(5000);
    expirationSlider.setSnapToTicks(true);
    expirationSlider.setMaximum(10000);
    expirationSlider.setMinorTickSpacing(500);
    expirationSlider.setPaintLabels(true);
    expirationSlider.setPaintTicks(true);
    lpushExpiration.setText(NLS.getNLS("push.configuration.expiration"));
    Hashtable labeltable = new Hashtable();
    labeltable.put(new Integer(0), new JLabel(NLS.getNLS("push.configuration.min.expiration")));
    labeltable.put(new Integer(5000), new JLabel(NLS.getNLS("push.configuration.mid.expiration")));
    labeltable.put(new Integer(10000), new JLabel(NLS.getNLS("push.configuration.max.expiration")));
    expirationSlider.setLabelTable(labeltable);
    addComponents();
  }

  protected void addComponents(){
    add(lpushExpiration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
           GridBagConstraints.WEST, GridBagConstraints.NONE,
           new Insets(5, 5, 5, 5), 0, 0));
    add(expirationSlider, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
           GridBagConstraints.WEST, GridBagConstraints.NONE,
           new Insets(5, 5, 5, 5), 0, 0));
  }

  /**
   *
   * @param key String
   * @return Configuration
   */
  public Configuration getConfiguration(String key) {
    // Returns null if setConfiguration has not yet stored a configuration; the key argument is
    // ignored.
    if (config!=null) config.setPushHighlightExpiration(new Integer(expirationSlider.getValue()));
    return config;
  }

  /**
   *
   * @param config Configuration
   * @param key String
   */
  public void setConfiguration(Configuration config, String key) {
    // Objects of any other type are ignored, leaving the stored config and the slider unchanged.
    // The slider's model clamps out-of-range values, so a stored 15000 shows as 10000, and
    // getConfiguration then writes 10000 back.
    if (config instanceof IPushQuotesConfig) {
      this.config = (IPushQuotesConfig)config;
      expirationSlider.setValue(((IPushQuotesConfig)config).getPushHighlightExpiration());
    }
  }


}
