/*
 * A checked exception thrown by MdalRequestParser when a request string is missing a separator or
 * names an unknown type or parameter.
 */
package com.brataza.mdal.backend;

public class MdalRequestParseException extends Exception
{
    public MdalRequestParseException()
    {
    }

    /**
     * Constructor for MdalRequestParseException
     * @param string
     */
    public MdalRequestParseException(String string)
    {
        super(string);
    }

}
