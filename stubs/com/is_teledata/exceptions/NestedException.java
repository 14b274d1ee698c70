package com.is_teledata.exceptions;

/**
 * Stands in for NestedException of the outside market-data client library, which can't be had
 * here. An exception of the client library that carries the exception that caused it: the own
 * message tells what the library tried, the localized message tells why it failed.
 */
public class NestedException extends Exception
{
    public NestedException(String message, Throwable nested)
    {
        super(message, nested);
    }

    /**
     * The text of the nested exception (e.g. "Connection refused"), or the own message when there
     * is none.
     */
    @Override
    public String getLocalizedMessage()
    {
        Throwable nested = getCause();
        if (nested != null && nested.getMessage() != null)
        {
            return nested.getMessage();
        }
        return getMessage();
    }
}
