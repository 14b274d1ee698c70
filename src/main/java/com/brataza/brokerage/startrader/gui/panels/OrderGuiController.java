/*
 * Provides one lazily created controller, obtained through ClassResolver on the first getInstance
 * call. getEditableFields returns null for every order.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IEditableFields;
import com.brataza.util.ClassResolver;

public class OrderGuiController
{
  //Singleton
  private static OrderGuiController instance;
  public static OrderGuiController getInstance() {
    if(instance==null){
      instance = ClassResolver.getObject(OrderGuiController.class);
    }
    return instance;
  }
  /**
   * Protected, so instances come only from getInstance or subclasses.
   */
  protected OrderGuiController(){}

  public IEditableFields getEditableFields(BaseOrder order){
    return null;
  }
}
