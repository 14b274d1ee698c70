/*
 * Base IProcessable whose cancel returns false, leaving process and the execution callback to
 * subclasses.
 */
package com.brataza.infra.concurrent.helper;

import com.brataza.infra.concurrent.IProcessable;

public abstract class NonCancelableProcessable<T> implements IProcessable<T>
{
    

    public boolean cancel( Object __object )
    {
        return false;
    }

}
