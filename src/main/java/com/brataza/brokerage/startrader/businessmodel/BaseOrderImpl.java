package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.data.IDataClonable;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.DataFormatException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base implementation of an order. Most of the logic is delegated
 * to the order controller.
 * <dl>
 * <dt>initMode</dt>
 * <dd>passed to initFields whenever the order class is set</dd>
 * <dt>referencedOrder</dt>
 * <dd>the order this order was cloned from</dd>
 * </dl>
 */

public abstract class BaseOrderImpl extends OrderAttributesImpl implements BaseOrder
{
	
	/**
	 * Shared by all orders; every caught exception is logged at level 1.
	 */
	static Logger logger = Logger.getLogger(BaseOrderImpl.class.getName());
	
    /**
     * Resolved once when the class is loaded and shared by every order, so the OrderController
     * service must be registered before the first order class is touched.
     */
    private static OrderController controller = OSGiServices.get(OrderController.class);
    protected IDataClonable referenceObject;

    /**
     * Must be set before setOrderClass runs, because setOrderClass passes it to initFields.
     */
    protected boolean initMode = false;

   
    private BaseOrder referencedOrder = null;
    protected OrderActionPath orderActionpath = new OrderActionPathImpl();
    
    
    /**
     * initMode is assigned first because setOrderClass reads it while rebuilding the fields.
     */
    protected BaseOrderImpl(int orderClass, boolean initialiseMode) {
        super();
        this.initMode = initialiseMode;
        setOrderClass(orderClass);
    }

    
    protected BaseOrderImpl(boolean initialiseMode) {
        super();
        this.initMode = initialiseMode;
    }

    /*
     * Index of the attribute set used by the order controller.
     * Only order class 0 has one, all others return -1.
     */
    protected int getOrderAttributesIndex()
    {
      // Only order class 0 has its own attribute set; every other class returns -1, and that value
      // is passed to the controller unchanged.
      switch(orderClass) {
        case 0:
            return 0;
        default:
            return -1;
      }
    }

    /**
     * Returns the orderController
     * @return the order controller
     */
    public OrderController getController(){
       return controller;
    }    
        
    /**
     * Sets the reference order.
     * @param referenceOrder the referenced order
     */
    public void setReferrenceOrder(BaseOrder referenceOrder){
       this.referencedOrder = referenceOrder;
    }

	/**
     * Sets order class of order. A order class have its own attribute set.
     * @param aOrderClass
     */
    public void setOrderClass(int aOrderClass){
       // Changing the class clears all current values and rebuilds the fields, so values set
       // earlier are lost.
       super.setOrderClass(aOrderClass);
	   clear();
       initFields(initMode);
    }
    
	public <T extends IDataClonable> T getReferenceObject(Class<T> refClass){
	       // The cast is unchecked and refClass is not used. A wrong type fails only at the
	       // caller, with a ClassCastException.
	       return (T)referenceObject;
	    }


	public <T extends IDataClonable> void setReferenceObject(T newReferenceObject)
	{
	  this.referenceObject = newReferenceObject;
    }

	/**
     * Returns all valid attributes for current order type
     */
    protected int[] getCSAttributesSet() {
        return getController().getOrderAttributes(getOrderAttributesIndex());
    }

    
    /**
     * Copies attibute values from another order attributes.
     * @param sourceAttributesSet to copy
     */
    public void copyFromAttributes(OrderAttributes sourceAttributesSet) {
      // Only keys that this order also has are copied; a null key array copies nothing. The
      // checker is told about each new value straight after that value is copied.
      int[] attributes = sourceAttributesSet.getKeys();
      if (attributes != null) {
        for(int i=0; i < attributes.length;i++) {
          if (contains(attributes[i])) {
            copyAttributeValue(sourceAttributesSet,attributes[i]);
            if (checker != null) checker.valueChanged(this,attributes[i],get(attributes[i]));
          }
        }
      }
    }

	/**
     * Copies a certain attribute from another order attributes.
     * Date values and values with errors are set as they are.
     * @param sourceAttributesSet to to copy
     * @param attribute to copy
     */
    private void copyAttributeValue(OrderAttributes sourceAttributesSet, int attribute) {
        CSValue object = sourceAttributesSet.get(attribute);           
        if (object != null) {
          // Date values and values with an error are stored as the same instance, not copied, so
          // both orders share them.
          if ((object instanceof IDateCSValue) || (((ICSValue)object).hasError())) { 
            set(attribute,object);
          } else {
            if (object.isNull()) {
              setValue(attribute,null);
            } else {
              // If the copy into the existing value fails, the source's system value is set
              // instead.
              try {  
                get(attribute).copyFrom(object);
              } catch(Exception e) {
                setValue(attribute,object.getSystemValue());
              }
            }
          }
        }
    }

	 /**
     * Copies the attributes to the given order. If it is a BaseOrder,
     * a clone of the reference object is set on it as well.
     */
    public void copyTo(OrderAttributes order) {
        // The reference object is cloned so the two orders never share it.
        super.copyTo(order);    
        if ((order instanceof BaseOrder) && (referenceObject != null)) {
            ((BaseOrder)order).setReferenceObject(referenceObject.cloneObject());
        }
    }
    
    /**
     * copies all value insert thos attributes for the
     * editable order attributes set for this order class
     */
    protected void copyEditable(BaseOrderImpl target) {
        // Only the attributes marked editable for this order class are copied.
        copyTo(getController().getEditableOrderAttributes(getOrderClass()),target);
        // Key 1 gets a fresh clone of OrderController.STATUS_NEW, so the copy never carries the
        // source's value for it.
        target.set(1,cloneCSValue(OrderController.STATUS_NEW));
        if (referenceObject != null) {
        	target.setReferenceObject(referenceObject.cloneObject());
        }
    }
	
     /*
      * methods delegated to getController()
      */
   
    
    public Element toXml(Document doc) throws DataFormatException{
        return getController().toXml(this, doc);
    }
   
   
    public void readFromXml(Element xmlElement)
    {
       getController().readFromXml(this, xmlElement);
    }
    

    public BaseOrder cloneOrder(){
       try{
	       // Every concrete subclass needs a public constructor that takes an int order class;
	       // without it the clone fails, the error is logged and null is returned.
	       Class [] argClass = {Integer.TYPE};
	       Object [] args = {new Integer(getOrderClass())};
           Constructor constr = this.getClass().getConstructor(argClass);
           BaseOrderImpl order = (BaseOrderImpl) constr.newInstance(args);
           // The clone points back to this order, so getMainReferrencedOrder can find the start of
           // the chain.
           order.setReferrenceOrder(this);
           
           // Hashtable.clone is shallow. The values are replaced afterwards by copyTo.
           order.hashtable =(Hashtable) hashtable.clone();
           OrderActionPath path = getOrderActionPath();
           // A null source, action or form makes new String throw, and the whole clone then
           // returns null.
           String source = new String(path.getOrderSource());
           String action = new String(path.getOrderAction());
           String form = new String(path.getOrderForm());
           order.getOrderActionPath().setOrderSource(source);
           order.getOrderActionPath().setOrderAction(action);
           order.getOrderActionPath().setOrderForm(form);
           
           
           copyTo(order);
           return order;
       }
       catch(Exception e){
    	   logger.log(1, e);
           return null;
       }
    }
    
    public BaseOrder cloneEditable(){
       try{
	       Class [] argClass = {Integer.TYPE};
	       Object [] args = {new Integer(getOrderClass())};
           Constructor constr = this.getClass().getConstructor(argClass);
           BaseOrderImpl order = (BaseOrderImpl) constr.newInstance(args);
           // Unlike cloneOrder, no referenced order is set here. The clone begins with a shallow
           // copy of all values, and copyEditable then overwrites the editable ones.
           order.hashtable =(Hashtable) hashtable.clone();
           copyEditable(order);
           return order;
       }
       catch(Exception e){
    	   logger.log(1, e);
           return null;
       }
    }    
    /**
     * @return the prefered quoteKey or null
     */
    public IQuoteKey getPreferedQuoteKey()
    {
      return getController().getPreferedQuoteKey(this);
    }
    
    public void orderAddMTanVerify() throws OrderException{
        getController().orderAddMTanVerify(this);
    }

    public void verifyForOrderAdd(boolean preventSimilarOrder) throws OrderException{
        getController().verifyForOrderAdd(this,preventSimilarOrder);
    }
    
    public void verifyForOrderChange() throws OrderException{
        getController().verifyForOrderChange(this);
    }

    public void verifyForOrderCancel() throws OrderException{
        getController().verifyForOrderCancel(this);
    }

    /**
     * should used for one click trading only
     */
    public void verifyForOneClickTrading() throws OrderException{
        getController().verifyForOneClickTrading(this);
    }

    public String getShortDescription(){
        return getController().getShortDescription(this);
    }
    public String getToolTip(){
        return getController().getToolTip(this);
    }
	
	/**
     * method sets default value to all attribute values of the order.
     */
    public void readDefaultConfiguration(boolean writeDefault) {
      int[] cs = getKeys();
      
      for (int i=0; i < cs.length; i++) {
          CSValue csValue = get(cs[i]);
    	  try {
    		if (csValue != null) {
    			// The value is cloned before toDefault is called, so an instance shared with
    			// another order is not changed. A failure on one key is logged and the loop
    			// continues.
    			CSValue newCsValue = (CSValue)csValue.cloneObject();
    			newCsValue.toDefault();
    			set(cs[i],newCsValue);
    		}
    	  }catch (Exception e){
    		logger.log(1,e);
    	  }
      }
	  setReferenceObject(null);
    }

	/**
     * method sets default value to all attribute values of the order.
     * value in modifiedDefaults are not reset.
     */
    public void readDefaultConfiguration(HashMap modifiedDefaults) {
      int[] cs = getKeys();
      
      for (int i=0; i < cs.length; i++) {
          // Keys are boxed to Integer, so the map must use Integer keys. Keys of any other type
          // never match, and those values are reset.
          if (!modifiedDefaults.containsKey(new Integer(cs[i]))) {
              CSValue csValue = get(cs[i]);
              if (csValue != null) {
            	CSValue newCsValue = (CSValue)csValue.cloneObject();
      		    newCsValue.toDefault();
      		    set(cs[i],newCsValue);
              }
          }
      }
	  setReferenceObject(null);
    }
    
	public boolean isOpen() {
       return getController().isOpen(this);
    }
    public boolean isCancelable() {
       return getController().isCancelable(this);
    }
    public boolean isChangeable() {
       return getController().isChangeable(this);
    }
    public boolean isMarketOrder() {
       return getController().isMarketOrder(this);
    }

      public boolean isDeleted() {
         return getController().isDeleted(this);
      }
   
// returns the cancelable value of this order
	abstract public CSValue getCancelableValue();
     

    
    /**
     * Follows the chain of referenced orders and returns the last one.
     * If there is no referenced order this order will be returned.
     */   
    public BaseOrder getMainReferrencedOrder() {
        BaseOrder order = this;
        // The chain of referenced orders must end; a cycle would make this loop forever.
        while (order.getReferrencedOrder() != null)
           order = order.getReferrencedOrder();
        return order;
    }
    
    public String toString() {
        return super.toString();
    }
    
    public BaseOrder getReferrencedOrder() {
        return referencedOrder;
    }

    public BaseOrder breakReferrence() {
        referencedOrder = null;
        return this;
    }
    
    

    public OrderActionPath getOrderActionPath()
    {
    	return orderActionpath;
    }
    
    // source, action and form are two characters each, starting at index 2
    public void setOrderActionPath(String actionPath)
    {
    	// The string must have at least 8 characters or substring throws. For example, "00ABCDEF"
    	// gives source "AB", action "CD" and form "EF".
    	if( actionPath == null )
    		return;
    	
    	orderActionpath.setOrderSource( actionPath.substring( 2, 4 ) );
    	orderActionpath.setOrderAction( actionPath.substring( 4, 6 ) );
    	orderActionpath.setOrderForm( actionPath.substring( 6, 8 ) );
    }
    
  //returns true if all attribute  values of two order equal
    public boolean equals(Object obj) {
    	if (!(obj instanceof BaseOrder)) {
    		return false;
    	}
    	
    	BaseOrder orderImpl = (BaseOrder)obj;
    	// Only the keys of this order are compared; extra keys on the other order are not looked
    	// at.
    	int[] cs = getKeys();
    	for (int i : cs) {
    		try {
    			CSValue myValue = get(i);
    			
    			try {

    				CSValue otherValue = orderImpl.get(i);

    				// Two null values count as equal. A null on only one side counts as unequal.
    				if (myValue == null &&  otherValue == null) {
    					continue;
    				}

    				if (myValue == null ||  !myValue.equals(otherValue)) {
    					return false;
    				}
    			} 
    			catch (Exception e) {
    				logger.log(1, e);
    				return false;
    			}
    		} 
    		catch (ArrayIndexOutOfBoundsException e) {
    			// An index out of range is logged and the key is skipped, so it does not make the
    			// orders unequal. Any other exception returns false.
    			logger.log(1, e);
    		}
    		catch (Exception e) {
    			logger.log(1, e);
    			return false;
    		}

    	}
    	return true;
    }
}
