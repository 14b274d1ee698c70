/*
 * Collects code-and-message pairs in one static list shared by every caller, and picks a message
 * from it. Callers fill the list through createEntry and empty it with clearList.
 * getDefaultMessage prefers the first entry carrying defaultCode and otherwise falls back to the
 * first entry; getNotDefaultMessage returns the first entry with any other code. Instances exist
 * only as list entries, since the constructor is private.
 */
package com.brataza.brokerage.startrader.businessmodel.exceptions;

import java.util.ArrayList;
import java.util.List;

public class RiskClassAndTransparentFondsExceptionList
{
    private String code;

    private String message;

    private static final String defaultCode = "EF3609";

    /**
     * Because the list is static, entries persist across uses until clearList runs; duplicates are
     * kept in insertion order.
     */
    private static List entries = new ArrayList();

    private RiskClassAndTransparentFondsExceptionList(String code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public static void clearList()
    {
        entries.clear();
    }

    /**
     * Returns the stored list itself, so any change made through it alters what the other methods
     * see.
     */
    public static List getList()
    {
        return entries;
    }

    public static void createEntry(String code, String message)
    {
        entries.add(new RiskClassAndTransparentFondsExceptionList(code, message));
    }

    /**
     * Example: with entries (A1, x) and (defaultCode, y) this returns y; with (A1, x) and (B2, z)
     * it returns x; with an empty list it returns null.
     */
    public static String getDefaultMessage()
    {
        if (entries.isEmpty())
        {
            return null;
        }
        else
        {
            for (int i = 0; i < entries.size(); i++)
            {
                RiskClassAndTransparentFondsExceptionList exception = (RiskClassAndTransparentFondsExceptionList) entries.get(i);
                if (defaultCode.equals(exception.code))
                {
                    return exception.message;
                }
            }
            return ((RiskClassAndTransparentFondsExceptionList) entries.get(0)).message;
        }
    }

    /**
     * An entry with a null code counts as non-default. Returns null when the list is empty or when
     * every entry has defaultCode.
     */
    public static String getNotDefaultMessage()
    {
        if (entries.isEmpty())
        {
            return null;
        }
        else
        {
            for (int i = 0; i < entries.size(); i++)
            {
                RiskClassAndTransparentFondsExceptionList exception = (RiskClassAndTransparentFondsExceptionList) entries.get(i);
                if (!defaultCode.equals(exception.code))
                {
                    return exception.message;
                }
            }
            return null;
        }
    }
}
