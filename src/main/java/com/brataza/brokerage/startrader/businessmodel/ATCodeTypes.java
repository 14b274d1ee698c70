package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;

/**
 * Kapselt Wissen über Codetypes und deren Eigenschaften. Implementiert Mapping
 * von Codetypes für unterschiedliche Programmteile.<br>
 */
public interface ATCodeTypes {

	public static final String WKN = "WKN";
	public static final String SICOVAM = "SICOVAM";
	public static final String ISIN = "ISIN";
	/**
	 * The constant is named MNEMONIC but its value is "SYMBOL"; all lookups compare this value,
	 * not the name.
	 */
	public static final String MNEMONIC = "SYMBOL";
	public static final String MNEMONIC_US = "MNEMONIC_US";
	public static final String ID_NOTATION = "ID_NOTATION";
	public static final String ID_OSI = "ID_OSI";
	public static final String DERIVATIVE = "DERIVATIVE";
	/**
	 * Code types handled on the quote provider side, listed in this order.
	 */
	public static final String[] PROVIDER_TYPES = { ISIN, WKN, ID_NOTATION, ID_OSI };

	public static final String PROPRIARITY_CODE_TYPE = "configuration.propriarity_code_types";
	/**
	 * Key under which the preferred code type for all exchanges is stored. It is the fallback when
	 * an exchange has no entry of its own.
	 */
	public static final String ALL_VALUE = "ALL";
	public static final String CODE_TYPE = "CODE_TYPE";
	/**
	 * Attribute read from the preferred-code-type configuration elements.
	 */
	public static final String TYPE_ATTRIBUTE = "type";

	/**
	 * Returns one guessed type per element, in the same order. Null elements give null entries,
	 * and a null collection gives null.
	 */
	public Collection guessSecurityCodeTypes(Collection codes);

	public String guessSecurityCodeType(Object code);

	/**
	 * Rebuilds the code type tables from configuration. It must run before isPropriarityCodeType
	 * is used.
	 */
	public void init();

	/** Name des nationalen Symbols. */
	public String getNationalSymbol();

	public String getNationalSymbolMDGValue();

	/**
	 * Name des nationalen Symbols einer Mdg.
	 */
	public String getNationalSymbolMDG();

	/** Name des mnemonics einer Mdg. */
	public String getSymbolMDG();

	/**
	 * Uebertragungsfeld im FIX fuer Codetypes.
	 * 
	 * @param mdgAttribute
	 * @return Name des Uebertragungsfelds oder null
	 */
	public String toOMSTag(String mdgAttribute);

	/**
	 * Codetype Kuerzel fuer Codetypes.
	 * 
	 * @param codeType
	 * @return Kuerzel oder null
	 */
	public String toOMSValue(String codeType);

	/**
	 * Reverse of toOMSValue; unknown values give null.
	 */
	public String fromOMSValue(String omsValue);

	
	/**
	 * Liefert den Codetyp eines Wertpapiercodes. Ist kein Code, aber ein
	 * Boersenplatz angegeben, wird der fuer diesen Boersenplatz konfigurierte
	 * bevorzugte Codetyp geliefert.
	 *  
	 * @param codeType
	 * @param exchangeType
	 * @return Codetyp oder null, wenn kein Code uebergeben wurde
	 */
	public CSValue getSecurityCodeType(CSValue codeType, CSValue exchangeType);

	/**
	 * Liefert den Codetyp eines Wertpapiercodes. Ist kein Code, aber ein
	 * Boersenplatz angegeben, wird der fuer diesen Boersenplatz konfigurierte
	 * bevorzugte Codetyp geliefert.
	 *
	 * @param symbol
	 * @param exchangeType
	 * @return Codetyp
	 */
	public CSValue getSecurityCodeType(String symbol, String exchangeType);

	/**
	 * Konvertiert einen Code Type in den Typ des Quote Providers.
	 * 
	 * @param quoteProviderType
	 * @return Code Type
	 */
	public String toQuoteProvider(String quoteProviderType);

	/**
	 * Checkt, ob ein bestimmter Codetyp ein Proprietärcodetyp ist.
	 */
	public boolean isPropriarityCodeType(String codeType);

}
