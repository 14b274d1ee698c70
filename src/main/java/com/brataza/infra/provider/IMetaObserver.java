/*
 * Receives meta events from an observable it was attached to.
 */
package com.brataza.infra.provider;

public interface IMetaObserver 
{
    public void update(IMetaEvent e);
}
