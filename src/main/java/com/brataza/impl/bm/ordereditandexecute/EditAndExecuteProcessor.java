/*
 * Lazily creates a PooledProcessor on the first getInstance call and returns that stored instance
 * on later calls.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.impl.core.clientcore.concurrency.PooledProcessor;
import com.brataza.infra.concurrent.IProcessor;

public class EditAndExecuteProcessor {

	static PooledProcessor instance = null;

	public static IProcessor getInstance() {
		if (instance == null)
			instance = new PooledProcessor();
		return instance;
	}

}
