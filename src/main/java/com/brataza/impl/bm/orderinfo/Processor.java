package com.brataza.impl.bm.orderinfo;

import com.brataza.infra.concurrent.IProcessor;

/**
 * Holds a processor that has to be set from outside.
 */
public class Processor{
	protected static IProcessor processor;

	/**
	 * Returns null until set has been called.
	 */
	public static IProcessor get() {
		return processor;
	}

	public static void set(IProcessor processor) {
		Processor.processor = processor;
	}
}
