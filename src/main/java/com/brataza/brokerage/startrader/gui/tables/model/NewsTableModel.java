/*
 * Presents news entries as a Swing table, with rows kept newest relevance date first. loadNews
 * merges incoming entries into the list under tableLock, re-sorts it, and then fires a full
 * data-changed event. The cell, anchor, quote-key and security-code accessors all read that same
 * list by row index. tableLock, getLock and getTableLock all hand out this model instance, so
 * outside code must synchronize on it to see the list stable.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSBodyUrl;
import com.brataza.service.clientcore.csvalues.ICSNewsSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSRelevanceDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSSubTitle;
import com.brataza.service.clientcore.csvalues.ICSTitle;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

public class NewsTableModel
	extends AbstractTableModel
	implements IAnchorTableModel {

	/**
	 * Negates the date comparison so that later relevance dates sort ahead of earlier ones. For
	 * example, a later date compared with an earlier one normally gives a positive result, which
	 * becomes negative here, so the later entry comes first.
	 */
	private static final Comparator<INewsEntry>	relevanceDateComparator = new Comparator<INewsEntry>() {
																			@Override
																			public int compare(INewsEntry e1, INewsEntry e2) {
																				return ( e1.get( ICSRelevanceDate.class ).compareTo( e2
																																									.get( ICSRelevanceDate.class ) ) )
																						* -1;
																			}

																			@Override
																			public boolean equals(Object o) {
																				return false;
																			}
																		};

	/**
	 * Column indexes that getValueAt switches on. The first five match COLUMN_KEYS by position.
	 */
	public final static int						SECURITY_CODE = 0;
	public final static int						RELEVANCE_DATE = 1;
	public final static int						NEWS_TITEL = 2;
	public final static int						NEWS_URL = 3;
	public final static int						SUBTITLE = 4;
	public final static int						SECURITY_ISIN = 5;

	public final static String[]				COLUMN_KEYS = { "news.securityCode", "news.relevancedate", "news.titel", "news.url", "news.subtitle", };

	protected ArrayList<INewsEntry>				entries = new ArrayList<INewsEntry>();

	// Das Lock des Models, an anderen Stellen genutzt. It is the model itself, which getLock and
	// the table model mappers lock too.
	Object										tableLock = this;

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_KEYS.length;
	}

	@Override
	public Object getAnchor(int rowIndex) {
		try {
			// An index out of range is caught here: the trace is printed and null is returned
			// instead of an exception reaching the caller.
			return entries.get( rowIndex );
		}
		 catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		INewsEntry entry = entries.get( rowIndex );
		switch( columnIndex ){
			case SECURITY_CODE: {
				return entry.get( ICSNewsSecurityCode.class );
			}
			case RELEVANCE_DATE: {
				return entry.get( ICSRelevanceDate.class );
			}
			case NEWS_TITEL: {
				return entry.get( ICSTitle.class );
			}
			case NEWS_URL: {
				return entry.get( ICSBodyUrl.class );
			}
			case SUBTITLE: {
				return entry.get( ICSSubTitle.class );
			}
			// Prefers the ISIN when it is present and non-null. Otherwise it falls back to the
			// entry's plain security code.
			case SECURITY_ISIN: {
				ICSSecurityIsin csIsin = entry.get( ICSSecurityIsin.class );
				if( csIsin != null && !csIsin.isNull() ) {
					return csIsin;
				}
				else {
					return (ICSSecurityCode) entry.get( ICSSecurityCode.class );
				}
			}
			default: {
				return null;
			}
		}
	}

	@Override
	public Object getLock() {
		return this;
	}

	public IQuoteKey getQuoteKey(int rowIndex) {
		IQuoteKey quoteKey = null;
		// The exchange id comes from the value factory rather than from the entry. Only the
		// security code and its type are taken from the news row.
		INewsEntry entry = entries.get( rowIndex );
		ICSSecurityCode scCode = entry.get( ICSSecurityCode.class );

		ICSSecurityCodeType scCodeType = entry.get( ICSSecurityCodeType.class );
		ICSStockExchangeId exchangeId = OSGiServices.get( ICSValueFactory.class ).get( ICSStockExchangeId.class );

		// An empty security code yields a null key, so callers must handle rows that have no
		// quotable security.
		if( !CSValueHelper.checkForEmpty( scCode ) ) {
			quoteKey = OSGiServices.get( IQuoteKeyFactory.class ).getQuoteKey( scCode, scCodeType, exchangeId );
		}
		return quoteKey;
	}

	/**
	 * Builds the same single key, in the same way, as getQuoteKey.
	 */
	public IQuoteKey getQuoteKeys(int rowIndex) {
		IQuoteKey quoteKey = null;
		INewsEntry entry = entries.get( rowIndex );
		ICSSecurityCode scCode = entry.get( ICSSecurityCode.class );
		ICSSecurityCodeType scCodeType = entry.get( ICSSecurityCodeType.class );
		ICSStockExchangeId exchangeId = OSGiServices.get( ICSValueFactory.class ).get( ICSStockExchangeId.class );
		if( !CSValueHelper.checkForEmpty( scCode ) ) {
			quoteKey = OSGiServices.get( IQuoteKeyFactory.class ).getQuoteKey( scCode, scCodeType, exchangeId );
		}
		return quoteKey;

	}

	public String[] getSecurityCodes(int rowIndex) {
		if( rowIndex > entries.size() ) {
			throw new IndexOutOfBoundsException( "Index" );
		}
		INewsEntry entry = entries.get( rowIndex );
		return entry.getSecurityCodes();
	}

	public void removeAllEntries() {
		// The event is fired after the lock is released, so listeners that take the lock
		// themselves do not run while this thread holds it.
		synchronized( tableLock ) {
			entries.removeAll( entries );
		}
		fireTableDataChanged();
	}

	public void loadNews(Collection<INewsEntry> newsEntries) {
		// An empty collection changes nothing and fires no event.
		if( !newsEntries.isEmpty() ) {
			try {
				addAndSortEntries( newsEntries );
			}
			 catch (Exception ex) {
				ex.printStackTrace();
				// After a failed merge the list may be partly updated. A full refresh makes the
				// views re-read whatever state is left.
				fireTableDataChanged();
			}
		}
	}

	private void addAndSortEntries(Collection<INewsEntry> newsEntries) {
		synchronized( tableLock ) {
			// Removing equal entries before adding them keeps each entry once. For example, [A, B]
			// merged with [B, C] becomes [A, B, C] before sorting, not [A, B, B, C].
			entries.removeAll( newsEntries );
			entries.addAll( newsEntries );
			Collections.sort( entries, relevanceDateComparator );
		}
		fireTableDataChanged();
	}

	/**
	 * Zur externen Synchronisierung
	 */
	public Object getTableLock() {
		return tableLock;
	}

	public INewsEntry getFirstEntry() {
		if( !entries.isEmpty() ) {
			return entries.get( 0 );
		}
		return null;
	}

	public INewsEntry getEntry(int index) {
		if( !entries.isEmpty() ) {
			// Only the empty list yields null. A bad index on a non-empty list still throws from
			// ArrayList.
			return entries.get( index );
		}
		return null;
	}

	public String getBestGuessStockExchangeId(String browserId) {
		return null;
	}

}
