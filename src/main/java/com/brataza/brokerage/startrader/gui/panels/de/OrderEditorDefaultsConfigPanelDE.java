/*
 * Builds a settings panel for order-entry defaults and moves values between two configuration
 * objects and the widgets on screen. The panel's layout shows a quantity field with a button, an
 * exchange field with a button, the limit label with a button, and a validity-date row. An
 * OrderDisplaySet supplies the quantity, exchange, limit and validity-date widgets and holds the
 * default order they edit. setConfiguration loads an editor-defaults configuration or an
 * order-defaults configuration by name, and getConfiguration writes the widget and dialog state
 * back into them. The limit and amount "more" dialogs are created on demand, and their values are
 * copied into the editor configuration.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.dialogs.AmountMoreDlg;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.dialogs.LimitMoreDlg;
import com.brataza.brokerage.startrader.gui.dialogs.de.GlobalPrefsDlgDE;
import com.brataza.brokerage.startrader.gui.dialogs.de.StockExchangesConfigDlgDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.IValidityTypeOdsPlugin;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**  
 * <B>Panel für den OrderEditorDefaultsConfigPanelDE-Dialog. </B><BR>
 *   
*/
public class OrderEditorDefaultsConfigPanelDE extends JPanel implements ConfigurationEditor{

  /**
   * Shared by every instance; errors are logged at level 1 throughout.
   */
  private static Logger logger = Logger.getLogger(OrderEditorDefaultsConfigPanelDE.class.getName());
  
  /**
   * Created by the limit button's handler and replaced on each click; while null, getConfiguration
   * skips reading limit steps.
   */
  protected LimitMoreDlg  limitDlg = null;
  /**
   * Created by the amount button's handler and replaced on each click; while null,
   * getConfiguration skips reading amount steps.
   */
  protected AmountMoreDlg amountDlg = null;
  protected OrderDisplaySet orderDisplaySet = null;
  /**
   * One of "none", "current", "ultimo", "specific" or "maximum". It is set by the validity combo's
   * handler or by the public setter, and stored with the default order in getConfiguration.
   */
  protected String currentValidityDateType; 
  
  
  // Modifikatoren der Felder
  protected Hashtable modifier = new Hashtable();


  /**
   * Caption for the validity row, placed in the same grid cell as cbGueltig.
   */
  protected JLabel lGueltig = new JLabel();
  /**
   * Item positions 0 to 4 must stay in the same order as the cases in cbGueltig_actionPerformed
   * and the indexes in selectValidityDateType.
   */
  protected JComboBox cbGueltig = new JComboBox();
  protected JPanel pAmount = new JPanel();
  protected JPanel pStockExchange = new JPanel();
  /**
   * Assigned in init from the display set's field 7 component, so it is null until init has run.
   */
  protected DateEditor tfGueltig;
  protected JButton btnAmountMore = new JButton();
  /**
   * Replaced in init by the display set's label for field 384, so the JLabel created here is never
   * shown.
   */
  protected JLabel lLimit = new JLabel();
  protected JButton btnLimitMore = new JButton();
  protected JButton btnStockExchangeConfig = new JButton();

  protected GridBagLayout gridBagLayout = new GridBagLayout();
  /**
   * Null until setConfiguration receives an OE_DEFAULTS or TL_DEFAULTS configuration; the limit
   * and amount button handlers read it without a check.
   */
  protected OrderEditorDefaultsConfiguration editorDefaultsConfig;
  /**
   * Null until setConfiguration receives an order-defaults configuration; getConfiguration uses it
   * for those names.
   */
  protected OrderDefaultsConfiguration orderDefaultsConfig;

  /**
   * The modifier map must be filled before init, because init hands it to the display set, which
   * builds the editable widgets from it.
   */
  public OrderEditorDefaultsConfigPanelDE() {
    // Feld-IDs: 3 = Stückzahl, 8 = Börse, 7 = Gültigkeitsdatum
    modifier.put(new Integer(3), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(8), OrderDisplaySet.I_EDITABLE);
    modifier.put(new Integer(7), OrderDisplaySet.I_EDITABLE);
    init();
  }

  /**
   * Runs the steps in order: build the display set from a default order, take its widgets for
   * fields 3, 7, 8 and 384, wire the buttons and combo, then place everything in the grid.
   */
  protected void init() {
    // The subclass swaps in a validity-type plugin that ignores change events, so the validity
    // date here is driven only by cbGueltig.
    orderDisplaySet = new OrderDisplaySet() {
          protected IValidityTypeOdsPlugin createValidityTypePlugin() {
          return new OrderEditorValidityTypeOdsPluginDE(this) {
            public void stateChanged(ChangeEvent e) {
            // do nothing, this is a fake plugin here...
            }
          };
        }
      };
    // The starting order comes from the OrderController service's default order; setConfiguration
    // replaces it later with the stored default order.
    orderDisplaySet.init( modifier, OSGiServices.get(OrderController.class).createDefaultOrder());
    
    // setup views before any necessary order reset
    pAmount.add(orderDisplaySet.getLabel(3));
    pAmount.add(orderDisplaySet.getComponent(3));
    pAmount.setLayout(new PercentageLayout (new float[][] {
        {.3f,0,.7f},
    }));
    // The cast assumes the display set returns a DateEditor for field 7; otherwise init fails with
    // a ClassCastException.
    tfGueltig = (DateEditor) orderDisplaySet.getComponent(7);
    tfGueltig.setUseLongDate(true);
    lGueltig.setText(NLS.getNLS("GlobalPrefsDlg.GUELTIG"));
    // 384 = Limit
    lLimit = orderDisplaySet.getLabel(384);
    pStockExchange.add(orderDisplaySet.getLabel(8));
    pStockExchange.add(orderDisplaySet.getComponent(8));
    pStockExchange.setLayout(new PercentageLayout (new float[][] {
        {.3f,0,.7f},
    }));
    btnLimitMore.setText(NLS.getNLS("external.api.dialog.more"));
    btnLimitMore.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnLimitMore_actionPerformed(e);
      }
    });
    // Labels are wrapped by GlobalPrefsDlgDE.makeObj and are never compared, since the handler
    // reads only the selected index.
    cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.Leer")));
    cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.CurrentDay")));
    cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.EndOfMonth")));
    cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.GivenDate")));
    cbGueltig.addItem(GlobalPrefsDlgDE.makeObj(NLS.getNLS("OrderValidToDate.Maximum")));
    cbGueltig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbGueltig_actionPerformed(e);
      }
    });
    // setup components
    tfGueltig.setPreferredSize(new Dimension(100, 21));
    tfGueltig.setMinimumSize(new Dimension(100, 21));
    tfGueltig.setMaximumSize(new Dimension(100, 21));
    btnAmountMore.setText(NLS.getNLS("external.api.dialog.more"));
    btnAmountMore.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAmountMore_actionPerformed(e);
      }
    });
    btnStockExchangeConfig.setText(NLS.getNLS("external.api.dialog.more"));
    btnStockExchangeConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnStockExchangeConfig_actionPerformed(e);
      }
    });
    

    // setup panel
    this.setLayout(gridBagLayout);
    this.add(pAmount,         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(5, 5, 5, 0), 0, 0));
    this.add(pStockExchange,           new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(3, 5, 5, 0), 0, 0));
    this.add(lLimit,          new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(3, 5, 5, 0), 0, 0));
    this.add(lGueltig,               new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 0), 0, 0));
    // The combo shares cell (1,4) with lGueltig and is anchored east with an 80-pixel left inset,
    // so it sits to the right of the caption text instead of covering it.
    this.add(cbGueltig,     new GridBagConstraints(1, 4, 1, 0, 0.0, 0.0 
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
            , new Insets(10, 80, 5, 0), 0, 0));    
    this.add(tfGueltig,     new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0 
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(10, 5, 5, 0), 0, 0));
    this.add(btnAmountMore,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 0), 0, 0));
    this.add(btnStockExchangeConfig,   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(5, 5, 5, 0), 0, 0));
    this.add(btnLimitMore,    new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE
          ,new Insets(5, 5, 5, 0), 0, 0));
  }

  /**
   * configName must not be null. Names that match neither pair are ignored, and the passed object
   * must be of the type cast for its name.
   */
  public void setConfiguration(Configuration conf, String configName) {
    if (configName.equals("OE_DEFAULTS") || configName.equals("TL_DEFAULTS")) {
      editorDefaultsConfig = (OrderEditorDefaultsConfiguration)conf;
    } else if (configName.equals("OE_ORDER_DEFAULTS") || configName.equals("TL_ORDER_DEFAULTS")) {
      orderDefaultsConfig = (OrderDefaultsConfiguration)conf;
      try {
        // If the stored order cannot be applied, the error is logged and shown, and the previous
        // order stays in the display set; the validity type is still selected afterwards.
        orderDisplaySet.setInitialOrder(orderDefaultsConfig.getDefaultOrder());
      } catch (Exception e) {
        logger.log(1, e);
        CsJOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
      // The stored type must not be null. Selecting an index on a JComboBox fires its action
      // listener, which sets currentValidityDateType and the date field's state.
      selectValidityDateType(orderDefaultsConfig.getValidityDateType());
    }
  }
  
  /**
   * Returns the same objects received by setConfiguration, after updating them in place, or null
   * for an unknown name.
   */
  public Configuration getConfiguration(String configName) {
    if (configName.equals("OE_DEFAULTS") || configName.equals("TL_DEFAULTS")) {
      // The dialogs are read whenever they exist, so values are taken from them even if they were
      // last closed without OK.
      if (limitDlg != null)
        readFromLimitDlg();
      if (amountDlg != null)
        readFromAmountDlg();
      return editorDefaultsConfig;
    } else if (configName.equals("OE_ORDER_DEFAULTS") || configName.equals("TL_ORDER_DEFAULTS")) {
      try {
        // The order is turned into attributes and saved with the current validity type; if this
        // fails, the error is only logged and the previous default order stays in the
        // configuration.
        orderDefaultsConfig.setDefaultOrder(orderDisplaySet.getOrder().toAttributes(), currentValidityDateType);
      } catch (Exception e) {
        logger.log(1, e);
      }
      return orderDefaultsConfig;
    } else {
      return null;
    }
  }

  /**
   * Liest die Daten vom den Dialog AmountMoreDlg in das Konfiguration Objekt.
   */
  public void readFromAmountDlg() {
    // Each step is written into the array returned by getAmount(), and the array's length sets how
    // many steps are read from the dialog.
    String[] s = editorDefaultsConfig.getAmount();
    for (int i=0; i<s.length; i++)
      s[i] = amountDlg.getStep(i);
  }
  
  /**
   * Liest die Daten vom Dialog LimitMoreDlg in das Konfigurations Objekt.
   */
  public void readFromLimitDlg() {
    // Both mode flags are copied first. Only the array for the active mode is then filled, so the
    // other keeps its earlier values.
    editorDefaultsConfig.setLimitAbsolute(limitDlg.getAbsolute());
    editorDefaultsConfig.setLimitPercentage(limitDlg.getPercentage());    
    if (limitDlg.getAbsolute()) {
      String[] limits = editorDefaultsConfig.getLimitAbs();
      // The step count comes from the dialog, so each limit array must hold at least that many
      // entries or an ArrayIndexOutOfBoundsException is thrown.
      for (int i=0; i<limitDlg.getSteps(); i++)
        limits[i] = limitDlg.getStepAbs(i).getSystemValue();
    } else {
      String[] limits = editorDefaultsConfig.getLimitPc();
      for (int i=0; i<limitDlg.getSteps(); i++)
        limits[i] = limitDlg.getStepRel(i).getSystemValue();
    }
  }
  
  public String getCurrentValidityDateType() {
    return currentValidityDateType;
  }

  public void setCurrentValidityDateType(String validityDateType) {
    this.currentValidityDateType = validityDateType;
    
  }

  /**
   * Öffnet Das Dialogfenster für den Limitwert bearbeiten / Setzt die Daten aus
   * dem Konfiguration Objekt in den Dialog
   */
  void btnLimitMore_actionPerformed(ActionEvent e) {
    // Releases the previous dialog so that each click builds a fresh one from the current
    // configuration.
    if (limitDlg != null)
      limitDlg.dispose();
    // On OK, the override lets the base class finish its handling and then copies the dialog's
    // values into editorDefaultsConfig.
    limitDlg = new LimitMoreDlg(CDialog.getFrameForComponent(this), NLS.getNLS("dialog.more.limit.title"), true) {
      protected void btnOK_actionPerformed(ActionEvent e) {
        super.btnOK_actionPerformed(e);
        OrderEditorDefaultsConfigPanelDE.this.readFromLimitDlg();
      }
    };
    try {
      // Both the absolute and the percentage steps are loaded as field-384 values, whichever mode
      // is active, so switching modes in the dialog shows the stored values.
      for (int i = 0; i < limitDlg.getSteps(); i++) {
        limitDlg.setStepAbs(i, OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, editorDefaultsConfig.getLimitAbs()[i],false));
        limitDlg.setStepRel(i, OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, editorDefaultsConfig.getLimitPc()[i],false));
      }
      limitDlg.setPercentage(editorDefaultsConfig.isLimitPercentage());
      limitDlg.setAbsolute(editorDefaultsConfig.isLimitAbsolute());
    } catch (CSValueException ce) {
      logger.log(1,ce);
    }         
    // Which group of fields is enabled depends only on the configuration's absolute flag, so they
    // also follow that flag when loading fails.
    if (editorDefaultsConfig.isLimitAbsolute()) {
      limitDlg.setFieldsEnable(true, false);
    } else {
      limitDlg.setFieldsEnable(false, true);
    }
    limitDlg.show();
  }
  
  /**
   * Each choice sets currentValidityDateType. Every choice except "specific" also turns off field
   * 7, greys and clears the date editor and hides it.
   */
  protected void cbGueltig_actionPerformed(ActionEvent e) {
    
    try{
      DateFormat df = OSGiServices.get(IFormaterFactory.class).getLongDateFormat();
      // Passes the long date format to the shared GlobalPrefsDlg instance so that both use the
      // same format for validity dates.
      GlobalPrefsDlg.getInstance().setDateFormat(df);
      
      switch (cbGueltig.getSelectedIndex()){
      case 0:
        orderDisplaySet.setComponentActive(7, false);
        currentValidityDateType= "none";
        tfGueltig.setBackground(Color.lightGray);
        ((ITextField) tfGueltig).setTextValue("");
        tfGueltig.setVisible(false);
        break;
      case 1:
        orderDisplaySet.setComponentActive(7, false);
        currentValidityDateType= "current";
        tfGueltig.setBackground(Color.lightGray);
        ((ITextField) tfGueltig).setTextValue("");
        tfGueltig.setVisible(false);
        break;
      case 2:
        orderDisplaySet.setComponentActive(7, false);
        currentValidityDateType= "ultimo";
        tfGueltig.setBackground(Color.lightGray);
        ((ITextField) tfGueltig).setTextValue("");
        tfGueltig.setVisible(false);
        break;
      case 3:   
        orderDisplaySet.setComponentActive(7, true);
        tfGueltig.setVisible(true);
        currentValidityDateType= "specific";
        tfGueltig.setBackground(Color.white);
        // The date is filled in only when the editor is empty. Example: if the "validityDate"
        // setting is empty, today's date is formatted with the long format and shown.
        if (((ITextField) tfGueltig).getTextValue().length() == 0) {
          // The current order becomes the initial order, its field 7 gets the new date, and
          // reset() redraws the widgets from it, so other fields keep the values just entered.
          orderDisplaySet.setInitialOrder(orderDisplaySet.getOrder());
          orderDisplaySet.getInitialOrder().get(7).setLocalizedValue(df.format(getValidityDate(currentValidityDateType).getTime()));
          orderDisplaySet.reset();
        }
        tfGueltig.requestFocus();
        break;
      case 4:
        orderDisplaySet.setComponentActive(7, false);
        currentValidityDateType= "maximum";
        tfGueltig.setBackground(Color.lightGray);
        ((ITextField) tfGueltig).setTextValue("");
        tfGueltig.setVisible(false);
        break;
      }

    } catch (Exception c){
      CsJOptionPane.showMessageDialog(this,c.getMessage(),"Error!",JOptionPane.ERROR_MESSAGE);
    }
  }
  
  
  /**
   * Returns null for any type other than "specific". For "specific", it returns the "validityDate"
   * business setting parsed as a system date, or the current time when that setting is null or
   * empty.
   */
  private GregorianCalendar getValidityDate(String validitydateType)throws OrderException{
    GregorianCalendar g =null;
    if(validitydateType.equals("specific")){
      BusinessModelConfiguration bc = OSGiServices.get(BusinessModelConfiguration.class);
      String sg = (String)bc.getValue("validityDate");
      try{
        if(sg==null || sg.equals("")){
          g = (GregorianCalendar)GregorianCalendar.getInstance();
        }else{
          g = OSGiServices.get(IFormaterFactory.class).parseSystemDate(sg);
        }
      }catch(ParseException c){
        // A parse failure is reported as an OrderException with a localized message, which the
        // combo handler shows to the user.
        throw new OrderException(NLS.getNLS("GlobalPrefsDlg.ValidityDate.Error"));
      }
    }
    return g;
  }

  /**
   * Reverses the combo's item order. An unknown string leaves the selection unchanged, so no
   * listener runs and currentValidityDateType keeps its previous value.
   */
  private void selectValidityDateType(String validityDateType) {
    if (validityDateType.equals("none"))
      cbGueltig.setSelectedIndex(0);
    if (validityDateType.equals("current"))
      cbGueltig.setSelectedIndex(1);
    if (validityDateType.equals("ultimo"))
      cbGueltig.setSelectedIndex(2);
    if (validityDateType.equals("specific"))
      cbGueltig.setSelectedIndex(3);
    if (validityDateType.equals("maximum"))
      cbGueltig.setSelectedIndex(4);    
  }

  /**
   * Öffnet den Dialog AmountMoreDlg, / Setzt die Daten aus dem Konfiguration
   * Objekt in den Dialog
   */
  protected void btnAmountMore_actionPerformed(ActionEvent e) {
    // As with the limit dialog, the old instance is released and a new one is filled from the
    // configuration.
    if (amountDlg != null)
      amountDlg.dispose();
    amountDlg = new AmountMoreDlg(CDialog.getFrameForComponent(this), NLS.getNLS("dialog.more.amount.title"), true) {
      protected void btnOK_actionPerformed(ActionEvent e) {
        super.btnOK_actionPerformed(e);
        // Copies the steps on OK; getConfiguration copies them again later while the dialog
        // exists.
        OrderEditorDefaultsConfigPanelDE.this.readFromAmountDlg();
      }
    };
    // Requires editorDefaultsConfig to have been set; otherwise a NullPointerException is thrown
    // here.
    String[] s = editorDefaultsConfig.getAmount();
    for (int i=0; i<s.length; i++)
      amountDlg.setStep(i, s[i]);
    amountDlg.show();
  }
  
  void btnStockExchangeConfig_actionPerformed(ActionEvent e) {
    // The dialog gets both the built-in and the user-defined exchange lists from the
    // StockExchangeServiceDE service; it is released right after show() returns and is never
    // stored in a field.
    StockExchangesConfigDlgDE dlg = new StockExchangesConfigDlgDE(this, OSGiServices.get(StockExchangeServiceDE.class).getDefaultStockExchangesList(),
                                                                  OSGiServices.get(StockExchangeServiceDE.class).getUserDefinedStockExchangesList());
    dlg.show();
    dlg.dispose();
  }

  /**
   * Releases only the limit and amount dialogs, since the exchange dialog is released in its own
   * handler.
   */
  public void dispose() {
    if (limitDlg != null)
      limitDlg.dispose();
    if (amountDlg != null)
      amountDlg.dispose();
  }
}
