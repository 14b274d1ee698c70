/*
 * Supplies an IProcessor through getProcessor.
 */
package com.brataza.infra.concurrent;

public interface IProcessorFactory
{
    public IProcessor getProcessor();
}
