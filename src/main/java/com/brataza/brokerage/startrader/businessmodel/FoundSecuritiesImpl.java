package com.brataza.brokerage.startrader.businessmodel;

import java.util.Vector;

/**
 * <b>Durch diese Klasse kapselt die Businessschicht Quotesuchen</b>
 */
public class FoundSecuritiesImpl implements FoundSecurities {

	/** Liste mit gefundenen Quotes */
	protected Vector securityList;
	/** Gesamtzahl gefundener Quotes */
	protected long totalNumberOfResults;
	/** Anzahl gefundener Quotes in Liste */
	protected long numberOfResults;
	/** Aktuelle Ergebnisseitennummer */
	protected long pageNumber;
	/** Fehlercode */
	protected long errorCode;

	/**
	 * The list is kept by reference. If it is null, the first add replaces it with an empty list.
	 */
	public FoundSecuritiesImpl(Vector securityList){
		this.securityList = securityList;
	}

	/**
	 * Liste der gefundenen Quotes hinzufügen
	 * @param list - Liste der gefundenen Quotes
	 */
	@Override
	public void add(Vector list, long numberOfFoundSecurities) {
		// After clearList() the list is null, so the next add starts a new list and resets the
		// count to zero. Otherwise counts accumulate: adding 10 and then 5 gives 15.
		if (securityList == null) {
			securityList = new Vector();
			numberOfResults = 0L;
		}
		securityList.addAll(list);
		// The count comes from the caller, not from list.size(), so the two can differ.
		numberOfResults += numberOfFoundSecurities;
	}

	/**
	 * Liste der gefundenen Quotes liefern
	 */
	@Override
	public Vector getSecurityList() {
		return securityList;
	}

	/**
	 * Liste der gefundenen Quotes löschen
	 */
	@Override
	public void clearList() {
		// Drops only the list. The counters and page number keep their values.
		securityList = null;
	}

	/**
	 * Gesamtzahl gefundener Quotes liefern
	 */
	@Override
	public long getTotalNumberOfResults() {
		return totalNumberOfResults;
	}

	/**
	 * Gesamtzahl der gefundenen Quotes setzen
	 */
	@Override
	public void setTotalNumberOfResults(long totalNumberOfResults) {
		this.totalNumberOfResults = totalNumberOfResults;
	}

	/**
	 * Nummer der aktuellen Ergebnisseite liefern
	 */
	@Override
	public long getPageNumber() {
		return pageNumber;
	}

	/**
	 * Nummer der aktuellen Ergebnisseite setzen
	 */
	@Override
	public void setPageNumber(long pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Zahl der Ergebnisse auf der aktuellen Ergebnisseite liefern
	 */
	@Override
	public long getNumberOfResults() {
		return numberOfResults;
	}

	/**
	 * Zahl der Ergebnisse auf der aktuellen Ergebnisseite setzen
	 */
	@Override
	public void setNumberOfResults(long numberOfResults) {
		this.numberOfResults = numberOfResults;
	}

	/**
	 * Fehlercode liefern
	 */
	@Override
	public long getErrorCode() {
		return errorCode;
	}

	/**
	 * Fehlercode setzen
	 */
	@Override
	public void setErrorCode(long errorCode) {
		this.errorCode = errorCode;
	}
	

}
