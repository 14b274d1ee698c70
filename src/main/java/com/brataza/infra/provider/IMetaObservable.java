/*
 * Observable side of the meta pattern; attaching returns a detachable handle.
 */
package com.brataza.infra.provider;

import com.brataza.infra.listprovider.IDetachableReference;

/**
 * Observerable-Pattern
 *  
 */
public interface IMetaObservable 
{
    public IDetachableReference attach(IMetaObserver o);
}
