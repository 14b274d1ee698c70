/*
 * Turns a service or request name into an exception object built by reflection. A static table
 * maps a name such as MWOrdAdd to a class stem, and the stem is joined with this package's prefix
 * and the suffix Exception. The factory then calls that class's (Integer, String, List, Exception)
 * constructor. Names not in the table yield a plain ClassifiedException instead. One shared
 * instance is handed out by getInstance.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.IClassifiedExceptionFactory;
import com.brataza.util.ClassifiedException;

import java.util.Hashtable;
import java.util.List;

public class ClassifiedExceptionFactory implements IClassifiedExceptionFactory
{

    private static final Logger logger = Logger.getLogger(ClassifiedExceptionFactory.class);

    private static ClassifiedExceptionFactory instance = null;

    /**
     * Ends with a dot so that a stem and the suffix Exception can be appended directly to form a
     * fully qualified class name.
     */
    private String exceptionPackage = "com.brataza.brokerage.startrader.businessmodel.exceptions.";

    /**
     * Several names share one stem: the six MWOrd names plus MWGetMQuote and MWGetQuote all map to
     * Order. Hashtable rejects null keys, so a null name throws NullPointerException here.
     */
    private static Hashtable<String, String> exceptionNames = new Hashtable<String, String>();
    static
    {
        exceptionNames.put("FindSecurity", "FindSecurity");
        exceptionNames.put("MWPinChange", "PinChange");
        exceptionNames.put("MWPinLock", "PinLock");
        exceptionNames.put("GetPushSession", "GetPushSession");
        exceptionNames.put("ComplexLogin", "Login");
        exceptionNames.put("MWCashTurnoverInq", "Account");
        exceptionNames.put("MWInvTurnoverInq", "Account");
        exceptionNames.put("MWOrdAdd", "Order");
        exceptionNames.put("MWOrdAllInq", "Order");
        exceptionNames.put("MWOrdDetInq", "Order");
        exceptionNames.put("MWOrdInq", "Order");
        exceptionNames.put("MWOrdChange", "Order");
        exceptionNames.put("MWOrdCancel", "Order");
        exceptionNames.put("MWPinRescue", "PinRescue");
        exceptionNames.put("MWGetMessages", "GetDayMessage");
        exceptionNames.put("GetActQuote", "ActQuote");
        exceptionNames.put("MWSecurityDataInq", "GetShareData");
        exceptionNames.put("GetSecurityInfo", "GetShareNames");
        exceptionNames.put("MWGetMQuote", "Order");
        exceptionNames.put("MWGetQuote", "Order");
    }

    public static ClassifiedExceptionFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ClassifiedExceptionFactory();
        }
        return instance;
    }

    private ClassifiedExceptionFactory()
    {
    }

    /**
     * Returns false for unmapped names, even though getException still builds a plain
     * ClassifiedException for them.
     */
    public boolean supports(String name)
    {
        return exceptionNames.get(name) != null;
    }

    /**
     * The type array alone selects the constructor, so null details or a null cause are passed
     * through as nulls.
     */
    public com.brataza.util.ClassifiedException getException(String name, Integer classification,
            String detailMessage,
            java.util.List<?> details,
            Exception exception)
    {
        return createException(name, new Class[]
        { Integer.class, String.class, List.class, Exception.class }, new Object[]
        { classification, detailMessage, details, exception });
    }

    @SuppressWarnings("unchecked")
    private ClassifiedException createException(String name,
            Class[] parameterTypes,
            Object[] arguments)
    {
        String exceptionName = exceptionNames.get(name);
        // For an unmapped name, the same arguments build the base ClassifiedException; any failure
        // returns null without logging.
        if (exceptionName == null)
        {
            try
            {
                return ClassifiedException.class.getConstructor(parameterTypes).newInstance(arguments);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        else
        {
        	ClassifiedException exception = null;
            String className = "";
            try
            {
                // Example: MWPinLock maps to PinLock, giving the class name ending in
                // .PinLockException.
                className = exceptionPackage + exceptionName + "Exception";
                // The target needs a public constructor with exactly these four parameter types. A
                // missing class or constructor, a constructor that throws, or a class that is not
                // a ClassifiedException all end in the catch.
                exception = (ClassifiedException) Class.forName(className).getConstructor(parameterTypes).newInstance(arguments);
            }
            catch (Exception e)
            {
                // The failure is logged with the class name that was tried, and null is returned,
                // so callers must handle null.
                ClassifiedExceptionFactory.logger.log(4, "Could not create instnace for<" + className + ">", e);
            }
            return exception;
        }
    }
}
