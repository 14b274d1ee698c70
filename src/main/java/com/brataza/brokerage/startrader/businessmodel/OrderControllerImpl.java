/*
 * Supplies the shared order-controller behaviour: per-class attribute key tables, checks on orders
 * before add, change, cancel and one-click trading, XML reading and writing of order values, and
 * status and buy/sell tests. A static block joins the default triples and passes them to
 * initAttributes, which appends to three static tables indexed by class code; subclasses can call
 * init again to add keys. loadService must run before the change and cancel checks, because it
 * builds the shared exceptions they throw. The checking helpers share one convention: true means
 * the value is missing, false means it is present and valid, and an OrderException means it is
 * present but invalid.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.IEncrypterService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class OrderControllerImpl 
    extends AbstractOSGiService
        implements OrderController {

    private static Logger LOGGER = Logger.getLogger(OrderControllerImpl.class.getName());


    protected final static int YES = 1;
    protected final static int NO  = 0;      

    /**
     * Built once in loadService and thrown as shared instances. Until then they are null, and
     * throwing one raises NullPointerException instead.
     */
    protected static OrderException ORDER_ADD_UNDEFINED_VALUE;
    protected static OrderException ORDER_DELETE_UNDEFINED_VALUE;
    protected static OrderException ORDER_CHANGE_UNDEFINED_VALUE;

    /**
     * Indexed by order class code, and each row holds attribute keys in the order they were added.
     * The editable and fill tables keep the subset whose flags are YES. They start empty, so the
     * first init has nothing to append to.
     */
    private static int[][] orderAttributes                  = new int[0][0];
    private static int[][] editableOrderAttributes          = new int[0][0];
    private static int[][] fillOrderAttributes          	= new int[0][0];
    
    static {        
        // triples of: attribute key, editable flag, fill flag
        Object[] defaultOrderEntryAttributes = {
                new int[] {
                    3,      YES, YES,
                    119,    YES, NO,
                    20,     NO,  NO,
                    122,    NO,  NO,
                    17,     NO,  NO,
                    1,      NO,  NO,
                    4,      YES, YES,
                    111,    NO,  NO,
                    12,     NO,  NO,
                    15,     NO,  NO,
                    120,    YES, NO,
                    13,     NO,  NO,
                    0,      YES, YES,
                    383,    YES, YES,
                    56,     YES, YES,
                    57,     YES, YES,
                    19,     YES, YES,
                    8,      YES, YES,
                    18,     YES, NO,
                    21,     YES, NO,
                    384,    YES, YES,
                    385,    YES, YES,
                    386,    YES, YES,
                    387,    YES, YES,
                    388,    YES, YES,
                    389,    YES, YES,
                    391,    YES, YES,
                    7,      YES, YES,
                    11,     NO,  NO
                }
        };
        // Rows 0 to 2 all get the default list and row 3 is empty. Code 3 therefore yields empty
        // arrays, and codes from 4 up throw ArrayIndexOutOfBoundsException in the getters.
        init(new Object[][] {
        		defaultOrderEntryAttributes,
        		defaultOrderEntryAttributes,
        		defaultOrderEntryAttributes,
        		new Object[0]
    		});
    }


    /**
     * ResourceManager is listed as required because loadService reads its localized messages.
     */
    protected void initService(BundleContext bundleContext) {
    	setRequiredServices(new Class[] {
    			ICSValueFactory.class,
    			ResourceManager.class
    		});
    	setProvidedServices(new Class[] {
    			OrderController.class
    		});
    }


    protected void loadService() {
        
        ResourceManager resourceManager = OSGiServices.get(ResourceManager.class);
        
        // The messages are fixed when the service loads and are reused on every throw.
        ORDER_ADD_UNDEFINED_VALUE 						= new OrderException(	
	        															OrderException.USER_ERROR,
	        															resourceManager.getLocalizedString("orderAddUndefinedValues", new Object[0]));
		ORDER_DELETE_UNDEFINED_VALUE 					= new OrderException(	
		        														OrderException.USER_ERROR,
		        														resourceManager.getLocalizedString("orderDeleteUndefinedValues", new Object[0]));
		ORDER_CHANGE_UNDEFINED_VALUE               		= new OrderException(	
		        														OrderException.USER_ERROR,
		        														resourceManager.getLocalizedString("orderChangeUndefinedValues", new Object[0]));
	        														
		// The first failing setValue is logged and skips the rest, but loading still goes on to
		// the superclass.
		try {
			SECOND_LEVEL_CLOSED.setValue("CLOSED");
			
			SECOND_LEVEL_EXPANDED.setValue("OPEN");
			
			LOADING_IN_PROGRESS.setValue("PROGRESS");
			
			FIRST_LEVEL_INACTIVE.setValue("INACTIVE");
			
		} catch (CSValueException e) {
			
			LOGGER.log(1, e);
			
		}
		
		super.loadService();
		
	}

	
	/**
	 * Each row of the argument is a list of int arrays of triples. They are joined end to end
	 * before initAttributes splits them; for example, arrays of 6 and 3 ints become one row of 9.
	 * The call adds to the existing tables rather than replacing them.
	 */
	protected static void init(Object[][] attributes) {

		int[][] sortedAttributes = new int[attributes.length][];

		for (int i = 0; i < attributes.length; i++) {
			
			int length = 0;

			for (int j = 0; j < attributes[i].length; j++) {
				
				length += ((int[])attributes[i][j]).length;
				
			}

			sortedAttributes[i] = new int[length];

			int offset = 0;

			for (int j = 0; j < attributes[i].length; j++) {
				
				int[] row = (int[])attributes[i][j];
				
				System.arraycopy(row, 0, sortedAttributes[i], offset, row.length);

				offset += row.length;
				
			}
			
		}
		
		initAttributes(sortedAttributes);

	}
	
	
	/**
	 * Returns a copy of src with length zeroed slots at the end, or a fresh array of that length
	 * when src is null. Callers then fill the new tail.
	 */
	private static int[] extend(int[] src, int length) {
		
		int[] dest = null;
		
		if(src != null) {
			dest = new int[src.length + length];
			System.arraycopy(src, 0, dest, 0, src.length);
		} else {
			dest = new int[length];
		}

		return dest;
	}	

	
	/**
	 * Builds the new tables in locals and publishes them only at the end. A failure, such as a row
	 * whose length is not a multiple of 3, is therefore logged and leaves the previous tables
	 * untouched. The result has as many rows as the argument, so old rows past that count are not
	 * carried over. Duplicate keys are kept.
	 */
	private static void initAttributes(int[][] attributes) {
		
		try {
		
			int[][] sortedOrderAttributes 			= new int[attributes.length][];
			int[][] sortedEditableOrderAttributes 	= new int[attributes.length][];
			int[][] sortedFillOrderAttributes		= new int[attributes.length][];
			
			int editableIndex = 0, fillIndex = 0, lastIndex = 0;
		
			for(int i = 0; i < attributes.length; i++ ) {
				
				int editableCount = 0, fillCount = 0, len = attributes[i].length/3;
				
				sortedOrderAttributes[i] = extend(i < OrderControllerImpl.orderAttributes.length? OrderControllerImpl.orderAttributes[i] : null, len);
				
				// Writing starts at the old row length. For example, an old row of 29 extended by
				// 5 has length 34, and new keys go in from index 29.
				lastIndex = sortedOrderAttributes[i].length - len;

				// The first pass writes every key and counts the flags, so the editable and fill
				// rows can be sized before the second pass fills them.
				for(int j = 0; j < attributes[i].length; j += 3) {

					sortedOrderAttributes[i][lastIndex++] = attributes[i][j];
					
					// Only the value YES counts as set; any other flag value counts as no.
					if(attributes[i][j+1] == YES)
						editableCount++;
					if(attributes[i][j+2] == YES)
						fillCount++;
					
				}
				
				sortedEditableOrderAttributes[i] = extend(i < OrderControllerImpl.editableOrderAttributes.length? OrderControllerImpl.editableOrderAttributes[i] : null, editableCount);
				sortedFillOrderAttributes[i] = extend(i < OrderControllerImpl.fillOrderAttributes.length? OrderControllerImpl.fillOrderAttributes[i] : null, fillCount);
			
				editableIndex = sortedEditableOrderAttributes[i].length - editableCount; 
				fillIndex = sortedFillOrderAttributes[i].length - fillCount; 
				
				for(int j = 0; j < attributes[i].length; j += 3) {
					
					if(attributes[i][j+1] == YES)
						sortedEditableOrderAttributes[i][editableIndex++] = attributes[i][j];
					if(attributes[i][j+2] == YES)
						sortedFillOrderAttributes[i][fillIndex++] = attributes[i][j];
				
				}

			}
			
			OrderControllerImpl.orderAttributes 			= sortedOrderAttributes;
			OrderControllerImpl.editableOrderAttributes 	= sortedEditableOrderAttributes;
			OrderControllerImpl.fillOrderAttributes 		= sortedFillOrderAttributes;
			
		} catch(Exception e) {
			
			LOGGER.log(1, e);
			
		}

	}


	/**
	 * Returns the stored array itself, so a caller that writes into it changes the table for every
	 * user. code must be a valid row index.
	 */
	public int[] getOrderAttributes(int code) {
		
		return orderAttributes[code];
		
	}
	

	public int[] getEditableOrderAttributes(int code) {
		
		return editableOrderAttributes[code];
		
	}


	public int[] getFillOrderAttributes(int code) {
	
		return fillOrderAttributes[code];
		
	}

	
	/**
	 * Bridges the generic listener call to the typed hook. A source that is not OrderAttributes,
	 * or a value that is not a CSValue, throws ClassCastException.
	 */
	public boolean checkBeforeChange(ObjectsSet source, int index, Object newValue) {
	
		return checkBeforeChange((OrderAttributes)source, index, (CSValue)newValue);
	
	}


	/**
	 * By default every change is allowed; subclasses override this to refuse one.
	 */
	protected boolean checkBeforeChange(final OrderAttributes source, final int index, final CSValue newValue) {
		
		return true;
		
	}

	
	public void valueChanged(ObjectsSet source, int index, Object newValue) {
	
		valueChanged((OrderAttributes)source, index, (CSValue)newValue);
	
	}


	protected void valueChanged(final OrderAttributes source, final int index, final CSValue newValue) {
	}

	
	public void verifyForOrderAdd(BaseOrder order, boolean oneClick) throws OrderException {
	}
	

	public void orderAddMTanVerify(BaseOrder order) throws OrderException {
	}

	
	/**
	 * Only order class 0 is checked; other classes pass. It throws when a limit order lacks its
	 * limit or when key 13 is missing. A present but invalid value throws from verify with that
	 * value's own message.
	 */
	public void verifyForOrderChange(BaseOrder order) throws OrderException {
	
		switch(order.getOrderClass()) {
			
			case 0:
				
				if(verifyLimit(order) || verify(order, 13))
					throw ORDER_CHANGE_UNDEFINED_VALUE;
				
				break;
		}
	
	}


	/**
	 * Key 13 must be present for every order class.
	 */
	public void verifyForOrderCancel(BaseOrder order) throws OrderException {
	
		if(verify(order, 13))
			throw ORDER_DELETE_UNDEFINED_VALUE;
	
	}

	
	/**
	 * Every empty amount ends in the same message. A missing value arrives here through the true
	 * result, while a blank or zero value is thrown inside verifyAmount using this key.
	 */
	public void verifyForOneClickTrading(BaseOrder order) throws OrderException {
		
		if(verifyAmount(order, "one.click.trading.quantity.empty"))
			throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("one.click.trading.quantity.empty", new Object[0]));
		
	}


	protected boolean verify(BaseOrder order, int key) throws OrderException {

		return verify(order.get(key));
		
	}


	/**
	 * Both a null reference and a value flagged as null count as missing.
	 */
	protected final boolean checkForNull(ICSValue value) {
		
		return (value == null) || (value.isNull());
			
	}

	
	public boolean verify(ICSValue value) throws OrderException {

		return verify(value, null);
		
	}

	
	/**
	 * A missing value returns true without running verify. A failing verify throws an
	 * OrderException carrying the localized errorKey text, or the CSValueException message when
	 * errorKey is null.
	 */
	protected final boolean verify(ICSValue value, String errorKey) throws OrderException {

		if(checkForNull(value))
			return true;

		try {
			
			value.verify();
			
		} catch(CSValueException e) {
			
			if(errorKey != null)
				throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString(errorKey, new Object[0]));
			else
				throw new OrderException(OrderException.USER_ERROR, e.getMessage());

		}

		return false;
	}


	/**
	 * A missing value is never treated as default.
	 */
	protected boolean isDefault(CSValue value) {

		if(checkForNull(value))
			return false;
		
		if(value.getSystemValue().equals(value.getDefaultValue()))
			return true;
		else
			return false;

	}


	protected boolean isDefault(BaseOrder order, int key) {
		
		return isDefault(order.get(key));
		
	}


	protected boolean verify(BaseOrder order, int key, String errorKey) throws OrderException {
	
		return verify(order.get(key), errorKey);
	
	}

	
	protected boolean checkForNull(BaseOrder order, int key) {
		
		return checkForNull(order.get(key));
		
	}


	protected boolean verifyLimit(BaseOrder order) throws OrderException {
		
		return verifyLimit(order, null);
		
	}

	
	/**
	 * Applies only when key 383 holds L, in either case, and key 383 must be non-null. For a limit
	 * order, a missing key 384 returns true. A non-blank limit that parses to 0, such as 0 or
	 * 0.00, throws. A blank limit returns false without further checks, and any other limit goes
	 * through verify.
	 */
	protected boolean verifyLimit(BaseOrder order, String errorKey) throws OrderException {
		
		if(order.get(383).getSystemValue().equalsIgnoreCase("L")) {
			
			CSValue limit = order.get(384);
	          
			if(checkForNull(limit))
				return true;
		
			if(!limit.getLocalizedValue().equals("") && 
				limit.toDouble() == 0) {

				// The entered text is passed as the message argument so WrongLimit can show it.
				String[] args = { limit.getLocalizedValue() };
				
				if(errorKey != null)
					throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString(errorKey, new Object[0]));
				else
					throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongLimit", args));
			}

			if(!limit.getLocalizedValue().equals(""))
				verify(limit);
			
		}

		return false;
	}
	

	protected boolean verifyOrderType(BaseOrder order) throws OrderException {
		
		return verifyOrderType(order, null);
		
	}

	
	/**
	 * A missing key 0 returns true. A system value of - throws with errorKey or NoBuySell, and any
	 * other value returns false without further checks.
	 */
	protected boolean verifyOrderType(BaseOrder order, String errorKey) throws OrderException {
	
		CSValue orderType = order.get(0);

		if(checkForNull(orderType))
			return true;
		
		if(orderType.getSystemValue().equals("-")) {

			if(errorKey != null)
				throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString(errorKey, new Object[0]));
			else
				throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("NoBuySell", new Object[0]));

		}
		
		return false;
	}


	/**
	 * When the session needs no individual TAN, this returns false and key 11 is never read.
	 */
	public boolean verifyTan(BaseOrder order) throws OrderException {
		
		if(OSGiServices.get(Session.class).isIndividualTanRequired()) {
		
			return(verify(order, 11, "WrongTanLength"));
			
		}
		
		return false;
		
	}

	
	/**
	 * Throws WrongTanLength when a TAN is required and missing. An invalid TAN also throws with
	 * that key, from inside verify.
	 */
	public void verifyMTan(CSValue tan) throws OrderException {
		
		if(OSGiServices.get(Session.class).isIndividualTanRequired() && 
			(verify(tan, "WrongTanLength"))){
			
			throw new OrderException(
						OrderException.USER_ERROR,
						OSGiServices.get(ResourceManager.class).getLocalizedString("WrongTanLength", new Object[0]));

		}
		
	}

	
	/**
	 * Builds the key from values 56, 57 and 8. Any failure, including a missing service, yields
	 * null, which callers must handle.
	 */
	public IQuoteKey getPreferedQuoteKey(BaseOrder order) {

		try {			
			
			return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(order.get(56), 
																						   order.get(57), 
																						   order.get(8));
		
		} catch(Exception e) {

			return null;
			
		}
	}

	
	/**
	 * Returns true only when key 3 is missing. A blank or zero amount throws. Otherwise verify
	 * runs and either returns false or throws; for example, 0 throws NoAmount, while 100 that
	 * passes verify returns false.
	 */
	protected boolean verifyAmount(BaseOrder order, String errorKey) throws OrderException {
	
		CSValue amount = order.get(3);

		if(checkForNull(amount))
			return true;
			
		if(amount.getLocalizedValue().equals("") || amount.toDouble() == 0 )
				
			if(errorKey != null)
				throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString(errorKey, new Object[0]));
			else
				throw new OrderException(OrderException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("NoAmount", new Object[0]));
			
		else	
			return verify(amount);

	}



	protected boolean verifyAmount(BaseOrder order) throws OrderException {

		return verifyAmount(order, null);
		
	}
	

	/**
	 * A missing or non-numeric OrderClass attribute leaves the class at 0. Any failure while
	 * building the order is logged and gives null.
	 */
	public BaseOrder readFromXml(Element data) {
		
		try {
			
			int orderClass = 0;
			
			try {
			
				orderClass = Integer.parseInt(data.getAttribute("OrderClass"));
			
			} catch(Exception e) {
				
			}
		
			BaseOrder order = new OrderImpl(orderClass);
			
			readFromXml(order, data);

			return order;
			
		} catch(Exception e) {
			
			LOGGER.log(1, e);
			
		}
		
		return null;
	}


	/**
	 * Finds the direct child whose name is the factory's field name for key and decrypts its text.
	 * Returns null when no such child exists.
	 */
	protected String getValue(NodeList nl, int key) {
		
		String value = null;		   
		
		IEncrypterService encrypter = OSGiServices.get(IEncrypterService.class);
		   
		Element element = getNode(nl, OSGiServices.get(ICSValueFactory.class).getAdaptedFieldNameByIndex(key));
		
		if(element != null)
			value = encrypter.decrypt(getValue(element));
		
		return value;
		
	}


	protected void readOldValuesFromXml(BaseOrder order, NodeList nl) {
		
	}

	
	/**
	 * Reads only the keys the order already reports from getKeys, and a key with no matching child
	 * keeps its current value. Afterwards readOldValuesFromXml receives the same node list as a
	 * hook, which is empty by default.
	 */
	protected void readValuesFromXml(BaseOrder order, NodeList nl) {

		String value = null;		   
		
		IEncrypterService encrypter = OSGiServices.get(IEncrypterService.class);
		   
		int[] orderAttributes = order.getKeys();
		
		for(int i = 0; i < orderAttributes.length; i++) {
			
			Element element = getNode(nl, OSGiServices.get(ICSValueFactory.class).getAdaptedFieldNameByIndex(orderAttributes[i]));
		   
			if(element != null) {
				
				value = encrypter.decrypt(getValue(element));	
				
				setOrderValue(order, orderAttributes[i], value);	 
				
			}
			
		}	

		readOldValuesFromXml(order, nl);		   
		
	}

	
	/**
	 * Every value read from XML enters the order here, so subclasses can convert or filter values
	 * at this one point.
	 */
	protected void setOrderValue(BaseOrder order, int key, String value) {
	
		order.setValue(key, value);
		
	}

	
	/**
	 * Failures are logged, and values set before the failure stay in the order.
	 */
	public void readFromXml(BaseOrder order, Element data) {
		
		try {
		
			readValuesFromXml(order, data.getChildNodes());
			
		} catch(Exception e) {
			
			LOGGER.log(1, e);
			
		}
		
	}

	
	/**
	 * Writes OrderClass, then one child for each non-missing key, named by the factory and holding
	 * the encrypted system value; readValuesFromXml reads the same names back. A failure part way
	 * through is logged, and the partly filled element is still returned.
	 */
	protected Element toXml(BaseOrder order, Document doc, String nodename) throws DataFormatException {

		CSValue value = null;

		Element orderElement = doc.createElement(nodename);

		try {
			
			//set order class attribute
			orderElement.setAttribute("OrderClass", String.valueOf(order.getOrderClass()));
			
			IEncrypterService encrypter = OSGiServices.get(IEncrypterService.class);
			
			int[] orderAttributes = order.getKeys();
			
			for(int i = 0; i < orderAttributes.length; i++) {

				value = order.get(orderAttributes[i]);
				 
				if(!CSValueHelper.checkForNull(value))
					addElement(doc, orderElement, OSGiServices.get(ICSValueFactory.class).getAdaptedFieldNameByIndex(orderAttributes[i]), encrypter.encrypt(value.getSystemValue()));

			}			
			
		} catch(Exception e) {
			
			LOGGER.log(1, e);
			
		}

		return orderElement;
	}
	

	/**
	 * createDefaultOrder and createUserDefaultOrder differ only in the flag passed to
	 * readDefaultConfiguration; createOrder applies no defaults.
	 */
	public Order createDefaultOrder() {
		
		Order order = (Order) ClassResolver.getObject(OrderImpl.class,false);
		
		order.readDefaultConfiguration(false);

		return order;
		
	}

	
	public Order createUserDefaultOrder() {
		
		Order order = (Order) ClassResolver.getObject(OrderImpl.class,false);
		
		order.readDefaultConfiguration(true);
		
		return order;
		
	}
	
	public Order createOrder() {
		
		return (Order) ClassResolver.getObject(OrderImpl.class);
		
	}

	public Element toXml(BaseOrder order, Document doc) throws DataFormatException {

		return toXml(order, doc,"ORDER");
		
	}

	/**
	 * Scans only the given nodes, not their descendants, and skips text and other non-Element
	 * nodes. Returns the first Element whose name matches exactly, or null.
	 */
	protected Element getNode(NodeList nl, String nodeName) {
		
		Element nodeValue = null;

		for(int i = 0; i < nl.getLength(); i ++) { 
		 	
			if(nl.item(i) instanceof org.w3c.dom.Element){	     	    
				
				if((((org.w3c.dom.Element)nl.item(i)).getNodeName()).compareTo(nodeName) == 0) {
							
					nodeValue = (Element) nl.item(i);
					
					break;
					
				}
					
			}

		} 
		
		return nodeValue;
		
	}

	
	/**
	 * The element must have a child node. addElement attaches an element only when its text is
	 * non-empty, so the elements toXml writes meet this.
	 */
	protected String getValue(Element element) {
		
		return element.getFirstChild().getNodeValue();
		
	}


	/**
	 * Returns null for a null or empty name. With empty text the element is created and returned
	 * but never attached to parent, so missing values leave nothing in the output.
	 */
	protected Element addElement(Document xmlDoc, Element parent, String name, String text) {
		   
		Element element = null;
		
	    if(name != null && name.length() > 0) {
	     
	    	element = xmlDoc.createElement(name);
	        
	    	if(text != null && text.length() > 0) {
	    		element.appendChild(xmlDoc.createTextNode(text));
	           
	    		parent.appendChild(element);
	       
	        }

	    }
	    
	    return element;

	}
	
	
	/**
	 * Builds a key 7 value from the configuration's validityDate entry.
	 */
	public CSValue getUserDefaultValidityDate() {
		
	    return OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(7, (String)OSGiServices.get(BusinessModelConfiguration.class).getValue("validityDate"), false);
	    
	}

	
	/**
	 * Formats year, month and day separated by dashes, with month and day padded to two digits and
	 * the year unpadded. Calendar.MONTH counts from 0, so index 2 prints as 03, and day 5 prints
	 * as 05. A null calendar gives an empty string.
	 */
	public String toWhiteLabelDateString(GregorianCalendar calendar) {

		StringBuffer s = new StringBuffer();
		
		if(calendar != null) {
			
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			s.append(Integer.toString(year));
			s.append("-");
			
			if(month < 10)
				s.append("0");
				
			s.append(Integer.toString(month));
			s.append("-");

			if(day < 10)
				s.append("0");

			s.append(Integer.toString(day));
			
		}
		
		return s.toString();
	}


	public String getShortDescription(BaseOrder order) {
	
		return order.toString();
	}

	public String getToolTip(BaseOrder order){
		return order.toString();
	}

	/**
	 * Null is never open. A non-null order must be an Order, or the cast throws
	 * ClassCastException.
	 */
	public boolean isOpen(BaseOrder order) {
		
		if (null != order) {
			
			return isSimpleOrderOpen((Order) order);
			
		} 
		return false;
	}
	
	/**
	 * Counts as triggered only when key 390 reads exactly 1.
	 */
	public boolean isTriggered(BaseOrder item) {
		
		return "1".equals(item.getValue(390));
		
	}

	public boolean isCancelable(BaseOrder order) {
		
		return isOpen(order);
		
	}
	
	protected boolean isSimpleOrderOpen(Order order) {
	
		return order.get(1).equals(STATUS_OPEN);
		
	}

	/**
	 * An open order whose key 0 is FC cannot be changed.
	 */
	public boolean isChangeable(BaseOrder order) {
		
		return isOpen(order) && !order.getValue(0).equals("FC");
		
	}

	/**
	 * True for any present status other than unknown, new and predefined; a missing status gives
	 * false.
	 */
	public boolean isMarketOrder(BaseOrder order) {
		
		CSValue status = order.get(1);
		
		if(status != null && !status.isNull())
			return !status.equals(STATUS_UNKNOWN) && 
			       !status.equals(STATUS_NEW) && 
			       !status.equals(STATUS_PREDEFINED);
		
		return false;
		
	}

	public boolean isDeleted(BaseOrder order) {

		return false;
		
	}

	public boolean isNormalOrder(BaseOrder order) {
		
		return true;
		
	}

	/**
	 * An empty value counts as neither buy nor sell.
	 */
	public boolean isOrderTypeBuy(CSValue orderType) {
		
		if(CSValueHelper.checkForEmpty(orderType))
            return false;
	    
		return isOrderTypeBuy(orderType.getSystemValue());
		
	}

	
	/**
	 * B, SC and FC count as buy, S and ST count as sell, and anything else, including null, is
	 * neither.
	 */
	public boolean isOrderTypeBuy(String orderType) {
		
		return "B".equals(orderType) ||
			   "SC".equals(orderType) ||
               "FC".equals(orderType);

	}

	
	public boolean isOrderTypeSell(CSValue orderType) {
		
		if(CSValueHelper.checkForEmpty(orderType)) 
		    return false;
		
		return isOrderTypeSell(orderType.getSystemValue());
	}

	
	public boolean isOrderTypeSell(String orderType) {
		
		return "S".equals(orderType) ||
			   "ST".equals(orderType);

	}

	
	/**
	 * Writes key 0 only when the new type changes side, and a type on neither side is always
	 * written. For example, current SC with new B keeps SC, while current B with new S sets S.
	 */
	public void setBaseOrdertype(BaseOrder order, String orderType){
		
	    if((isOrderTypeSell(orderType) && isOrderTypeSell(order.getValue(0))) || 
	       (isOrderTypeBuy(orderType) && isOrderTypeBuy(order.getValue(0))))
	        return; 
	    else 
	        order.setValue(0, orderType);
	   
	}
	/**
	 * returns the field name associated with the given order attribute index, or null
	 * if no field was found which match the given criteria
	 */
	public String getFieldNameByIndex(int index, String substring){
		String currentFieldName = null;
		try {
			// Reads each int field declared on BaseOrder without an instance. Returns the first
			// field whose value equals index and whose name contains substring; a matching value
			// with a non-matching name resets the result and the search goes on.
			Field[] fields = com.brataza.brokerage.startrader.businessmodel.BaseOrder.class.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if ((fields[i].getType() == Integer.TYPE) && (fields[i].getInt(null) == index)) {
					currentFieldName = fields[i].getName();
					if (-1 < currentFieldName.indexOf(substring)){
						return currentFieldName;
					}
					currentFieldName = null;
				}
			}
		} catch (Exception e) {
			// stop searching and return the current result
		}
		// Any exception ends the search. If reading a value fails, the result is null. A null
		// substring fails only after the name is set, so the first field with that value is
		// returned.
		return currentFieldName;
	}
}
