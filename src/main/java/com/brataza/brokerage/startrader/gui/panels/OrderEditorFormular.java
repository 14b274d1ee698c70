package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import javax.swing.JButton;

/**
 * Contract for an order entry sub-form. OrderEntryFormular implements it and returns its own
 * buttons and actions.
 */
public interface OrderEditorFormular {

  /**
   * bereite das Order-Panel auf Basis der verfuegbaren Optionsscheininformationen vor
   *
   * @param initialOs CSObjectsSet
   * @return boolean Erfolg oder Misserfolg
   */
  public boolean prepareEntryPanel(CSObjectsSet initialOs);

  /**
   * lösche alle Order-relevanten Eigabefelder (ohne OS-/Direct-Order-Felder)
   */
  public void resetFields();

  /**
   * gebe das Wertpapiersuchfenster zurueck.
   *
   * @return SearchPanel gefundenes Panel
   */
  public SecuritySearchPanel getSearchPanel();

  /**
   * setze alle QuoteComponenten zurueck
   */
  public void clearQuotes();

  /**
   * loesche alle ManuellePreis/GeldKurszeilen
   */
  public boolean clearOTCPanel();

  /**
     * setze Bereich auf gelb und leite den phase change
     *
     * @param quoteSourceValue ICSValue
     */
   public void changeOTCPanelBackground(ICSValue quoteSourceValue);

  /**
   * erzeuge OTC-Panel
   *
   * @return das resultierende Panel
   */
  public OTCQuotePanel getOTCPanel();

  /**
   * gebe das DisplaySet des Subformulars zurueck
   *
   * @return das DisplaySet
   */
  public OrderDisplaySet getOrderDisplaySet();

  /**erzeuge Order ueber das DisplaySet dieses Subpanels
   *
   * @return BaseOrder Order
   */
  public BaseOrder createInitialOrder();

  /**
   * transformiere das Eigabefeld in die verschiedenen Zustaende
   *
   * @param manualQuoteEntry
   *        boolean true falls die Kurse manuell ermittelt werden
   */
  public void setManualQuoteState(boolean manualQuoteEntry);

  /**
   * gebe die Orderexecuteaction bzw. RollUpAction zurueck, um sie Fremden Gui zu
   * geben, damit darauf definiert werden kann
   *
   * @return OpenOrderAddAction
   */
  public OpenOrderAddAction getOpenOrderAddAction();

  /**
   * erzeuge oder entferne die Info zur OTC Ebene
   *
   * @param needIt boolean
   */
  public void setOtcQuoteInfoLine(boolean needIt);

  /**
   * Returns pbExec in OrderEntryFormular.
   */
  public JButton getExecuteButton();

  public JButton getClearButton();

  /**
   * Returns pbToPredefined in OrderEntryFormular.
   */
  public JButton getPredefiniedButton();

  /**
   * Returns the same action as getOpenOrderAddAction in OrderEntryFormular.
   */
  public OpenOrderAddAction getOrderAddAction();

}
