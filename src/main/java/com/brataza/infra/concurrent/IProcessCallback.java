/*
 * Receives the value an IProcessable produced, through processed.
 */
package com.brataza.infra.concurrent;

public interface IProcessCallback<T>
{
    public void processed( T reference );
}
