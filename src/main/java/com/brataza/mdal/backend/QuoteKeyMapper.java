/*
 * Declares one method that turns an MdalQuoteKey into a provider's key.
 */
package com.brataza.mdal.backend;

public interface QuoteKeyMapper {
	public MdalQuoteKey convertToProviderKey(MdalQuoteKey key);
}
