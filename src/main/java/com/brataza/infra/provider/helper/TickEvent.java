/*
 * Holds one pushed tick's payload, push type and event id, each set once in the constructor, with
 * no setters.
 */
package com.brataza.infra.provider.helper;

import com.brataza.infra.provider.ITickEvent;
import com.brataza.service.clientcore.csvalues.ICSEventId;

public class TickEvent<T> implements ITickEvent<T>
{
    private T order;
    private ICSEventId pushID;
    private String pushType;
    
    /**
     * Arguments come as payload, push type, then event id, which is not the order the getters are
     * declared in.
     */
    public TickEvent(T order, String pushType, ICSEventId pushID)
    {
        this.order = order;
        this.pushID = pushID;
        this.pushType = pushType;
    }
    @Override
    public T getPayload() {
        return order;
    }

    @Override
    public ICSEventId getEventID()
    {
        return pushID;
    }
    
    @Override
    public String getPushType()
    {
        return pushType;
    }
    
    
}
