package com.brataza.lib.core;

/**
 * A pair of two values.
 *
 * @param <A>
 *            type of the first value
 * @param <B>
 *            type of the second value
 */
public interface ITuple<A, B> {

	/**
	 * @return the first value
	 */
	A get1();

	/**
	 * @return the second value
	 */
	B get2();
}
