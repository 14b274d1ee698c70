/*
 * A bus event that passes a stored result to a process callback when the event bus delivers it, on
 * the bus thread.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.concurrent.IProcessCallback;

public class PooledProcessorBusEvent implements IBusEvent {
    IProcessCallback callback;
    Object result;

    PooledProcessorBusEvent(IProcessCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void deliverEvent() {
        // The callback must not be null; nothing here checks it.
        callback.processed(result);
    }
}
