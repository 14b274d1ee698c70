/*
 * Combo box over enumeration 392 that follows order-type changes. It sets its "SM" reference to
 * "B" for buy types, "S" for sell types and "-" otherwise, then fires change 2.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.controls.PolicyAwareEnumComboBox;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

public class OrderModelComboBox extends PolicyAwareEnumComboBox
{
  /**
   * Loaded once when the class initializes and shared by every combo box.
   */
  private static IEnumerationValues enumerationValues = OSGiServices.get(ICSValueFactory.class).getEnumerationValues(392);
  
  
  public OrderModelComboBox(DisplaySet displaySet)
  {
    super(displaySet, enumerationValues, 392);
  }

  public void orderTypeChanged(CSValue newOrderType)
  {
    String referenceDImpValue = "-";
    try{
      if (OSGiServices.get(OrderController.class).isOrderTypeBuy(newOrderType))
        referenceDImpValue = "B";
      else
        if (OSGiServices.get(OrderController.class).isOrderTypeSell(newOrderType))
          referenceDImpValue = "S";
    }catch(Exception ex){}
    
    setReferenceByValue("SM", referenceDImpValue);
    fireChange(2);
  }

}
