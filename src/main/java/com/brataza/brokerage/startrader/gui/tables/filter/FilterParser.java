/*
 * FilterParser turns Filter trees into colon-separated strings and parses them back. The toString
 * overloads write a type name, a colon and the filter's argument; And and Or filters recurse into
 * both children, and parseFilter reverses this by splitting off the type before the first colon.
 * getParser lazily creates one shared instance. Compare and Items filters depend on the model and
 * column stored by setFilterConstantParameters, so that call must come before parsing strings that
 * need them.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.brokerage.startrader.util.FormatException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.ParseTokenizer;
import com.brataza.util.SVector;

import java.lang.reflect.Constructor;

/**
 * This class parses Filter objects from a String representation
 * and vice versa
 */
public class FilterParser
{
	static Logger logger = Logger.getLogger(FilterParser.class.getName());
    /**
     * Shared instance returned by getParser. It stays null until the first getParser call, and
     * setParser can replace it.
     */
    private static FilterParser parser = null;
    static Class[] stringParamTypes = {String.class};
    /**
     * Stays null unless setFilterConstantParameters is called. While null, compare constants are
     * built reflectively from the class name in the string.
     */
    private FilterModel filterModel = null;
    private int filterConstantColumn;

    public static FilterParser getParser()
    {
    	if(parser == null)
    		initParser();
        return parser;
    }

    /**
     * Although this is an instance method, it replaces the static instance that every later
     * getParser call returns.
     */
    public void setParser(FilterParser newParser)
    {
        parser = newParser;
    }

    static void initParser()
    {
        parser = new FilterParser();
    }

    /**
    * Attaches the FilterParser to a FilterModel and ColumnFilter to properly instantiate
    * objects which need the model (i.e. ItemsFilter)
    */
    public void setFilterConstantParameters(FilterModel fc, int column)
    {
        // These values persist across parse calls until they are set again, so parsing for another
        // column needs a new call first.
        filterModel = fc;
        filterConstantColumn = column;
    }

    public String toString(Filter f)
    {
        // The first matching instanceof test wins, so a subtype must be tested before its
        // supertype. Filters matching none of the tests fall back to their own toString.
        if(f instanceof OrFilter)
            return toString((OrFilter)f);
        if(f instanceof AndFilter)
            return toString((AndFilter)f);
        if(f instanceof PatternFilter)
            return toString((PatternFilter)f);
        if(f instanceof CompareFilter)
            return toString((CompareFilter)f);
        if(f instanceof EnumerationItemsFilter)
            return toString((EnumerationItemsFilter)f);
        if(f instanceof ItemsFilter)
            return toString((ItemsFilter)f);        
        if(f instanceof TimePeriodFilter)
            return toString((TimePeriodFilter)f);
        if(f instanceof NoFilter)
            return "NoFilter";
        return f.toString();
    }

    public String toString(PatternFilter f)
    {
        return "PatternFilter:" + f.getArgument();
    }

    public String toString(CompareFilter f)
    {
        StringBuffer sb = new StringBuffer("CompareFilter:");
        // The codes 1 to 6 mirror those in parseCompareFilter. A code outside that range appends
        // no name, and parseCompareFilter would then read the class name as the type. Example:
        // type 2 with an Integer argument 5 gives "CompareFilter:Greater:java.lang.Integer:5".
        switch(f.getType())
        {
            case 1:
                sb.append("Equals:");
                break;
            case 2:
                sb.append("Greater:");
                break;
            case 3:
                sb.append("Lower:");
                break;
            case 4:
                sb.append("GreaterEquals:");
                break;
            case 5:
                sb.append("LowerEquals:");
                break;
            case 6:
                sb.append("NotEquals:");
                break;
        }
        // The class name is stored so that parsing without a model can rebuild the constant
        // through a String constructor.
        sb.append(f.comp.getClass().getName()).append(':');
        sb.append(f.getArgument());
        return sb.toString();
    }

    public String toString(AndFilter f)
    {
        // Both children pass through prepare so that getTokens in parseAndFilter can split the
        // text back into the two child strings.
        ParseTokenizer pt = new ParseTokenizer(':');
        return new StringBuffer("AndFilter:").
                append(pt.prepare(toString(f.first))).
                append(':').
                append(pt.prepare(toString(f.second))).
                toString();
    }

    public String toString(OrFilter f)
    {
        ParseTokenizer pt = new ParseTokenizer(':');
        return new StringBuffer("OrFilter:").
                append(pt.prepare(toString(f.first))).
                append(':').
                append(pt.prepare(toString(f.second))).
                toString();
    }

    public String toString(ItemsFilter f)
    {
        return "ItemsFilter:" + f.getArgument();
    }

     public String toString(EnumerationItemsFilter f)
    {
        return "EnumerationItemsFilter:" + f.getArgument();
    }

    public String toString(TimePeriodFilter f)
    {
        return "TimePeriodFilter:" + f.getArgument();
    }

    public Filter parseAndFilter(String s)
    throws FormatException
    {
        ParseTokenizer pt = new ParseTokenizer(':');
        // Tokens 0 and 1 are the serialized children, and each is parsed recursively.
        SVector args = pt.getTokens(s);
        Object o1 = args.elementAt(0);
        Filter filter1 = parseFilter(o1.toString());
        Object o2 = args.elementAt(1);
        Filter filter2 = parseFilter(o2.toString());
        return new AndFilter(filter1 , filter2);
    }

    public Filter parseOrFilter(String s)
    throws FormatException
    {
        ParseTokenizer pt = new ParseTokenizer(':');
        SVector args = pt.getTokens(s);
        Object o1 = args.elementAt(0);
        Filter filter1 = parseFilter(o1.toString());
        Object o2 = args.elementAt(1);
        Filter filter2 = parseFilter(o2.toString());
        return new OrFilter(filter1 , filter2);
    }

    public Filter parseCompareFilter(String s)
    {
        // The input has the form "Type:ConstantClass:Constant". A missing colon makes substring
        // throw StringIndexOutOfBoundsException, which parseFilter turns into a FormatException.
        int delim1 = s.indexOf(':');
        String sFilterType = s.substring(0, delim1);
        int delim2 = s.indexOf(':', delim1 + 1);
        String sConstantType = s.substring(delim1 + 1, delim2);
        String sConstant = "";
        try
        {
            // The result is empty when nothing follows the second colon. Example:
            // "Equals:java.lang.String:" gives "".
            sConstant = s.substring(delim2 + 1, s.length());
        }
        catch (ArrayIndexOutOfBoundsException abe)
        {
        	// empty arguments
        }
        try
        {
            Comparable arg;
            String args[] = {
                sConstant
            };
            // With a model set, the model parses the constant for the stored column, and the class
            // name in the string is ignored.
            if(filterModel != null)
            {
                arg = filterModel.createConstant(args[0], filterConstantColumn);
            } else
            {
                // Otherwise the named class must offer a public constructor that takes a single
                // String.
                Class constantClass = Class.forName(sConstantType);
                Constructor constructor = constantClass.getConstructor(stringParamTypes);
                arg = (Comparable)constructor.newInstance(args);
            }
            // An unknown comparison name falls through to return null. Construction errors are
            // logged and also yield null rather than an exception.
            if(sFilterType.equals("Equals"))
                return new CompareFilter(1, arg);
            if(sFilterType.equals("Greater"))
                return new CompareFilter(2, arg);
            if(sFilterType.equals("Lower"))
                return new CompareFilter(3, arg);
            if(sFilterType.equals("GreaterEquals"))
                return new CompareFilter(4, arg);
            if(sFilterType.equals("LowerEquals"))
                return new CompareFilter(5, arg);
            if(sFilterType.equals("NotEquals"))
                return new CompareFilter(6, arg);
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }
        return null;
    }

    public Filter parseFilter(String filterString)
    throws FormatException
    {
        // "NoFilter" is the only form without a colon.
        if(filterString.equals("NoFilter"))
            return new NoFilter();
        int indexOfFirstColon = filterString.indexOf(':');
        int delim1 = indexOfFirstColon;
        Object o1 = null;
        Object o2 = null;
        String filterType;
        String filterArg;
        try
        {
            // With no colon, delim1 is -1 and substring throws, which becomes a FormatException.
            // Example: "PatternFilter:AB:C" gives the type "PatternFilter" and the argument
            // "AB:C", because later colons stay in the argument.
            filterType = filterString.substring(0, delim1);
            filterArg = filterString.substring(delim1 + 1, filterString.length());
        }
        catch (StringIndexOutOfBoundsException sie)
        {
            throw new FormatException("no valid delimiter between Filter type and argument");
        }
        if(filterType.equals("AndFilter"))
            return parseAndFilter(filterArg);
        if(filterType.equals("OrFilter"))
            return parseOrFilter(filterArg);
        if(filterType.equals("PatternFilter"))
            return new PatternFilter(filterArg);
        if(filterType.equals("CompareFilter"))
        {
            try
            {
                return parseCompareFilter(filterArg);
            }
            catch (StringIndexOutOfBoundsException sie)
            {
                throw new FormatException("no valid delimiter in CompareFilter argument");
            }
        }
        if(filterType.equals("ItemsFilter"))
        {
            // The stored column is mapped to an index through the model. If EnumerationItemsFilter
            // accepts that index, an EnumerationItemsFilter is built; otherwise a plain
            // ItemsFilter is.
            if ( (filterModel instanceof ColumnToIndexMapperInterface) &&
                 (EnumerationItemsFilter.isEnumerationItemsFilter( ((ColumnToIndexMapperInterface)filterModel).mapColumnToIndex(filterConstantColumn) ))
               )
            {
                return new EnumerationItemsFilter(filterArg);
            }
            else
                return new ItemsFilter(filterArg);
        }
        if(filterType.equals("EnumerationItemsFilter"))
            return new EnumerationItemsFilter(filterArg);
        // Any other type name raises a FormatException.
        if(filterType.equals("TimePeriodFilter"))
            return new TimePeriodFilter(filterArg);
        else
            throw new FormatException("Unknown FilterType");
    }
}
