package com.brataza.mdal.backend;

/**
 * Quote key mapper that returns the key unchanged.
 */
public class IdentityQuoteKeyMapper implements QuoteKeyMapper {

	/**
	 * Returns the same instance, so a caller changing the result also changes the input key.
	 */
	public MdalQuoteKey convertToProviderKey(MdalQuoteKey key) {
		return key;
	}

}
