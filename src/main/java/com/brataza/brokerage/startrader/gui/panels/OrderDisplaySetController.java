package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/**
* hebe die Verbidnung zwischen der SET-Manipulation und dem WRITE-Test und einem
* Objekt auf
*
* dieses Objekt haelt keine Referenz zum Eigentliche Set mehr
*/
public interface OrderDisplaySetController {

  /**
   * erzeuge das label
   *
   * @return das label
   */
  public JLabel createLabel(String name, String tiptext);

  /**
   * erzeuge die jeweilige Oberflaeche, falls notwendig
   *
   * @param key int key
   * @param editable true falls die Komponente editierbar sein sol
   * @param display DisplaySet
   * @param fallBackObject Object
   * @return geänderte Komponente
   */
  public JComponent createComponent(int key, boolean editable, DisplaySet display,
                                    Object fallBackObject);

  /**getJLabel
   * @return TextComponent
   */
  public JTextComponent getJLabel();

  /**getJLabel
   * key
   * @param key int
   * @param set DisplaySet
   * @return TextComponent
   */
  public JTextComponent getJLabel(int key, DisplaySet set);

  /**
   * aktion zur Spinner-Events
   *
   * @param event
   *        ChangeEvent
   */
  public void stateChanged(ChangeEvent event);

  /**
   * lies alle Informationen aus der Order und zeige sie an
   *
   * @param display DisplaySet
   */
  public void readOrder(DisplaySet display) throws OrderException;

  /**
   * Initialisiere die Historie in die Historienkomponente
   *
   * @param display DisplaySet
   * @param history History
   */
  void setHistory(DisplaySet display, History history);

  /**
   * Initialisiere die Messages in die Messagekomponente
   *
   * @param display DisplaySet
   * @param order BaseOrder
   */
  public void setMessages(DisplaySet display, BaseOrder order);

  /**
   * pr&uuml;fe ob die aktuellen Eingabedaten valide sind oder nicht
   *
   * @return boolean true falls ok
   */
  public boolean checkCurrentInput(DisplaySet display,
                                   BaseOrder actuelOrder, boolean notIsSale,
                                   String limitWarnText[]);


  /**
   * @return int[]
   */
  public int[] createDependencies();

  /**
   * @return int[]
   */
  public int[] getDependencies();

  /**
   * The controller keeps no reference to a set, so each call takes the display it acts on. The
   * callback returned here is bound to that display.
   */
  public ISecurityInfoCallback createSecurityNameSetter(DisplaySet display);

  /**
   * erzeuge die Order des Displays
   *
   * @param display DisplaySet
   * @return Order
   */
  public BaseOrder getOrder(DisplaySet display) throws OrderException;

  /**
   * passe das Ordermodell an die uebergebenen Werte an
   *
   * @param display DisplaySet
   * @param limitQuotation
   *        String
   * @param stopLimitQuotation
   *        String
   * @param trailingLimitTolerance
   *        String
   */
  public void adjustOrderModel(DisplaySet display, String limitQuotation, String stopLimitQuotation,
                               String trailingLimitTolerance);

  /**
   * Builds a label from a component id, unlike createLabel(String, String), which takes the text
   * and tooltip directly.
   */
  public JLabel createLabel(int id);


  /**
   * Reads the value for key from the given display as a string.
   */
  public String read(DisplaySet display,int key) throws OrderException;


  /**
   * Writes a value coming from a specific component and returns nothing.
   */
  public void write(DisplaySet display,JComponent source,int key,ICSValue value) throws OrderException;


  /**
   * Identifies the source by an int and returns a boolean, unlike the component-based write.
   */
  public boolean write(DisplaySet display,int key, ICSValue value, int source) throws OrderException;



  /**
   * Adapts the given button to the value passed in.
   */
  public void adaptBuySellButton(ICSValue value,JButton button);
}
