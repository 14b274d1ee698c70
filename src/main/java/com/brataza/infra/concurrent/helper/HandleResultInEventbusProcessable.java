/*
 * Base for IProcessable work whose result goes to handleResultInEventbusThread, because the
 * execution callback it hands out forwards each processed value there; subclasses supply process
 * and that handler.
 */
package com.brataza.infra.concurrent.helper;

import com.brataza.infra.concurrent.IProcessCallback;
import com.brataza.infra.concurrent.IProcessable;

public abstract class HandleResultInEventbusProcessable<T> implements IProcessable<T>
{

    public boolean cancel( Object __object )
    {
        // Cancel requests are refused by returning false.
        return false;
    }

    public IProcessCallback<T> getExecutionCallback()
    {
        // A new callback object is created on each call; it only forwards to the enclosing
        // instance.
        return new IProcessCallback<T>()
        {
            public void processed( T __reference )
            {
                handleResultInEventbusThread( __reference );
            }
        };
    }

    abstract public T process();

    abstract protected void handleResultInEventbusThread( T __t );
}
