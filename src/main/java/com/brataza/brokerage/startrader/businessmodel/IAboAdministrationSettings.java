package com.brataza.brokerage.startrader.businessmodel;

import java.util.HashMap;
import java.util.List;

/**
 * Interface f. die Übergabe der Abo-spezifischen Einstellungen
 */

public interface IAboAdministrationSettings
{

	/**
	 * Hat der Benutzer die Aboberechtigung fuer Charts?
	 * 
	 * @return
	 */
	public boolean isAuthorizedForCharts();

	/**
	 * Hat der Benutzer die Aboberechtigung fuer Orderpush?
	 * 
	 * @return
	 */
	public boolean isAuthorizedForOrderPush();

	/**
	 * Hat der Benutzer die Aboberechtigung fuer Orderticker?
	 * 
	 * @return
	 */
	public boolean isAuthorizedForOrderTicker();

	/**
	 * Liefert den Internetlink auf den Aboverwaltungsdienst
	 * 
	 * @return
	 */
	public String getAboAdministrationLink();

	/**
	 * Liefert die Menge aller in Abo erhaltenen Produktmengen
	 * 
	 * @return
	 */
	public HashMap<String, List<String>> getAllAboProducts();

	/**
	 * Liefert die Menge aller in Abo erhaltenen Produkte einer Produktgruppe
	 * 
	 * @param aboType
	 * @return
	 */
	public List<String> getAboProducts(String aboType);

	/**
	 * Wurde in Abo fuer den uebergebenen Produkttyp mindestens ein Produkt empfangen?
	 * 
	 * @param aboType
	 * @return
	 */
	public boolean containsProduct(String aboType);

}
