/*
 * One pushed tick: its payload, event id and push type string.
 */
package com.brataza.infra.provider;

import com.brataza.service.clientcore.csvalues.ICSEventId;

public interface ITickEvent<T>
{
    public T getPayload();
    
    public ICSEventId getEventID();
    
    public String getPushType();
}
