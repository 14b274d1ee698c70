/*
 * A checked exception for push backend failures. Its constructors pass the message and the cause
 * straight to Exception and add no state of their own.
 */
package com.brataza.mdal.backend;

public class MdalPushException extends Exception
{
    public MdalPushException()
    {
    }

    public MdalPushException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public MdalPushException(String message)
    {
        super(message);
    }

    public MdalPushException(Throwable cause)
    {
        super(cause);
    }
}
