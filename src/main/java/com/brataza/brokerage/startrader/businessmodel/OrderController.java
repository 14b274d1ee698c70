/*
 * Declares the order controller service: shared order-side and order-status values, level tags,
 * and the operations that verify, classify, describe, serialize and create orders. Because it
 * extends ObjectsSetChecker, OrderAttributesImpl obtains it through OSGiServices and installs it
 * as its field checker. Every CSValue constant is built by the ICSValueFactory service when the
 * interface is first initialized, so that service must be obtainable before any constant here is
 * read.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Controller for all customized Orders. Encapsulates specific behavior or
 * variation of behavior for the orders currently supported by the
 * application. An <code>OrderController</code> instance may operate on one or more
 * orders when executing its function.
 */
public interface OrderController extends ObjectsSetChecker {

    /**
     * Side values use first argument 0 and status values use 1, so the letter "S" appears both
     * here and in STATUS_STORNO, kept apart by that first argument.
     */
    public static final CSValue NO_ORDER =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0,      "-",false);
    public static final CSValue BUY_ORDER =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0,    "B",false);
    public static final CSValue SELL_ORDER =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0,   "S",false);

  // Order status
    public static final CSValue STATUS_NEW =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,     "N",false);
    public static final CSValue STATUS_EXECUTED =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,    "E",false);
    public static final CSValue STATUS_CANCELLED =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,   "C",false);
    public static final CSValue STATUS_OPEN =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,        "O",false);
    public static final CSValue STATUS_PREDEFINED =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,  "F",false);            // Predefined
    public static final CSValue STATUS_UNKNOWN =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,    "U",false);              // Unknown
    public static final CSValue STATUS_PARTIALLY_EXECUTED =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1, "P",false); // Partially executed
    public static final CSValue STATUS_CANCEL_TIMEOUT =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,   "T",false); // Cancel timeout
    /**
     * Unlike the other status codes, this one is two letters long.
     */
    public static final CSValue STATUS_CANCEL_FORCED =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,   "CF",false); // Forced cancel
    public static final CSValue STATUS_STORNO =OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(1,           "S",false);             // Storno
    
    /**
     * Plain string tags, separate from the CSValue constants that follow.
     */
    public static final String SECOND_LEVEL_OPEN_TAG = "OPEN";
    public static final String SECOND_LEVEL_CLOSED_TAG = "CLOSED";
    public static final String LOADING_IN_PROGRESS_TAG = "PROGRESS";
    public static final String FIRST_LEVEL_INACTIVE_TAG = "INACTIVE";
    
    /**
     * These four use the one-argument getCSValueObject rather than the three-argument
     * WithoutException form used above.
     */
    public static final CSValue SECOND_LEVEL_CLOSED =OSGiServices.get(ICSValueFactory.class).getCSValueObject(  396);
    public static final CSValue SECOND_LEVEL_EXPANDED =OSGiServices.get(ICSValueFactory.class).getCSValueObject(396);
    public static final CSValue LOADING_IN_PROGRESS =OSGiServices.get(ICSValueFactory.class).getCSValueObject(396);
    public static final CSValue FIRST_LEVEL_INACTIVE =OSGiServices.get(ICSValueFactory.class).getCSValueObject(396);
    

    /**
     * Retrieves the descriptor of the set of attributes which are relevant for the 
     * presentation of an order in the given view variation.
     */
    public int[] getOrderAttributes(int pViewVariation);
    
    /**
     * Verification methods report a rejected order by throwing OrderException instead of returning
     * a flag.
     */
    public void verifyForOrderAdd(BaseOrder order, boolean perform_second_level) throws OrderException;
    public void verifyForOneClickTrading(final BaseOrder order) throws OrderException;    
    /**
     * These queries answer with a boolean and declare no exception.
     */
    public boolean isChangeable(final BaseOrder order);
    public boolean isCancelable(final BaseOrder order);
    public void verifyForOrderChange(final BaseOrder order)  throws OrderException;
    public void verifyForOrderCancel(final BaseOrder order)  throws OrderException;
    public boolean isDeleted(final BaseOrder order);
    // Order query for view, whether order is a pure market order
    public boolean isMarketOrder(final BaseOrder order);

  // Order status
    public boolean isOpen(final BaseOrder order);
    /**
     * Display text for an order, as a short description and as a tooltip.
     */
    public String getShortDescription(final BaseOrder order);
    public String getToolTip(final BaseOrder order);
    /**
     * Returns the quote key the controller picks for the given order.
     */
    public IQuoteKey getPreferedQuoteKey(final BaseOrder order);
    
  /**
   * Order type checks are offered both for raw strings and for CSValue, for buy and for sell
   * alike.
   */
  public boolean isOrderTypeBuy(final String     otyp);
  public boolean isOrderTypeBuy(final CSValue otyp);
  public boolean isOrderTypeSell(final String     otyp);
  public boolean isOrderTypeSell(final CSValue otyp);
  /**
   * One overload builds a new BaseOrder from an element, the other fills an existing order in
   * place.
   */
  public BaseOrder readFromXml(Element orderElement);
  public void readFromXml(final BaseOrder order, final Element orderElement);
  /**
   * The reverse of readFromXml, creating the element within the given document; it may throw
   * DataFormatException.
   */
  public Element toXml(final BaseOrder order, final Document doc) throws DataFormatException;
    /**
     * Attribute arrays keyed by an order class such as OrderAttributes.NORMAL_CLASS, unlike
     * getOrderAttributes, which takes a view variation.
     */
    public int[] getEditableOrderAttributes(int orderClass);
    public int[] getFillOrderAttributes(int orderClass);

  /**
   * do all additional checks before adding an order
   */
  public void orderAddMTanVerify(final BaseOrder order) throws OrderException;

  /**
   * Checks a single CSValue and throws OrderException on rejection.
   */
  public void verifyMTan(final CSValue mTan) throws OrderException;
  public boolean isNormalOrder(final BaseOrder order);
  
  /**
   * Sets the order type on the given order from a string value.
   */
  public void setBaseOrdertype(final BaseOrder order, final String value);  
  public String toWhiteLabelDateString(GregorianCalendar pDate);    
  public CSValue getUserDefaultValidityDate();
  
  /**
   * Returns a boolean yet can also throw OrderException, so callers must handle both outcomes.
   */
  public boolean verify(ICSValue pICSValue) throws OrderException;
  /**
   * OrderAttributesImpl.toString passes its order class with the suffix "_CLASS" here to get a
   * readable name.
   */
  public String getFieldNameByIndex(int pIndex, String pSuffix);
  
  /* ---------------------------------------------------------------------------
   * Order factory
   * ---------------------------------------------------------------------------
   */
  public Order createDefaultOrder();
  /**
   * Factory methods return Order, so callers get the extended interface with
   * getAssuredSecurityCodeType.
   */
  public Order createUserDefaultOrder();
  public Order createOrder();
  
}
