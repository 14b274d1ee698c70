/*
 * Turns quote keys into security information for the German business model. Each key becomes an
 * ISecurityData, and a call on the BusinessModelDE singleton returns the raw SecurityInfo, or a
 * Hashtable of them for batches. Private converters then map that into
 * SecurityInfoWithStockExchangeDE objects. The stock-exchange variants extend the basic conversion
 * by attaching, per exchange, buy ("B") and sell ("S") order models and a short-sell flag. Both
 * value factories are set in loadService and are used by all converters, so loadService must run
 * before any lookup.
 */
package com.brataza.impl.bm.securityinfo.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfoFactory;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE;
import com.brataza.impl.bm.securityinfo.SecurityInfoService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.bm.securityinfo.ISecurityInfo;
import com.brataza.service.bm.securityinfo.ISecurityInfoService;
import com.brataza.service.bm.securityinfo.ISecurityInfoWithStockExchange;
import com.brataza.service.bm.securityinfo.de.ISecurityInfoWithStockExchangeDE;
import com.brataza.service.clientcore.csvalues.ICSMnemo;
import com.brataza.service.clientcore.csvalues.ICSOrderModel;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Diese Klasse stellt den Service fuer Securityinfos zur Verfuegung.
 *
 */
public class SecurityInfoServiceDE extends SecurityInfoService {
   static Logger logger = Logger.getLogger(SecurityInfoServiceDE.class.getName());

	/**
	 * Factory for CS values such as security name, mnemo, class, order models; null until
	 * loadService has run.
	 */
	protected ICSValueFactory myCSFa;

	/**
	 * Builds security codes from a value and a code type; null until loadService has run.
	 */
	protected ISecurityCodeFactory mySCodeFa;

	@Override
	protected void loadService() {
		// The superclass is loaded first; only then are the two factories fetched from the OSGi
		// registry.
		super.loadService();
		myCSFa = OSGiServices.get(ICSValueFactory.class) ;
		mySCodeFa = OSGiServices.get(ISecurityCodeFactory.class);

	}

	/**
	 * @see com.brataza.service.bm.securityinfo.ISecurityInfoService#getSecurityInfo(IQuoteKey,
	 *      ISecurityInfoService.DetailsLevel)
	 */
	public ISecurityInfo getSecurityInfo(IQuoteKey theQuoteKey, ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException {
	  ISecurityData	inputData = createSecurtyData(theQuoteKey);
	  // Single key means a single backend call; a null backend result is turned into an empty info
	  // object, not null.
	  SecurityInfo securityInfo = callSecurityInfo (inputData,theLevel);
		return toSecurityInfo (securityInfo);
	}

	/**
	 * @see com.brataza.service.bm.securityinfo.ISecurityInfoService#getSecurityInfo(java.util.List,
	 *      ISecurityInfoService.DetailsLevel)
	 */
   public java.util.List<ISecurityInfo> getSecurityInfo(List<IQuoteKey> theQuoteKeys, ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException {
		List<ISecurityInfo> myTempList = new ArrayList<ISecurityInfo>();
		Collection<ISecurityData> inputDataList = null;
		// Erzeugung der SecurityData aus QuoteKeys:
		Iterator<IQuoteKey> myIt = theQuoteKeys.iterator();
		// One ISecurityData per key in iteration order, all sent in one batch call; an empty key
		// list still reaches the backend as an empty collection.
		inputDataList = new ArrayList<ISecurityData>();
		// Befuellung der Collection mit den Kalvin-SecurityData Objektten
		while (myIt.hasNext()) {
		  ISecurityData inputData = createSecurtyData(myIt.next());
			inputDataList.add(inputData);
		}
		Hashtable<String, SecurityInfo> obj = callSecurityInfo(inputDataList, theLevel);

		// The result has one entry per Hashtable value, in the table's iteration order, which need
		// not match the order of theQuoteKeys.
		return toSecurityInfoList(obj);
	}

	/**
	 * @see com.brataza.service.bm.securityinfo.ISecurityInfoService#getSecurityInfoWithStockExchange(com.brataza.service.bm.marketdata.quotekey.IQuoteKey,
	 *      ISecurityInfoService.DetailsLevel)
	 */
	@Override
	public ISecurityInfoWithStockExchangeDE getSecurityInfoWithStockExchange(IQuoteKey theQuoteKey, ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException { 

		ISecurityData	inputData = null;
		inputData = createSecurtyData (theQuoteKey); 

		CSValue	securities = null;

		ISecurityInfoWithStockExchangeDE lsersecurityInfo = new SecurityInfoWithStockExchangeDE();
		// This overload issues the same backend call as the two-argument version.
		SecurityInfo securityInfo = callSecurityInfo(securities,inputData,theLevel);
		return toSecurityInfoWithStockExchange (securityInfo);
	}

	/**
	 * @see com.brataza.service.bm.securityinfo.ISecurityInfoService#getSecurityInfoWithStockExchange(java.util.List,
	 *      ISecurityInfoService.DetailsLevel)
	 */
	public List<ISecurityInfoWithStockExchange> getSecurityInfoWithStockExchange(List<IQuoteKey> theQuoteKeys, ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException { 
		
		CSValue securities = null;
		Collection<ISecurityData> inputDataList = new ArrayList<ISecurityData>();
		List<ISecurityInfoWithStockExchange> retOutputSecurityInfo = new ArrayList<ISecurityInfoWithStockExchange>();
		// Erzeugung der SecurityData aus QuoteKeys:
		Iterator<IQuoteKey> myIt = theQuoteKeys.iterator();

		// Befuellung der Collection mit den Kalvin-SecurityData Objektten
		while (myIt.hasNext()) {
		  ISecurityData inputData = createSecurtyData( myIt.next());
			inputDataList.add(inputData);
		}
		// Same batching as getSecurityInfo, but each returned entry is also converted with its
		// stock-exchange data.
		Hashtable<String, SecurityInfo> obj = callSecurityInfo(inputDataList,theLevel);
		return toSecurityInfoWithStockExchangeList(obj);
	}

	/**
	 * Umwandeln der vom Backend gelieferten Daten in ISecurityInfo<p/> Wir nehmen an, dass die Felder der Calvins SecurityInfo nicht null sind.
	 * 
	 */
	private ISecurityInfo toSecurityInfo(SecurityInfo securityInfo) throws ClassifiedException	{
		// Always a SecurityInfoWithStockExchangeDE, even though the declared return type is
		// ISecurityInfo; toSecurityInfoWithStockExchange relies on this for its cast.
		SecurityInfoWithStockExchangeDE retval = new SecurityInfoWithStockExchangeDE();
		if (securityInfo == null)	{
			return retval;
		}
		else try{
	  // Fields are filled in the order name, default WKN code, mnemo, class, code list; if any
	  // step throws, the fields set before it stay and the object is still returned.
	  retval.setSecurityName(myCSFa.get (ICSSecurityName.class, securityInfo.getValue(19)));
		
		String val = securityInfo.getSecurityCodeValue ("WKN");
		// The default security code is always of type WKN, built from the WKN value in the backend
		// info.
		retval.setDefaultSecurityCode(mySCodeFa.createSecurityCode (val,"WKN"));
		
		// Der Mnemo wird nur geprueft, gesetzt wird immer ein leerer Mnemo
		String mnemo = securityInfo.getProviderSecurityData().getMnemo();
		if (mnemo != null) {
			ICSMnemo mnemoValue = myCSFa.get (ICSMnemo.class, securityInfo.getProviderSecurityData().getMnemo());
		}
		retval. setMnemo(myCSFa.get (ICSMnemo.class));
		
		String secc = securityInfo.getProviderSecurityData().getSecurityClass();
		retval. setSecurityClass(myCSFa.get (ICSSecurityClass.class,secc)) ;

		// Umwandeln der SecurityCodeTypes in SecurityCodes
		List codes = new LinkedList();
		Enumeration e = securityInfo.getSecurityCodeTypes();
		
		// Every code type the backend reports becomes one security code built from that type's
		// system value, so two reported types give a list of two codes.
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();			
			String b =  securityInfo.getSecurityCode(key).getSystemValue();
			codes.add (mySCodeFa.createSecurityCode (b, key));
		}
		retval.setSecurityCodes(codes);
		
		}catch (Exception e) {
		  	
				// Logged at level 1; conversion errors never reach the caller.
				logger.log(1, e); // Nur loggen, und vorzeitig zurueck
		}
		return retval;
	}
	private List<ISecurityInfo> toSecurityInfoList (Hashtable result) throws ClassifiedException {
		List<ISecurityInfo> insiList = new LinkedList<ISecurityInfo>();
		
		// Fehlerbehandlung.
		if (result == null || result.size() == 0)
			return insiList;
		
		// The table's keys are ignored; only the SecurityInfo values are converted.
		Collection calvinList = result.values();
		Iterator iw = calvinList.iterator();
		while (iw.hasNext()) 
			{
				SecurityInfo si = (SecurityInfo)iw.next();
				ISecurityInfo sirgi =  toSecurityInfo (si);
				if (sirgi != null) 			// Nur aufnehmen, wenn auch was kam
					insiList.add (sirgi);
			}
		return insiList;
	}
	
	/**
	 * Umwandeln der vom Backend gelieferten Daten in ISecurityInfoWithStockExchange<p/> Wir nehmen an, dass die Felder der Calvins SecurityInfo nicht null sind.
	 * 
	 */
	private ISecurityInfoWithStockExchangeDE toSecurityInfoWithStockExchange (SecurityInfo securityInfo) throws ClassifiedException {
		
	  // The cast holds because toSecurityInfo always builds a SecurityInfoWithStockExchangeDE; for
	  // a null input that empty object is what gets returned.
	  SecurityInfoWithStockExchangeDE retval = (SecurityInfoWithStockExchangeDE)toSecurityInfo (securityInfo);
		if (securityInfo == null) 	{
			return retval;
		}
		Collection exchanges =  securityInfo.getStockExchangesList();
		if (exchanges == null || exchanges.size() == 0) {
		  // es wurden keine Boersendaten gefunden.
		  return retval;
		}
		
		// Each exchange in the backend list adds one entry, unless building its IStockExchangeInfo
		// fails.
		Iterator sdei = exchanges.iterator();
		while (sdei.hasNext()) {
		  IStockExchangeDE di = (IStockExchangeDE)sdei.next();
			String exchangeName = di.getID().getSystemValue();
			// For OTC trading with an issuer set, the issuer's system value replaces "OTC" as the
			// name, so order models are looked up and the info is created under it; ID "OTC" with
			// issuer value X gives the name X.
			if (exchangeName.equals("OTC") && di.getStockExchangeIssuer() != null && !di.getStockExchangeIssuer().isNull()) 
				exchangeName = di.getStockExchangeIssuer().getSystemValue();

			// Backend order models keyed "B" and "S", each a collection of order-model strings.
			HashMap ordm = securityInfo.getBackendOrderModels (exchangeName);
			ICSValue shorti = di.getShortable();
			List atli = new LinkedList();
			List btli = new LinkedList();
			
			if (ordm != null) {
				Collection il = (Collection) ordm.get ("B");
				Iterator ri = il.iterator();
				while (ri.hasNext()) {
					String qi = (String) ri.next();
					try {
						// A string the factory rejects is dropped, so the buy list holds only
						// convertible order models; the sell loop below does the same.
						atli.add (myCSFa.get(ICSOrderModel.class , qi));
					}
					catch (Exception e) {
						// Nur ignorieren, es wird aber nichts aufgenommen.
					}
				}
				
				il = (Collection) ordm.get ("S");
				ri = il.iterator();
				while (ri.hasNext()) {
					String qi = (String) ri.next();
					try {
						btli.add (myCSFa.get(ICSOrderModel.class , qi));
					}
					catch (Exception e) {
						// Nur ignorieren, es wird aber nichts aufgenommen.
					}
				}
			}
			else {
				// Sollte nicht passieren, nur mal loggen.
				logger.log (2, "No limitTypes for StockExchangeId: " + exchangeName + "(" + securityInfo + ")");
			}
			// The short-sell flag is passed by system value; if ordm was null the exchange is
			// still added, with empty buy and sell lists.
			IStockExchangeInfo lI = createNewStockInfo(exchangeName,shorti.getSystemValue());
			if(lI != null) {
				// Converted lists are stored under the same "B" and "S" keys the backend map uses.
				HashMap o = new HashMap();
				o.put ("B", atli);
				o.put ("S", btli);
				retval.addStockExchangeInfo(lI, o);
			}
			else
				logger.log (2, "Not adding StockInfo for: " + exchangeName);
		}
		return retval;
	}
	
	private List<ISecurityInfoWithStockExchange> toSecurityInfoWithStockExchangeList (Hashtable<String, SecurityInfo> result) throws ClassifiedException {
		List<ISecurityInfoWithStockExchange> insiList = new LinkedList<ISecurityInfoWithStockExchange>();
		
		// Fehlerbehandlung.
		if (result == null || result.size() == 0)
			return insiList;
		
		// Same traversal as toSecurityInfoList: table keys are ignored and the order follows the
		// Hashtable.
		Iterator<SecurityInfo> iw = result.values().iterator();
		while (iw.hasNext()) 
			{
			SecurityInfo si = iw.next();
      ISecurityInfoWithStockExchangeDE sirgi =  toSecurityInfoWithStockExchange (si);
				if (sirgi != null) 			// Nur aufnehmen, wenn auch was kam
					insiList.add (sirgi);
			}
		return insiList;
	}
	protected SecurityInfo callSecurityInfo (ISecurityData inputData,ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException {
		// getOldValue maps the level to the backend's form, and the third argument is null; the
		// singleton must be a BusinessModelDE at runtime, or the cast throws ClassCastException.
		return ((BusinessModelDE )(Object)BusinessModel.getInstance()).getCalvinSecurityInfo (inputData,theLevel.getOldValue(), null);
	}
	protected SecurityInfo callSecurityInfo (CSValue securities, ISecurityData inputData,ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException {
		return ((BusinessModelDE )(Object)BusinessModel.getInstance()).getCalvinSecurityInfo (inputData,theLevel.getOldValue(), null);
	}
	protected Hashtable<String, SecurityInfo> callSecurityInfo (Collection<ISecurityData> inputDataList,ISecurityInfoService.DetailsLevel theLevel) throws ClassifiedException {
		// Batch variant of the same call, returning SecurityInfo objects in a Hashtable keyed by
		// String.
		return ((BusinessModelDE )(Object)BusinessModel.getInstance()).getCalvinSecurityInfos (inputDataList,theLevel.getOldValue(), null);
	}
	/**
	 * Erzeugen ein neues IStockExchangeInfo Object aus den gegebenen String und DB-Infos
	 * Return null, wenn ein undenkbarer Fehler vorkommt.
	 */
	IStockExchangeInfo createNewStockInfo (String stockExchangeID, String shortableS) {
		// Stays null if any step below throws.
		IStockExchangeInfo l = null;
		
		try {
			// Wir brauchen eine StockExchangeIdentification
			StockExchangeService exser =  OSGiServices.get (StockExchangeService.class);
			// The exchange is built from the ID with an empty second argument.
			IStockExchange lI = exser.createStockExchange(stockExchangeID, "");
			
			// Und einen Shortable Wert
			ICSValueFactory sli = OSGiServices.get (ICSValueFactory.class);
			ICSShortSellPossible shortS =  sli.get (ICSShortSellPossible.class, shortableS);
			
			IStockExchangeInfoFactory indH = OSGiServices.get( IStockExchangeInfoFactory.class);
			// Only the exchange and the short-sell flag are given; the other three arguments are
			// null.
			l = indH.getIStockExchangeInfo(lI,null,null,null,shortS);
		}
		catch (Exception e) {
			// Logged at level 1 and swallowed; the caller sees null and skips that exchange.
			logger.log(1,e);
		}
		return l;
	}
}
