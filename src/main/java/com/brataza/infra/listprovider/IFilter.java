/*
 * Predicate on T; Filters.match treats a null filter as matching everything.
 */
package com.brataza.infra.listprovider;

public interface IFilter<T>
{
    public boolean match( T __toBeMatched );
}
