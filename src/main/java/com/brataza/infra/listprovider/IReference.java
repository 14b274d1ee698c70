/*
 * Common reference type that exposes the filter used by a call or an attachment.
 */
package com.brataza.infra.listprovider;

public interface IReference<T>
{
    IFilter<? extends T> getFilter();
}
