/*
 * Pairs a queued IProcessable with the PooledProcessor it was added to; PooledProcessor.add
 * returns one for each added task.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IProcessReference;
import com.brataza.infra.concurrent.IProcessable;

public class PooledProcessReference implements IProcessReference {
    IProcessable processable;
    PooledProcessor processor;

    /**
     * Package-private, so code outside this package cannot create references.
     */
    PooledProcessReference(IProcessable processable, PooledProcessor processor) {
        this.processable = processable;
        this.processor = processor;
    }

    @Override
    public IProcessable getProcessable() {
        return processable;
    }
}
