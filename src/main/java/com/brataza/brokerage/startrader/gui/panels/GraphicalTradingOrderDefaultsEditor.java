/*
 * Abstract base for order-default editor panels bound to the shared GraphicalTradingConfig. Its
 * constructor seeds the modifier table and then calls the subclass's init to build the panel. The
 * configuration methods do nothing unless a subclass overrides them.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;

import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class GraphicalTradingOrderDefaultsEditor extends JPanel implements ConfigurationEditor {

  protected GraphicalTradingConfig config = GraphicalTradingConfig.getInstance();
  protected Hashtable modifier = new Hashtable();
  protected JPanel pAmount = new JPanel();
  protected AnzahlValuePanel valuePanel = null;
  protected OrderDisplaySet orderDisplaySet = null;
  protected JLabel jEmpty = new JLabel();
  protected JLabel lAccount = new JLabel();
  protected String currentValidityDateType;
  protected JLabel lGueltig = new JLabel();
  protected DateEditor tfGueltig;
  protected GridBagLayout gridBagLayout = new GridBagLayout();

  public GraphicalTradingOrderDefaultsEditor() {
    modifier.put(new Integer(3), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(7), OrderDisplaySet.I_EDITABLE);
    // init runs inside this constructor, after this class's fields are set but before any subclass
    // field initializers run, so a subclass's init must not rely on its own initialized fields.
    init();
  }

  public Configuration getConfiguration(String action) {
    return null;
  }

  public void setConfiguration(Configuration configuration, String action) {
  }

  protected abstract void init();

}
