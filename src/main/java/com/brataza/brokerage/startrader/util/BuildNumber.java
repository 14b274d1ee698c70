package com.brataza.brokerage.startrader.util;

/**
 * Retrieve the build number from this class
 * 
 */
public class BuildNumber {

	/**
	 * Not final, so it is not a compile-time constant; other classes read the current value at
	 * runtime.
	 */
	public static int buildNumber = 1;

	/**
	 * Main method for this class
	 * <pre>
	 *   Prints the build number
	 * </pre>
	 * @param args is a string array
	 */
	public static final void main(String[] args) {

		// print the build number
		System.out.println(buildNumber);
	}
}
