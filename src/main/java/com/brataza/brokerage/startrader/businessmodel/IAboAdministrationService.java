package com.brataza.brokerage.startrader.businessmodel;

import java.util.List;
import java.util.Map;

/**
 * Schnittstelle fuer Ermittlung der Abodaten
 */
public interface IAboAdministrationService 
{
    /**
     * Hat der Benutzer die Aboberechtigung fuer Charts?
     * 
     * @return
     */
    public abstract boolean isAuthorizedForCharts();

    /**
     * Hat der Benutzer die Aboberechtigung fuer Orderpush?
     * 
     * @return
     */
    public abstract boolean isAuthorizedForOrderPush();

    /**
     * Hat der Benutzer die Aboberechtigung fuer Orderticker?
     * 
     * @return
     */
    public abstract boolean isAuthorizedForOrderTicker();

    /**
     * Liefert den Internetlink auf den Aboverwaltungsdienst
     * 
     * @return
     */
    public abstract String getAboAdministrationLink();
    
    /**
     * Liefert die Menge aller in Abo erhaltenen Produktmengen
     * 
     * @return
     */
    public abstract Map<String, List<String>> getAllAboProducts();

    /**
     * Liefert die Menge aller in Abo erhaltenen Produkte einer Produktgruppe
     * 
     * @param aboType
     * @return
     */
    public abstract List<String> getAboProducts(String aboType);
    
    /**
     * Wurde in Abo fuer den uebergebenen Produkttyp das exakt die uebergebene Produktmenge empfangen?
     * 
     * @param aboType
     * @param products
     * @return
     */
    public abstract boolean isAllowedProducts(String aboType, String products);
    
    /**
     * Wurde in Abo fuer den uebergebenen Produkttyp mindestens ein Produkt empfangen?
     * 
     * @param aboType
     * @return
     */
    public abstract boolean isAllowedProductsType(String aboType);

    /**
     * Wurde in Abo fuer den uebergebenen Produkttyp das uebergebene Produkt empfangen?
     * 
     * @param aboType
     * @param product
     * @return
     */
    public abstract boolean isAllowedProduct(String aboType, String product);

    /**
     * wandelt durch ; getrennte String-Liste in eine sortierte ArrayList<String> um
     * @param value
     * @return
     */
    public abstract List<String> convertToList(String value);

    /**
     * wandelt durch ; getrennte String-Liste mit Bereichen in eine sortierte ArrayList<String> um
     * @param value
     * @return
     */
    public abstract List<String> convertToRangeList(String value);
    
    /**
     * Wenn Push Mode geschaltet ist, dann wird ein gültiger Push Abo nur vorgetäuscht
     */
    public abstract boolean isPushSimulationMode();
    

}
