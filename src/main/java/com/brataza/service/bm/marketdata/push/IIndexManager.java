/*
 * Manages indices of quote keys: it reads the keys of an Index, writes them back by Index or by
 * id, and lists security codes by code type and stock exchange. It looks indices up by code or id,
 * loads the predefined ones, triggers list refreshes, and keeps attached IndexManagerObserver
 * instances. The constants name the configuration key, tags and attributes of index definitions.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.brokerage.startrader.businessmodel.Index;
import com.brataza.service.bm.marketdata.exceptions.NoSuchIndexException;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;

import java.util.Collection;
import java.util.List;

public interface IIndexManager {

	/**
	 * Configuration key under which the predefined index list is stored.
	 */
	public static final String PREDEFINED_INDICES_KEY = "application.indexlist";
	public static final String INDICES_SUBMENU_KEY = "indexlistSubMenu";
	/**
	 * INDEX_MENU_NAME_ATTRIBUTE and INDEX_NAME_ATTRIBUTE both hold "Name", so they refer to the
	 * same attribute text.
	 */
	public static final String INDEX_MENU_NAME_ATTRIBUTE = "Name";
	public static final String INDEX_TAG = "index";
	public static final String INDEX_NAME_ATTRIBUTE = "Name";
	public static final String INDEX_SHORT_NAME_ATTRIBUTE= "ShortName";
	public static final String INDEX_SHOW_ATTRIBUTE= "Show";
	public static final String INDEX_STOCK_ID_ATTRIBUTE= "StockExchangeID";
	public static final String INDEX_ID_ATTRIBUTE= "Id";
	public static final String INDEX_CODE_ATTRIBUTE = "Code";
	public static final String INDEX_TYPE_ATTRIBUTE = "Type";
	public static final String CODE_TYPE_ATTRIBUTE = "CodeType";
	public static final String INDEX_TYPE_INTENRAL = "Internal";
	public static final String INDEX_REF_TIME_ATTRIBUTE = "refTime";
	public static final String INDEX_REF_FREQ_H_ATTRIBUTE = "refFreqH";
	public static final String INDEX_EXT_ATTRIBUTE = "ext";

	/**
	 * Returns a raw Collection, so callers cast its elements. It can fail with
	 * NoSuchIndexException or with PushException.
	 */
	public Collection getQuoteKeys( Index index ) throws NoSuchIndexException, PushException;

	public abstract List getSecurityCodeList( String securityCodeType, String stockExchangeId ) throws ClassifiedException;

	/**
	 * The two overloads differ only in naming the index by object or by id string.
	 */
	public void updateIndex( Collection quoteKeys, Index index ) throws NoSuchIndexException, PushException;

	public void updateIndex( Collection quoteKeys, String indexId ) throws NoSuchIndexException, PushException;

	public void initPredefinedIndices();

	public Index getIndexByCode( String code );

	/**
	 * getIndexById and getIndex below both take a String id.
	 */
	public Index getIndexById( String indexId );

	public void triggerIndexListsRefresh( Index index );

	/**
	 * Observers are added with attach and removed with detach, using the same IndexManagerObserver
	 * instance.
	 */
	public void attach( IndexManagerObserver qmObserver );

	public void detach( IndexManagerObserver qmObserver );

	public Index getIndex(String indexId);
}
