package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Beinhaltet die Logik, um von den verschiedenen Abkürzungen der Codetypes in
 * die langen Bezeichner umzurechnen, sowie Konvertierungsfunktionen für den
 * Quoteprovider.
 */
public abstract class ATCodeTypesImpl extends AbstractOSGiService implements ATCodeTypes {
	// Logger
	static Logger logger = Logger
			.getLogger(ATCodeTypesImpl.class.getName());

	/** CodeTypes und deren Uebertragungsnamen im FIX Protokoll */
	private static String[][] codeTypeTable = {
			{ ISIN, "I", "SECURITY_ISIN" },
			{ WKN, "W", "SECURITY_WKN" },
			{ SICOVAM, "S", null },
			{ MNEMONIC, "M", null },
			{ DERIVATIVE, "D", null },
			{ DERIVATIVE, "P" , null},
			{ ID_NOTATION, ID_NOTATION , null} };

	public static ATCodeTypesImpl instance = null;

	/** Hashtabelle mit bevorzugten Codetypes nach Boersenplatz */
	protected Hashtable stockSecurityCodeMapping;

	/**
	 * Map der in der globalen Konfiguration definierten proprietären
	 * Codetypes.
	 */
	private static HashMap propriarityCodeTypes = null;

	/**
	 * Read once when the class is loaded, so the configuration service must be registered by then.
	 * Later configuration changes do not reach this value.
	 */
	private static final String nationalSymbolMdg = OSGiServices
			.get(IConfigurationService.class).getBaseString("bm",
			"codeTypes.nationalSymbolMdg", "NSIN");

	private static final String SYMBOL_MDG = "SYMBOL";

	public abstract String getNationalSymbol();

	protected void initService(BundleContext bundleContext) {
		setRequiredServices(new Class[] { IConfigurationService.class });
		setProvidedServices(new Class[] { ATCodeTypes.class });
	}

	@Override
	protected void loadService() {
		// init runs before the superclass step, so the mapping tables are filled before that step
		// executes.
		init();
		super.loadService();
	}

	/**
	 * Each call replaces both tables. propriarityCodeTypes is static, so the last instance to run
	 * init defines it for all instances.
	 */
	public void init() {
		// Proprietäre Codetypes einlesen:
		propriarityCodeTypes = OSGiServices
				.get(IConfigurationService.class).getSubKeys(
				ATCodeTypes.PROPRIARITY_CODE_TYPE, ATCodeTypes.CODE_TYPE);

		stockSecurityCodeMapping = new Hashtable();

		// Any failure here, such as a missing element or a child without text, is logged and ends
		// the loop. Only the entries put so far remain.
		try {
			Element e = OSGiServices
					.get(IConfigurationService.class)
					.getBaseElement("application.PreferredSecurityCodeType");
			String globaltype = e
					.getAttribute(ATCodeTypes.TYPE_ATTRIBUTE);

			// Mapping Boersenplatz -> bevorzugter Codetyp in Hashtabelle ablegen
			stockSecurityCodeMapping.put(ATCodeTypes.ALL_VALUE, globaltype);

			NodeList nl = e.getChildNodes();
			int nll = nl.getLength();
			for (int i = 0; i < nll; i++) {
				Node n = nl.item(i);
				if (n instanceof Element) {
					Element fIE = (Element) n;
					String backend = fIE
							.getAttribute(ATCodeTypes.TYPE_ATTRIBUTE);
					// The exchange key is the text of the child element; the code type is its type
					// attribute.
					String country = fIE.getFirstChild().getNodeValue();
					stockSecurityCodeMapping.put(country, backend);
				}
			}

		} catch (Exception ee) {
			logger.log(1, ee);
		}
	}

	public String getNationalSymbolMDGValue() {
		return nationalSymbolMdg;
	}

	public String getSymbolMDG() {
		return SYMBOL_MDG;
	}

	/**
	 * Rueckumwandeln von FIX Value in Java.
	 */
	public String fromOMSValue(String ctOms) {
		// DERIVATIVE appears twice, so both "D" and "P" map back to DERIVATIVE, while
		// toOMSValue("DERIVATIVE") returns "D", the first match. Null input never matches and
		// gives null.
		for (int i = 0; i < codeTypeTable.length; i++) {
			if (codeTypeTable[i][1].equals(ctOms))
				return codeTypeTable[i][0];
		}
		return null;
	}

	/** Konvertiert einen MDG Attribut in den OMS Tag des Nachrichtenkopfes. */
	public String toOMSTag(String ct) {
		// Only ISIN and WKN have a tag; the other listed types and unknown types give null.
		for (int i = 0; i < codeTypeTable.length; i++) {
			if (codeTypeTable[i][0].equals(ct))
				return codeTypeTable[i][2];
		}
		return null;
	}

	/** Konvertiert einen MDG Attribut in den OMS Wert des Nachrichtenkopfes. */
	public String toOMSValue(String ct) {
		// Example: "WKN" gives "W", and ID_NOTATION maps to itself. ID_OSI is not in the table and
		// gives null.
		for (int i = 0; i < codeTypeTable.length; i++) {
			if (codeTypeTable[i][0].equals(ct))
				return codeTypeTable[i][1];
		}
		return null;
	}

	/**
	 * Konvertiert einen MDG Attribut in den QuoteProviderspezifischen Wert.
	 * Default keine Umrechnung. Muss ggf. in Subklassen ueberschrieben werden.
	 */
	public String toQuoteProvider(String typeToConvert) {
		return typeToConvert;
	}

	public String fromQuoteProvider(String typeToConvert) {
		return typeToConvert;
	}

	public String omsValueToQuoteProvider(String omsValue) {
		// An unknown OMS value becomes null before reaching toQuoteProvider, and the default
		// implementation passes that null through.
		return toQuoteProvider(fromOMSValue(omsValue));
	}

	public String quoteProviderToOMSTag(String quoteProviderValue) {
		return toOMSTag(fromQuoteProvider(quoteProviderValue));
	}

	/**
	 * Ermittelt den Codetyp zu einem Wertpapiercode.
	 * 
	 * @param securityCode
	 * @return Codetyp oder null, wenn kein Code uebergeben wurde
	 */
	public CSValue getSecurityCodeType(CSValue securityCode, CSValue exchangeCode) {
		// A null code gives null even when an exchange is given, so the preferred-type fallback is
		// reachable only through the String overload.
		if (securityCode !=null && !securityCode.isNull()){
			return this.getSecurityCodeType(securityCode.getSystemValue(), exchangeCode != null && !exchangeCode.isNull() ? exchangeCode.getSystemValue() : null);
		}
		return null;
	}

	public CSValue getSecurityCodeType(String securityCode, String exchangeCode) {
		// The exchange preference is used only when no code is given; with a code, the exchange is
		// ignored and the type is guessed. Both branches build the result with field id 57.
		if (exchangeCode !=null && securityCode == null) {
			return OSGiServices
					.get(ICSValueFactory.class).getCSValueObjectWithoutException(
					57,
					getPreferredCodeTypeForStockExchange(exchangeCode), false);
		}
		return OSGiServices
				.get(ICSValueFactory.class).getCSValueObjectWithoutException(
				57,
				guessSecurityCodeType(securityCode), false);
	}

	public Collection guessSecurityCodeTypes(Collection coll) {
		if (coll == null) {
			return null;
		} else {
			// The output keeps the input's size and order, with null for null elements; other
			// elements are guessed from their toString.
			Collection rColl = new LinkedList();
			Iterator it = coll.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o == null) {
					rColl.add(null);
				} else {
					rColl.add(guessSecurityCodeType(o.toString()));
				}
			}
			return rColl;
		}
	}

	/**
	 * Versucht, den Codetyp eines abgelegten Wertpapiercodes zu erraten.
	 * 
	 * @param codeValue
	 * @return Codetypname.
	 */
	public abstract String guessSecurityCodeType(Object codeValue);

	/**
	 * Liefert fuer einen Boersenplatz den bevorzugten Codetyp, sonst den
	 * globalen Codetyp.
	 */
	protected String getPreferredCodeTypeForStockExchange(String ex) {
		// Called only with a non-null exchange, since Hashtable.get throws on null. An exchange
		// without its own entry gets the ALL entry, which is null if init failed before storing
		// it.
		String ret = null;
		ret = (String) stockSecurityCodeMapping.get(ex);
		if (ret == null) {
			return (String) stockSecurityCodeMapping.get(ATCodeTypes.ALL_VALUE);
		}

		return ret;
	}

	public boolean isPropriarityCodeType(String codeType) {
		// Throws NullPointerException if init has not run, since the map is only created there.
		return (propriarityCodeTypes.containsKey(codeType));
	}

}
