package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface OrderAttributes extends CSObjectsSet {
  
  /**
   * Shares the value 0 with NORMAL_CLASS but is a separate constant.
   */
  public static final int NORMAL_ORDER_ATTRIBUTES          = 0;
  
  /**
   * The possible results of getOrderClass. Implementations start at NORMAL_CLASS.
   */
  public static final int NORMAL_CLASS = 0;      // normal order 
  public static final int TARGET_STOP_CLASS = 1; // Target- or Stoporder  
  public static final int CONDITION_CLASS = 2;   // Conditional order
  public static final int OCO_CLASS = 3;         // OCO order
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   */
  public void copyValueFrom(int pFieldNumber, ICSValue pValue);
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   */
  public ICSValue cloneCSValue(int pFieldNumber);
  
  /**
   * Specifies the class of order object. The class determines the set of
   * specifications that have to be applied to the order.
   * 
   */
  public int getOrderClass();
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   * 
   */
  public int getOrderMessagesSize();
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   * 
   */
  public int getHistorySize();
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   * 
   * @param index
   *          Index of history entry to retrieve.
   */
  public IHistoryAttributes getHistoryEntry(int index);
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.
   * 
   */
  public History getHistory();
  
  /**
   * hierarchical structured data objects.
   * 
   */
  public String getOrderType();  
  
  public IOrderHistoryAttributes createOrderHistoryAttributes();
  
  /**
   * For transitions of state and changes of property. Unifies generic access to
   * fields and attributes.<br/>
   * Create a structurally or syntactically distinct data copy of an object.
   * 
   */
  public void copyTo(OrderAttributes orderAttributes);
  
  /**
   * May return null until the first message is added.
   */
  public MessageEntries getOrderMessages();
}
