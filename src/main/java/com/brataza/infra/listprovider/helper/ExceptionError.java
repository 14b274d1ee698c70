/*
 * Wraps an exception as an IError; its text is the default object text followed by the exception's
 * localized message.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IError;

public class ExceptionError implements IError
{
    Exception e ;
    
    public ExceptionError(Exception __e){
        e = __e;
    }
    
    public String toString()
    {
        return super.toString() + " " + e.getLocalizedMessage();
    }
}
