/*
 * One item in an IEvent: the payload, whether it was added, updated or neither, and whether it is
 * visible.
 */
package com.brataza.infra.listprovider;

public interface IEventEntry<T>
{
    public enum Visibility
    {
        INVISIBLE, VISIBLE, 
    }

    public enum SubType
    {
        ADD,
        
        UPDATED,
        
        NONE
    }
    
    public Visibility getVisibility();

    public SubType getType();
    
    public T getPayload();

}
