package com.brataza.service.core.clientcore.csvalues;

/**
 * <p>Title: ContinuedInputChecker</p>
 * <p>Description: Interface for object with specialized continuous input checking</p>
 */


public interface ContinuedInputChecker {

	/**
	 * Checks input for continuous validity
	 */
	public boolean checkContinuedInput(String input);
}
