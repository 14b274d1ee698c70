package com.brataza.lib.core;

/**
 * An unchangeable pair of two values.
 *
 * @param <A>
 *            type of the first value
 * @param <B>
 *            type of the second value
 */
public class Tuple<A, B> implements ITuple<A, B> {

	private final A value1;
	private final B value2;

	public Tuple(A value1, B value2) {
		this.value1 = value1;
		this.value2 = value2;
	}

	public A get1() {
		return value1;
	}

	public B get2() {
		return value2;
	}
}
