/*
 * IProcessable with an Object result that is dropped: its execution callback ignores whatever
 * process returns.
 */
package com.brataza.infra.concurrent.helper;

import com.brataza.infra.concurrent.IProcessCallback;

public abstract class WithoutCallbackProcessable extends NonCancelableProcessable<Object>
{
    

    public IProcessCallback<Object> getExecutionCallback()
    {
        // A new callback that does nothing is created on each call.
        return new IProcessCallback<Object>() {
            public void processed( Object reference )
            {
            }
        };
    }
    
}
