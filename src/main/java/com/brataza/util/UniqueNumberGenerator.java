package com.brataza.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out numbers that differ from each other. They count up from the seconds since 1970 at
 * the start, so numbers of an earlier run are not handed out again unless more than one number a
 * second was taken.
 */
public final class UniqueNumberGenerator {

	private static final UniqueNumberGenerator INSTANCE = new UniqueNumberGenerator();

	private final AtomicInteger last = new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

	private UniqueNumberGenerator() {
	}

	public static UniqueNumberGenerator getInstance() {
		return INSTANCE;
	}

	/** @return a number not handed out before */
	public int createUniqueInt() {
		return last.incrementAndGet();
	}
}
