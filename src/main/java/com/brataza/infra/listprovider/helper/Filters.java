/*
 * Null-aware filter check: a null filter matches everything, otherwise the filter decides.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IFilter;

public class Filters
{
    static public <T> boolean match( IFilter<T> __filter, T __toBeMatched ){
        return __filter == null || __filter.match( __toBeMatched );
    }
}
