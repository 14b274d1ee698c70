/*
 * Serves currencies from a map that is filled on the first lookup from the "bm.currencies"
 * configuration element, and caches a fallback entry for each unknown code. The presentation
 * currency is read and written through the application settings service. getCurrency is
 * synchronized, so the lazy load and later insertions into the map happen under the object's lock.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.settings.PresentationCurrency;

import java.util.HashMap;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CurrencyServiceImpl extends AbstractOSGiService implements CurrencyService {

	private static Logger logger = Logger.getLogger(CurrencyService.class.getName());
	private HashMap<String, Currency> currencies;

	protected void initService(BundleContext bundleContext) {
		setRequiredServices( new Class[] {ProgramConfiguration.class, IConfigurationService.class});
		setProvidedServices(new Class[] {CurrencyService.class});
	}

	public synchronized Currency getCurrency(String currencyCode){
		if (currencyCode == null || currencyCode.length() == 0){
			return null;
		}
		Currency currency = null;
		// If loading throws, an empty map is kept, so later calls do not retry the load and every
		// code gets a fallback entry.
		if(currencies == null){
			// Init der Waehrungen
			try{
				currencies = loadCurrencies();
			}catch(Exception e){
				// Fehler beim Laden der Waehrungen
				currencies = new HashMap<String, Currency>(5);
				logger.log(1, e);
			}
		}
		currency = currencies.get(currencyCode);
		// An unknown code such as "XYZ" gets a currency whose symbol is its first character, "X".
		// The entry is cached, so later calls return the same object.
		if(currency == null){
			// Es wurde ein unbekannte Waehrung uebergeben. Verwende das erste Zeichen
			// des uebergebenen Keys als Symbol.
			currency = new CurrencyImpl(currencyCode, firstChar(currencyCode));
			currencies.put(currencyCode, currency);
		}
		return currency;
	}

	/**
	 * The code must be non-empty; getCurrency checks this before it gets here.
	 */
	private String firstChar(String currencyCode){
		return currencyCode.substring(0, 1);
	}

	private HashMap loadCurrencies(){
		Element e = null;
		// Holt sich saemtliche Waehrungsinformationen ab
		e = OSGiServices.get(IConfigurationService.class).getElement("bm.currencies");
		if (e != null && e.hasChildNodes()){
			NodeList currencyNodes = e.getChildNodes();
			HashMap currencies = new HashMap(currencyNodes.getLength());
			int nll = currencyNodes.getLength();
			for (int i=0; i<nll; i++){
				if (currencyNodes.item(i) instanceof Element){
					Element currencyElement = (Element) currencyNodes.item(i);
					String code = currencyElement.getAttribute("code"); //$NON-NLS-1$
					String symbol = currencyElement.getAttribute("symbol"); //$NON-NLS-1$
					// Elements with an empty or missing code or symbol are skipped, since DOM
					// getAttribute returns an empty string for a missing attribute.
					if (code != null && code.length() > 0 && symbol != null && symbol.length() > 0){
						// A symbol such as "#36" is read as a decimal character code and becomes
						// the single char with code 36.
						if (symbol.startsWith("#") ){
							// Symbol als numerischer Zeichencode
							symbol = decodeSymbol(symbol.substring(1, symbol.length()));
						}
						Currency currency = new CurrencyImpl(code, symbol);
						currencies.put(code, currency);
					}
				}
			}
			return currencies;
		}
		logger.log(2, "No currency-information found in global.xml!"); //$NON-NLS-1$
		return new HashMap(5);
	}

	/**
	 * Decodiert einen numerischen Zeichencode zu einem String. Dient zum
	 * Aufloesen von Zeichen, die als Zahlenwert in den Datenfiles stehen.
	 */
	private String decodeSymbol(String symbolValue) {
		String realSymbol = null;
		// For a non-numeric value such as "#abc", the text after the "#", "abc", is kept as the
		// symbol and the parse error is logged.
		try {
			int nr = Integer.parseInt(symbolValue);
			realSymbol = "" + (char) nr;
		} catch (Exception e) {
			// Unerwartet, man bleibt halt einfach beim uebergebenen Parameter
			realSymbol = symbolValue;
			logger.log(1, e);
		}
		return realSymbol;
	}


	public String getPresentationCurrency() {
		String presentationCurrency = OSGiServices.get(IApplicationSettingsService.class).getValue(PresentationCurrency.class);
		return presentationCurrency;
	}

	public void setPresentationCurrency(String currencyCode) {
		OSGiServices.get(IApplicationSettingsService.class).setValue(PresentationCurrency.class, currencyCode);
	}

}
