/*
 * Handle returned by IProcessor.add that gives back the added IProcessable.
 */
package com.brataza.infra.concurrent;

public interface IProcessReference
{
    public IProcessable getProcessable();
}
