/*
 * Adapts a plain Runnable to IProcessable so a processor can queue it, with no callback, a null
 * result and no cancellation.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IProcessCallback;
import com.brataza.infra.concurrent.IProcessable;

public class NoCallbackProcessable implements IProcessable {
	
	Runnable runnable;
	
	public NoCallbackProcessable(Runnable runnable) {
		this.runnable = runnable;
	}

	public IProcessCallback getExecutionCallback() {
		// A null callback makes PooledProcessor skip notification once the runnable returns.
		return null;
	}

	public Object process() {
		runnable.run();
		return null;
	}

	public boolean cancel(Object processId) {
		// Not supported
		return false;
	}
}
