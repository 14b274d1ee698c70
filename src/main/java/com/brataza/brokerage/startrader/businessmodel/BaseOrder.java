package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.data.IDataClonable;

import java.util.HashMap;

/**
 * Common interface of all order templates.
 * Elemental order attributes:
 * <dl>
 * <dt>orderClass</dt>
 * <dd>possible values see OrderController constants with ORDERCLASS_...</dd>
 * <dt>referenceObject</dt>
 * <dd>object attached to the order, cloned together with it</dd>
 * </dl>
 */

public interface BaseOrder extends OrderAttributes
{
   
    /**
     * Sets the reference order.
     * @param referenceOrder the referenced order
     */
    public void setReferrenceOrder(BaseOrder referenceOrder);

    /**
     * returns reference order
     * @return reference order of Base Order
     */
    public BaseOrder getReferrencedOrder();

    /**
     * Returns a deep copy of the current order
     * @return clone of current order
     */
    public BaseOrder cloneOrder();
    

    /**
     * Copies attibute values from another order attributes.
     * @param sourceAttributesSet to copy
     */
    public void copyFromAttributes(OrderAttributes sourceAttributesSet);

    /**
     * Removes the referenced order.
     * @return self
     */
    public BaseOrder breakReferrence();


    /**
     * defines which ordertypes are changable. Further information see
     * description of isChangable() in derived classes 
     * @return true if order chable, false otherwise
     */
    public boolean isChangeable();

    /**
     * defines which ordertypes are cancelabel. 
     * Further information see description of isCancelable() in derived classes
     * @return true if order cancelable, false otherwise
     */
     public boolean isCancelable();

    
    /**
     * defines which ordertypes are market order
     * Further information see description of isMarketOrder() in derived classes
     * @return true if market order, false otherwise
     */
    public boolean isMarketOrder();

    /**
     * @return current order controller
     */
    public OrderController getController();
    
    /**
     * Returns the reference object of this order.
     */
    
    public <T extends IDataClonable> T getReferenceObject(Class<T> class1);
    

     /**
      * Returns a copy of the order with the fields that
      * are declared as editable for its order class.
      * @return clone of current order
      */
    public BaseOrder cloneEditable();

   /**
    * Follows the chain of referenced orders and returns the last one.
    * If there is no referenced order this order will be returned. 
    * @return order refenrenced by this order.
    */
   public BaseOrder getMainReferrencedOrder();

    /**
    * Returns the prefered quoteKey.
    */
   public IQuoteKey getPreferedQuoteKey();
   /**
    * Resets every attribute to a cloned default value and clears the reference object; in the
    * shown implementation the flag is not read.
    */
   public void readDefaultConfiguration(boolean writeDefault);
   /**
    * Keys present in the map keep their current values; every other attribute is reset to its
    * default. The reference object is cleared as well.
    */
   public void readDefaultConfiguration(HashMap modifiedDefaultConfiguration);
   /**
    * The object is held as given, but it is cloned whenever the order is copied or cloned.
    */
   public <T extends IDataClonable> void setReferenceObject(T newReferenceObject);
   

   
   public OrderActionPath getOrderActionPath();
   /**
    * The string is split into source, action and form by fixed positions; a null string leaves the
    * current path unchanged.
    */
   public void setOrderActionPath(String pathContext);
   
   /**
    * Answered by the order controller, like the other state queries.
    */
   public boolean isOpen();
   public void setOrderMessages(MessageEntries orderMessages); 
   /**
    * Returns the attribute set of this order.
    */
   public OrderAttributes toAttributes();

}
