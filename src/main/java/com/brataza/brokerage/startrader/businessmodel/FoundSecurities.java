package com.brataza.brokerage.startrader.businessmodel;

import java.util.Vector;

/**
 * <b>Durch dieses Interface kapselt die Businessschicht Quotesuchen</b>
 */
public interface FoundSecurities {

	/**
	 * Liste der gefundenen Quotes hinzufügen
	 * @param foundSecurities - Liste der gefundenen Quotes
	 */
	public void add(Vector foundSecurities, long numberOfFoundSecurities);

	/**
	 * Liste der gefundenen Quotes liefern
	 */
	public Vector getSecurityList();

	/**
	 * Liste der gefundenen Quotes löschen
	 */
	public void clearList();

	/**
	 * Gesamtzahl der gefundenen Quotes liefern
	 */
	public long getTotalNumberOfResults();

	/**
	 * Gesamtzahl der gefundenen Quotes setzen
	 */
	public void setTotalNumberOfResults(long totalNumberOfResults);

	/**
	 * Nummer der aktuellen Ergebnisseite liefern
	 */
	public long getPageNumber();

	/**
	 * Nummer der aktuellen Ergebnisseite setzen
	 */
	public void setPageNumber(long pageNumber);

	/**
	 * Zahl der Ergebnisse auf der aktuellen Ergebnisseite liefern
	 */
	public long getNumberOfResults();

	/**
	 * Zahl der Ergebnisse auf der aktuellen Ergebnisseite setzen
	 */
	public void setNumberOfResults(long numberOfResults);

	/**
	 * Fehlercode liefern
	 */
	public long getErrorCode();

	/**
	 * Fehlercode setzen
	 */
	public void setErrorCode(long errorCode);
	

}
