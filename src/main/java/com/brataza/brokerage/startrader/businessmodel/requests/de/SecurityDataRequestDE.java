package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ShortState;
import com.brataza.brokerage.startrader.businessmodel.Validity;
import com.brataza.brokerage.startrader.businessmodel.ValidityImpl;
import com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.SecurityDataRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.marketdata.ISecurityData;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeIssuerDE;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Request "GetSecurityInfo": retrieves security information, optionally
 * including the stock exchanges of each security.
 */
public class SecurityDataRequestDE extends SecurityDataRequest {
	Logger logger = Logger.getLogger(SecurityDataRequestDE.class.getName());
	
	/**
	 * The template is shared by every instance and built once, when the class loads. The localized
	 * error text is looked up at that moment, so BusinessModel.getInstance() must already be
	 * usable by then.
	 */
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("GetSecurityInfo",BusinessModel.getInstance().getLocalizedString("CouldntGetShareData"));

	/**
	 * Constructor
	 */
	public SecurityDataRequestDE() {
		super(requestTemplate);
	}
	
	// detail level 63 requests the stock exchanges as well
	private boolean isFullDetailLevel() {
		return detailLevel == 63;
	}

	public void fillRequest(Document p_XML, Element p_XMLBody) {

			// At full detail the request sends WITHOUT_STOCKEXCHANGES=0 plus MARKET_TYPE=ALL. Any
			// other level sends WITHOUT_STOCKEXCHANGES=1 and no MARKET_TYPE.
			if (isFullDetailLevel()) {
				DomHelper.addElement(p_XML, p_XMLBody, "WITHOUT_STOCKEXCHANGES", "0");
				DomHelper.addElement(p_XML, p_XMLBody, "MARKET_TYPE", "ALL");
			}
			else {
				DomHelper.addElement(p_XML, p_XMLBody, "WITHOUT_STOCKEXCHANGES", "1");
			}
			// add XML SECURITIES part inside body part
			Element l_EleArgSecurities = p_XML.createElement("ROWSET");
			l_EleArgSecurities.setAttribute("name", "SECURITIES");
			p_XMLBody.appendChild(l_EleArgSecurities);

			// The counter is incremented before the code-type check, so a skipped security leaves
			// a gap in the "num" values. With three keys where the second has no tag, the rows
			// sent are num 1 and num 3.
			int rowCounter = 0;
			// add ROW[i] to SECURITIES
			for (Iterator listIterator = securityDataKeys.values().iterator(); listIterator.hasNext();) {
				rowCounter++;
				ISecurityData secData;
					secData = (ISecurityData) listIterator.next();
				Element l_EleArgRow = p_XML.createElement("ROW");
				l_EleArgRow.setAttribute("num", String.valueOf(rowCounter));

				// the code type determines the tag name of the security code
				String l_CS_id = OSGiServices.get(ATCodeTypes.class).toOMSTag(secData.getValue(57));
				// A security whose code type maps to no tag is left out of the request entirely,
				// so it can never show up in the reply.
				if (l_CS_id != null) {
					DomHelper.addElement(p_XML, l_EleArgRow, l_CS_id, secData.getValue(56));
					l_EleArgSecurities.appendChild(l_EleArgRow);
				}
			}
	}

	public void parseReply() throws ClassifiedException {
		Document p_XMLResponse = getReplyDocument();
		
		// Each parse replaces the result table, so the result holds only the rows of the latest
		// reply.
		result = new Hashtable();	// hashtable containing SecurityInfos
		
		try {
			// getElementsByTagName returns ROWSETs in document order, so item(0) is the outermost
			// SECURITIES rowset. The nested STOCKEXCHANGES rowsets come after it and are handled
			// in getInfoFromRow.
			NodeList securityInfoElementList = p_XMLResponse.getElementsByTagName("ROWSET");
			if (securityInfoElementList != null) {
				Node securityInfoRows = securityInfoElementList.item(0);
				if (securityInfoRows != null) {
					NodeList elementChildList = securityInfoRows.getChildNodes();
					int elementChildListLength = elementChildList.getLength();
					if (elementChildList != null) {
						for (int i = 0; i < elementChildListLength; i++) {
							if (elementChildList.item(i).getNodeName().equals("ROW")) {
								NodeList rowEntries = elementChildList.item(i).getChildNodes();
								// active SecurityCode can be ISIN or WKN
								String l_activeSecurity = null; // can be WKN or ISIN
								String wkn = DomHelper.getElementValue(rowEntries, "SECURITY_WKN");
								String isin = DomHelper.getElementValue(rowEntries, "SECURITY_ISIN");
								// The WKN wins only if the caller asked for it as a key. Otherwise
								// the ISIN is used even if it was not requested. If the WKN is not
								// a key and the ISIN is absent, the row is dropped.
								if (securityDataKeys.containsKey(wkn)) {
									l_activeSecurity = wkn;
								} else {
									// assume it is ISIN
									l_activeSecurity = isin;
								}
								if (l_activeSecurity != null) {
									String codeType = OSGiServices.get(ATCodeTypes.class).guessSecurityCodeType(l_activeSecurity);
									// The info returned by getFromCacheOrCreate is filled in place
									// by getInfoFromRow and then stored under the active code.
									SecurityInfo oldInfo = OSGiServices.get(ISecurityInfoManager.class).getFromCacheOrCreate(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(l_activeSecurity,codeType,"S"));
									SecurityInfo secInfo = getInfoFromRow(rowEntries, oldInfo);
									result.put(l_activeSecurity, secInfo);
								}
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			// Rows put into the result before the exception stay there. The method returns
			// normally without rethrowing.
			logger.log(1, e);
		}
	}

	
	/**
	 * Fills the given SecurityInfo from one row of the XML answer.
	 * 
	 * @param rowEntries
	 * @param secInfo
	 * @return
	 */
	protected SecurityInfo getInfoFromRow(NodeList rowEntries, SecurityInfo secInfo) {

		String l_TagName = null;

		String shortable = null;
		String shortSaleCategory = null;

		int itemCount = rowEntries.getLength();
		for (int i = 0; i < itemCount; i++) {
			Node currentNode = rowEntries.item(i);
			if (currentNode instanceof Element) {
				Element currentElement = (Element) currentNode;
				Node firstChild = currentElement.getFirstChild();
				// Empty elements are skipped, so an empty tag leaves the value already held by
				// secInfo unchanged.
				if (firstChild != null) {
					l_TagName = currentElement.getNodeName();
					if ("SECURITY_WKN".equals(l_TagName)) {
						secInfo.setNationalSymbol(currentElement.getFirstChild().getNodeValue());
					} else if ("SECURITY_ISIN".equals(l_TagName)) {
						secInfo.setSecurityCode(currentElement.getFirstChild().getNodeValue(),"ISIN");
					} else if ("SECURITY_NAME".equals(l_TagName)) {
						secInfo.setValue(19, currentElement.getFirstChild().getNodeValue());
					} else if ("SECURITY_CLASS".equals(l_TagName)) {
						secInfo.setValue(105, currentElement.getFirstChild().getNodeValue());

					} else if ("UNIT_NOTE".equals(l_TagName)) {
						secInfo.setValue(282,	currentElement.getFirstChild().getNodeValue());
					} else if ("IS_SHORTABLE".equals(l_TagName)) {
						// The row-level shortable values are only collected here. They are merged
						// after the loop, so the account's shortable state is applied even when
						// both tags are missing.
						shortable = currentElement.getFirstChild().getNodeValue();
					} else if ("SHORTSELLING_CATEGORY".equals(l_TagName)) {
						shortSaleCategory = currentElement.getFirstChild().getNodeValue();
					} else if ("ROWSET".equals(l_TagName)) {
						NodeList childNodes = currentElement.getChildNodes();
						if ((childNodes != null)
							&& "STOCKEXCHANGES".equals(currentElement.getAttributes().getNamedItem("name").getNodeValue())) {
							List stockExchanges = new LinkedList();
							// iterate through all stock exchange rows
							for (int j = 0; j < childNodes.getLength(); j++) {
								Node stockExchangeNode = childNodes.item(j);
								if (stockExchangeNode.getNodeName().equals("ROW")) {
									NodeList rowNodes = childNodes.item(j).getChildNodes();
									String securityExchangeID = DomHelper.getElementValue(rowNodes, "STOCKEXCHANGE_ID");
									String securityExchangeName = DomHelper.getElementValue(rowNodes, "STOCKEXCHANGE_NAME");
									String exchangeShortable = DomHelper.getElementValue(rowNodes, "IS_SHORTABLE");
									String exchangeShortSaleCategory = DomHelper.getElementValue(rowNodes, "SHORTSELLING_CATEGORY");

									// Order Model
									HashMap models = getOrderModels(rowNodes);

									// A CSValueException ends the handling of this exchange row
									// only; the following rows are still read. The exchange may
									// already be in the list when the exception occurs.
									try {
										if (securityExchangeID != null) {
											// merge security shortable information with account shortable information
											ICSValue shortableMerged = ShortState.mergeCSValue(ShortState.getCSValue(exchangeShortable, exchangeShortSaleCategory),
													((IAccountDE) OSGiServices.get(ICustomerService.class).getDefaultContractGroup().getDefaultAccount()).getShortable());

											IStockExchangeDE stockexchange = OSGiServices.get(StockExchangeServiceDE.class).createStockExchange(securityExchangeID, securityExchangeName);
											List validities = stockexchange.getValidities();
											// The exchange's own validity list is emptied and
											// refilled in place rather than replaced.
											validities.clear();
											List newValidities = getValidities(stockExchangeNode);
											validities.addAll(newValidities);
											stockexchange.setShortable(shortableMerged);

											stockExchanges.add(stockexchange);

											// set order model(s) for security
											if (models != null) {
												secInfo.addBackendOrderModels(securityExchangeID, models);
											}

											// For OTC, the OTC exchange itself is added first. One
											// more exchange per known issuer is then appended to
											// the same list.
											if (securityExchangeID.equals("OTC")) {
												getOTC_StockExchange(securityExchangeID, rowNodes, stockExchanges, secInfo);
											}
										}
									} catch (CSValueException e) {
										logger.log(1, e);
									}
								}
							}
							// set stockexchanges list
							secInfo.setStockExchangesList(stockExchanges);
						}
					}
				}
			}
		}

		// set shortable flag: disjunction of security shortable information and actual account shortable information
		secInfo.set(345, ShortState.mergeCSValue(ShortState.getCSValue(shortable, shortSaleCategory),
				((IAccountDE) OSGiServices.get(ICustomerService.class).getDefaultContractGroup()
				.getDefaultAccount()).getShortable()));

		return secInfo;
	}

	private List<Validity> getValidities(Node p_root) throws CSValueException {
		List validities = new LinkedList();
		String validityType = null;
		String validityDate = null;

		NodeList rowNodes = p_root.getChildNodes();
		for (int i = 0; i < rowNodes.getLength(); i++) {
			// 2. Ebene: <ROWSET name="VALIDITY">
			Node level2 = rowNodes.item(i);
			if (level2.getNodeName().equals("ROWSET")
					&& level2.getAttributes().getNamedItem("name").getNodeValue().equals("VALIDITY")) {

				NodeList validChildNodes = rowNodes.item(i).getChildNodes();

				for (int j = 0; j < validChildNodes.getLength(); j++) {
					NodeList c = validChildNodes.item(j).getChildNodes();

					validityDate = DomHelper.getElementValue(c, "VALIDITY_DATE");
					validityType = DomHelper.getElementValue(c, "VALIDITY_TYPE");

					// A validity row is kept if it has a date, or if its type is GTD. A missing or
					// empty date is replaced by the current time.
					if ((validityDate != null) || ("GTD".equals(validityType))) {
						Validity validity = new ValidityImpl();
						validity.getValidityType().setValue(validityType);

						if ((validityDate != null) && (!validityDate.equals(""))) {
							((CSValue) validity.getValidityDate())
									.setValue(validityDate);
						} else {
							((CSValue) validity.getValidityDate())
									.setValue(new Date().getTime());
						}
						validities.add(validity);
					}
				}
			}
		}
		return validities;
	}

	/**
	 * Creates the OTC stock exchanges: for each ISSUER row with a known stock
	 * exchange id, one stock exchange is added to the given list and its order
	 * models are registered at the security info.
	 */
	protected void getOTC_StockExchange(String stockExchangeID, NodeList rowNodes,
			List<IStockExchangeDE> stockExchanges, SecurityInfo secInfo)
			throws CSValueException {
		String issuerID =  null;
		String shortable = null;
		String shortSaleCategory = null;
		// retrieve subelements
		for (int i = 0; i < rowNodes.getLength(); i++) {
			// go where STOCKEXCHANGE tags are
			if (!(rowNodes.item(i).getNodeName().equals("ROWSET")))
				continue;
			// go through single STOCKEXCHANGE entities
			NodeList child = rowNodes.item(i).getChildNodes();
			for (int j = 0; j < child.getLength(); j++) {
				if (!(child.item(j).getNodeName().equals("ROW")))
					continue;
				// Investigate CHILD in a row
				NodeList rowEntries = child.item(j).getChildNodes();
				// if value of this tag is null the looked for string was not found
				issuerID = DomHelper.getElementValue(rowEntries, "ISSUER");
				// The issuer name is read here but its value is not kept.
				DomHelper.getElementValue(rowEntries, "ISSUER_NAME");
				shortable = DomHelper.getElementValue(rowEntries, "IS_SHORTABLE");
				shortSaleCategory = DomHelper.getElementValue(rowEntries, "SHORTSELLING_CATEGORY");

				// Order Model
				HashMap models = getOrderModels(rowEntries);
				
				if(issuerID != null) {
					// merge security shortable information with account shortable information
					ICSValue shortableMerged = ShortState.mergeCSValue(ShortState.getCSValue(shortable,shortSaleCategory),
							((IAccountDE) OSGiServices.get(ICustomerService.class).getDefaultContractGroup().getDefaultAccount()).getShortable());
					OSGiServices.get(StockExchangeServiceDE.class).createStockExchange();
					StockExchangeServiceDE serviceDE = OSGiServices.get(StockExchangeServiceDE.class);
					String stockExchangeIdCS = serviceDE.getStockExchangeId(stockExchangeID, issuerID);
					// A null id means the exchange/issuer pair is unknown, and the issuer row is
					// skipped. The order models are registered under this id, not under the OTC
					// exchange id.
					if (stockExchangeIdCS != null) {
			    		IStockExchangeDE stockexchange = serviceDE.createStockExchange(stockExchangeID, issuerID);
			    		stockexchange.setStockExchangeIssuer((CSValue) OSGiServices.get(IGenericCSValueFac.class).get(ICSStockExchangeIssuerDE.class, stockExchangeIdCS));
						stockexchange.setShortable(shortableMerged);

						stockExchanges.add(stockexchange);

						// set order model(s) for security
						if (models != null) {
							secInfo.addBackendOrderModels(stockExchangeIdCS,
									models);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a HashMap<String, Collection<String>> containing all order models
	 * for a particular stock exhange, identified by a stock exchange id. If no
	 * order models are available for the passed stock exchange, this method
	 * returns null. The string information in the HashMap <b>IS NOT</b> CS
	 * Value object because CS values are only meaningful in the client
	 * application.
	 * 
	 * The parsed XML contains the order type with specific order models.
	 * 
	 * @param rowNodes
	 * @return map of order type to its order models, or null
	 */
	protected HashMap<String, Collection<String>> getOrderModels(NodeList rowNodes) {
		NodeList orderType = null;

		// container for all order models
		HashMap map = new HashMap();
		// String containig the collection of order models for a *single* ordertype
		Collection<String> models = null;

		String stockExchangeID = DomHelper.getElementValue(rowNodes, "STOCKEXCHANGE_ID");
		// Without STOCKEXCHANGE_ID, an id for the log is built as issuer:name:market, for example
		// "A:B:C". A missing part appears as "null".
		if(stockExchangeID == null) {
			String issuerID = DomHelper.getElementValue(rowNodes, "ISSUER");
			String issuerName = DomHelper.getElementValue(rowNodes, "ISSUER_NAME");
			String marketID = DomHelper.getElementValue(rowNodes, "MARKET");
			stockExchangeID = issuerID +":"+ issuerName +":"+marketID;
		}
		
		logger.log(5, "Read Order Model" +" - Stock: " + stockExchangeID);

		try {
			for (int i = 0; i < rowNodes.getLength(); i++) {
				// we are locking for Order Types within the ROWSET information packet
				if (rowNodes.item(i).getNodeName().equals("ROWSET")) {
					// assign the next rowset as the current
					orderType = rowNodes.item(i).getChildNodes();
					for (int j = 0; j < orderType.getLength(); j++) {
						// we look for ROW nodes within this rowset
						if (orderType.item(j).getNodeName().equals("ROW")) {
							// we go further down into the rows and read the
							// elements of rows
							NodeList row = orderType.item(j).getChildNodes();
							String orderTypeID = DomHelper.getElementValue(row, "ORDERTYPE");
							// if there are not orders with this specific order
							// type, move on
							if(orderTypeID == null)
								continue;
							// create new set for models
							models = new LinkedList<String>();
							// within each row we should find a single rowset
							// tag with Order models for that specific order
							// type
							for (int k = 0; k < row.getLength(); k++) {
								if (row.item(k).getNodeName().equals("ROWSET")) {
									// create rowset to look into it
									NodeList rowset = row.item(k).getChildNodes();
									// if the rowset has no childnodes, the list
									// of ORDERMODELS is emtpy
									if (rowset.getLength() == 0)
										break;
									// look for ORDERMODEL rows inside
									for (int l = 0; l < rowset.getLength(); l++) {
										if (rowset.item(l).getNodeName()
												.equals("ROW")) {
											// get the value of ORDERMODEL tag
											// and add single value to
											// collection
											models.add(DomHelper.getElementValue(rowset.item(l).getChildNodes(), "ORDERMODEL"));
										}
									}
								}
							}
							// single order type and all its corresponding order models put in map
							map.put(orderTypeID, models);
							// log for debug only
							logOrderModels(orderTypeID, models);
						}
					}
				}
			}
		} catch (Exception e) {
        	// Something is wrong with the answer. Log anyway so that all 
			// stuff previously received is stored.
			logger.log(1, e);
		}

		// Null means no ROWSET was found or no row had an ORDERTYPE. A map whose collections are
		// all empty is still returned.
		if (((orderType == null) || (map.size() == 0))) {
			// may happen for some securities, it's nothing bad
			return null;
		} else {
			return map;
		}

	}

	// adds the elements of source that are not yet contained in destination
	private void addMissing(Collection<String> source, Collection<String> destination) {
		// A value that appears twice in source is added only once, because the first add makes
		// contains() true.
		Iterator<String> it = source.iterator();
		while(it.hasNext()) {
			String next = it.next();
			if(!destination.contains(next))
				destination.add(next);
		}
	}

	// log the order models of one order type
	private void logOrderModels(String model, Collection<String> models) {
		logger.log(5, "OrderType: " + model);
    	String report = "OrderModel: ";
    	// The report ends with a trailing space.
    	for(String e : models) {
    		report += e + " ";
    	}
		logger.log(5, report);
	}

}
