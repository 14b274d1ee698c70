/*
 * Deprecated contract for registering a java.util.Observer against one kind of business data,
 * chosen by an OBSERVABLE_ code, and for reading the default account number.
 */
package com.brataza.brokerage.startrader.businessmodel;

import java.util.Observer;

@Deprecated
public interface IBusinessModel {

	/**
	 * NOTHING is zero; every other code is a distinct power of two from 4 to 256, so no two codes
	 * share a bit.
	 */
	public final static int		OBSERVABLE_NOTHING			= 0;
	public final static int		OBSERVABLE_ORDERS			= 4;
	public final static int		OBSERVABLE_ACCOUNT			= 8;
	public final static int		OBSERVABLE_DEPOT			= 16;
	public final static int		OBSERVABLE_WATCHLIST		= 32;
	public final static int		OBSERVABLE_ACCOUNT_ENTRIES	= 64;
	public final static int		OBSERVABLE_PREDEFINED_ORDERS	= 128;
	public final static int		OBSERVABLE_QUOTES	= 256;
	/**
	 * @deprecated
	 * @param observableType one of the OBSERVABLE_ constants
	 * @param observer the observer to add
	 */
	@Deprecated
	public abstract void addObserver(int observableType, Observer observer);
	/**
	 * @deprecated
	 */
	@Deprecated
	public abstract String getDefaultAccountNumber();

}
