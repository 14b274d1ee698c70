package com.brataza.infra.listprovider;

/***
 * With every trigger to the callable a new IReference is created which is used to match with the callback.
 */
public interface ICallable
{
}
