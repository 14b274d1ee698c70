package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;
import com.brataza.util.ClassResolver;

/**
 * Every order has an order action path containing an application code, source
 * code, order action code and order form code.
 * 
 */
public class OrderActionPathImpl implements OrderActionPath {
  /**
   * Fixed when the object is created, from the country and modification in force at that moment.
   * setOrderActionPath never changes it.
   */
  protected String orderApp = defaultOrderApp();
  protected String orderSource = "00";
  protected String orderAction = "00";
  protected String orderForm = "00";
  
  public String getOrderActionPathCode() {
    char[] orderApp_c = null;
    char[] orderSource_c = null;
    char[] orderAction_c = null;
    char[] orderForm_c = null;
    // Each non-null code must be at least two characters, or substring throws. A null code counts
    // as "00".
    String orderSourceCode = orderSource != null ? orderSource.substring(0, 2) : "00";
    String orderActionCode = orderAction != null ? orderAction.substring(0, 2) : "00";
    String orderFormCode = orderForm != null ? orderForm.substring(0, 2) : "00";
    // Example: app "10", source "12", action "34", form null gives "10123400".
    return orderApp.substring(0, 2) + orderSourceCode + orderActionCode + orderFormCode;
  }
  
  /**
   * Initializes the order action path using the specified order action path
   * value.
   */
  public void setOrderActionPath(String path) {
    // The path must be at least eight characters. The first two, the app code, are skipped and the
    // current app is kept.
    orderSource = path.substring(2, 4);
    orderAction = path.substring(4, 6);
    orderForm = path.substring(6, 8);
  }
  
  /**
   * Initializes the context of the new order action path from the specified
   * order action path.
   * 
   * @param path
   *          Order action path to be copied to this order.
   */
  public void setOrderActionPath(OrderActionPath path) {
    orderSource = path.getOrderSource();
    orderAction = path.getOrderAction();
    orderForm = path.getOrderForm();
  }
  
  public void setOrderSource(IOrderActionSource source) {
    if (source == null) {
      return;
    }
    orderSource = source.getOrderSourceCode();
  }
  
  public void setOrderSource(String pOrderSource) {
    orderSource = pOrderSource;
  }
  
  public String getOrderSource() {
    return orderSource;
  }
  
  public void setOrderAction(IOrderActionCodeKeeper action) {
    if (action != null) {
      orderAction = action.getOrderActionCode();
    }
  }
  
  /**
   * Set order action
   * 
   * @param pOrderAction
   *          Order action
   */
  public void setOrderAction(String pOrderAction) {
    orderAction = pOrderAction;
  }
  
  public String getOrderAction() {
    // Unlike source and form, a null action is read back as "00".
    if (orderAction == null) {
      return "00";
    }
    return orderAction;
  }
  
  public void setOrderForm(IOrderActionForm form) {
    orderForm = form.getOrderFormCode();
  }
  
  /**
   * Set order form action
   * 
   * @param pOrderForm
   *          Order form action
   */
  public void setOrderForm(String pOrderForm) {
    orderForm = pOrderForm;
  }
  
  public String getOrderForm() {
    return orderForm;
  }
  
  /**
   * Default value of order application
   * 
   * @return String
   */
  private String defaultOrderApp() {
    
    String app = null;
    String country = ClassResolver.getCountry();
    
    // A modification is looked up only after the country matches. FR or DE with any other
    // modification, and every other country, fall through to "00".
    if (country.equals("FR") && ClassResolver.getModification() == null) {
      app = "30";
    } else if (country.equals("FR") && ClassResolver.getModification().equals("BC")) {
      app = "40";
    } else if (country.equals("DE") && ClassResolver.getModification() == null) {
      app = "10";
    } else if (country.equals("DE") && ClassResolver.getModification().equals("PRO")) {
      app = "20";
    } else {
      app = "00";
    }
    return app;
  }
  
  /**
   * Retrieves the order action path
   * 
   * @return OrderActionPath
   */
  public OrderActionPath getOrderActionPath() {
    // The copy gets the app default of the current environment, not this object's orderApp.
    OrderActionPath orderActionPath = new OrderActionPathImpl();
    orderActionPath.setOrderAction(orderAction);
    orderActionPath.setOrderSource(orderSource);
    orderActionPath.setOrderForm(orderForm);
    return orderActionPath;
  }
  
}
