/*
 * Holds a request type and a map of parameters keyed by Integer. A request is built either from a
 * numeric type or by parsing a text request through MdalRequestParser, which fills the parameters
 * by calling back into addParameter before it returns the type. Parameter ids are boxed through a
 * shared cache that grows as needed, so each id maps to one stored Integer object.
 */
package com.brataza.mdal.backend;

import com.brataza.lib.data.logservice.Logger;

import java.util.HashMap;

public class MdalRequest implements MdalConstants
{
    static final Logger          logger       = Logger.getLogger(MdalRequest.class.getName());

    private static Integer [] integerCache = new Integer[10];
    int requestType;
    HashMap parameters = new HashMap();
    
    public MdalRequest(String requestString)
        throws MdalRequestParseException
    {
        // The parser calls addParameter on this half-built object, which works because the
        // parameters map is already created by its field initializer.
        this.requestType = MdalRequestParser.parseRequest(this, requestString);
    }
    
    public MdalRequest(int requestType)
    {
        this.requestType = requestType;
    }
    public void addParameter(int param, Object value)
    {
        parameters.put(toCachedInteger(param), value);
    }
    
    public int getRequestType()
    {
        return requestType;
    }
    
    public Object getParameter(int param)
    {
        return parameters.get(toCachedInteger(param));
    }
    
    HashMap getParameters()
    {
        return parameters;
    }
    /**
     * Synchronized because the shared array can be swapped for a larger copy. For example, id 26
     * with a cache of length 10 grows the cache to length 36, copies the old entries, then creates
     * and stores the Integer for 26.
     */
    private static synchronized Integer toCachedInteger(int param)
    {
        Integer result = null;
        try
        {
            result = integerCache[param];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            Integer newCache[] = new Integer[param+10];
            System.arraycopy(integerCache, 0, newCache, 0, integerCache.length);
            integerCache = newCache; 
        }
        if (result == null)
        {
            result = new Integer(param);
            integerCache[param] = result;
        }
        return result;
    }

    public static void main(String [] args)
    {
        try
        {
            // The text before the first colon is looked up as the request type. The rest is split
            // on semicolons into key=value pairs.
            MdalRequest test = new MdalRequest("Action=FirstLevelQuotes:Code=710000;CodeType=WKN;StockExchange=ETR");

            logger.log(4, test.toString());
    
        }
        catch (MdalRequestParseException e)
        {
            logger.log(1, e);
        }
    
    }
}
