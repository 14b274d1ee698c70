package com.brataza.infra.listprovider;

import com.brataza.infra.provider.ICallableReference;

/***
 * Logically only valid while the exact same IReference is used.
 */
public interface IListCallableReference<T> extends IReference<T>, ICallableReference<T>
{
}
