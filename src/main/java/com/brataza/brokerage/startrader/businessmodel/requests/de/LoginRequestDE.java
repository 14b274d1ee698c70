/*
 * Extends the generic login request for this market: it tags the request with COMPANY GE and
 * unpacks the login reply into shared session and registry objects. parseReply first switches the
 * intelligent system off and then defers to the inherited parsing. parseAdditionalInformation
 * reads the reply in a fixed sequence: accounts, CRM and backend numbers, realtime keys,
 * statistics and refresh flags, stock-exchange lists, special pull exchanges, then the service
 * URLs and the depot number. Values go either to the OSGi-registered Session, SessionDE and
 * StockExchangeServiceDE services or to the URLs, PullExchangeFormatter and
 * CentralRegistrationInformationDE singletons. Most missing optional elements are skipped or
 * logged, but a missing ACCOUNT node raises a LoginException.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.CentralRegistrationInformationDE;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangesModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.URLs;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.brokerage.startrader.businessmodel.requests.LoginRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.PullExchangeFormatter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginRequestDE extends LoginRequest {

    /**
     * Shared by all instances. Caught exceptions are logged at level 1 and missing reply elements
     * at level 5.
     */
    static Logger logger = Logger.getLogger(LoginRequestDE.class);

    /**
     * The singletons are fetched once per request object, and parsed values are written into them
     * so they outlive this request.
     */
    private URLs urls = URLs.getInstance();

    private PullExchangeFormatter pullExchangeFormatter = PullExchangeFormatter.getInstance();
    
    protected CentralRegistrationInformationDE centralRegistrationInformation = CentralRegistrationInformationDE.getInstance();

    public LoginRequestDE(AccountLoginInformation accountLoginInformation) {
        super(accountLoginInformation);
    }

    public void fillRequest(Document doc, Element rootNode)
    {
        // The inherited elements are written first, so COMPANY follows whatever the base request
        // adds.
        super.fillRequest(doc, rootNode);
        DomHelper.addElement(doc, rootNode, "COMPANY", "GE");
    }
    
	protected boolean isAllowedToConnectToFrontendpush(){
	    // Push-Verbindung ist immer erlaubt
	    return true;	    
	}    
    
    /**
     * Liest aus dem replyDocument alle zum User gehörigen Knoten der "ACCOUNT-Node".
     * Falls es keine Knoten gibt wird eine aussagekräftige LoginException geworfen. 
     * 
     * @param doc Das Dokument, in dem die Knoten gesucht werden
     * @throws LoginException
     */
    protected void parseAccounts(Document doc) throws LoginException {

        // Stays null unless a root child named ACCOUNT is found, and the check after the loop
        // relies on that.
        NodeList accountNodes = null;

        // Das root-Element des Dokuments auslesen. 
        Node docNode = doc.getFirstChild();
        
        // Den User aus dem Dokument auslesen und in die Session schreiben
        String userName = DomHelper.getElementValueFromDocument(doc, "USER_NAME");
        // The user name is written only when the reply has one and a Session service is
        // registered.
        if (userName!=null && (OSGiServices.get(Session.class))!=null)
        {
            OSGiServices.get(Session.class).getUserAndAppInfo().setUserName(userName);
        }

        // Alle Kindknoten des root-Elements auslesen
        NodeList rootChilds = docNode.getChildNodes();

        // Die Kindknoten des root-Elements in der Session abspeichern
        OSGiServices.get(Session.class).setRootNode(rootChilds);        
        
        // Scans the children of the document's first child for the first node whose name attribute
        // is ACCOUNT, for example a node with name="ACCOUNT". That node's children become the
        // account nodes.
        for (int i = 0; i < rootChilds.getLength(); i++) {
            Node node = rootChilds.item(i);
            try {
                // Text nodes have no attributes, so getAttributes returns null. The resulting
                // exception is logged below and the loop moves on to the next child.
                Node namedItem = node.getAttributes().getNamedItem("name");
                if (namedItem != null) {
                    if (namedItem.getNodeValue().equals("ACCOUNT")) {
                        accountNodes = node.getChildNodes();

                        // Die Knoten zu den Accounts in der Session abspeichern.
                        OSGiServices.get(Session.class).setAccountNode(accountNodes);
                        
                        // Only the first ACCOUNT match is used.
                        break;
                    }
                }
            }
            catch (Exception e) {

                logger.log(1, e);
            }
        }

        // Falls kein ACCOUNT-Knoten gefunden wurde
        if (accountNodes == null) {
            // The message is localized under NoAccountsDuringLogin and the login fails.
            throw new LoginException(
            				 ClassifiedException.SYSTEM_ERROR, 
            				 (OSGiServices.get(ResourceManager.class).getLocalizedString("NoAccountsDuringLogin", new Object[0])));
        }
    }

	protected void parseAdditionalInformation(Document doc) throws LoginException {
		// The inherited parsing runs first, then parseAccounts, so a reply without accounts throws
		// before any of the later session fields are set.
		super.parseAdditionalInformation(doc);

		// die Accountexistenz sicherstellen
		parseAccounts(doc);

		// CRM-Kundennummer in der Session hinterlegen
		final String CRM_CUSTOMERNO = DomHelper.getElementValueFromDocument(doc, "CRM_CUSTOMERNO");
		// Each optional value is stored only when it is present, so an absent element leaves the
		// session's earlier value in place.
		if (CRM_CUSTOMERNO!=null){
			OSGiServices.get(SessionDE.class).setCrmCustomerNumber(CRM_CUSTOMERNO);
		}

		String elementValue = DomHelper.getElementValueFromDocument(doc, "BACKEND_OWNER_NUMBER");
		if (elementValue!=null){
			OSGiServices.get(SessionDE.class).setBackendOwnerNumber(elementValue);
		}
		
        //  Key für Realtime
        elementValue = DomHelper.getElementValueFromDocument(doc, "AUTHORIZATION_FOR_REALTIME");
        
        if (elementValue !=null) {
            // The value must be an integer string. For example, "1" is stored as 1, while
            // non-numeric text throws a NumberFormatException out of this method.
            centralRegistrationInformation.setRealtimeAuthorization(Integer.parseInt(elementValue));            
        }      
		
        //	Key für Realtime
        elementValue = DomHelper.getElementValueFromDocument(doc, "REALTIME_QUOTE_AVAILABLE");
        if (elementValue !=null)
        	centralRegistrationInformation.setRealtimeQuoteAvailability(Integer.parseInt(elementValue));
		
        String clientStatisticFlag = DomHelper.getElementValueFromDocument(doc, "SEND_CLIENT_STATISTIC");
        if (null!=clientStatisticFlag){
            //initialisiere die statistische Auswertung ueber den Login-Vorgang
            boolean flagValue=false;
            try {
                // new Boolean(String) is true only for "true", ignoring case. "TRUE" switches
                // statistic logging on and stores true; "yes" stores false and leaves the
                // statistic logger untouched.
                flagValue=new Boolean(clientStatisticFlag).booleanValue();
                if(flagValue == true)
				{
					IStatisticLogger statisticLogger = OSGiServices.get(IStatisticLogger.class);
				    statisticLogger.setStatisticLoggingOnOff(true);
				}
                // The flag is stored for true and false alike. Logging is only ever switched on
                // here, never off.
                OSGiServices.get(Session.class).setClientStatistic(flagValue);
            }
            catch (Exception e) {
                logger.log(1,e);
            }
        }
        
        // REFRESH_ALL wird als String in der Session abgelegt
        try{
        	String refreshAllString = DomHelper.getElementValueFromDocument(doc, "REFRESH_ALL"); 
			if (null != refreshAllString) {
				// Stored as the raw string, with no conversion.
				OSGiServices.get(Session.class).setRefreshAll(refreshAllString);
			} 
        }catch (Exception e){
        	logger.log(1,e);
        }


		// The exchange lists are parsed after the session fields. Each step logs and skips if its
		// element is absent, so the URL parsing below still runs.
		parseStockExchanges(doc);

		parseSpecialPullExchanges(doc);

		parseAllStockExchanges(doc);

        parseRiskMinimizeUrl(doc);
        
        parseMobileTanUrl(doc);
        
        parseTanGeneratorUrl(doc);
        
        parseMobileTanServiceUrl(doc);

        parseMoreInfoForSecurityUrl(doc);
        
		//URLs für ML/FT
		parseMlUrls(doc);
		// The ML URLs are set before the FT URLs; the two groups are independent.
		parseFtUrls(doc);
        
		// DepotNummer im Login mitschicken.
		OSGiServices.get(Session.class).setDepotNo(DomHelper.getElementValueFromDocument(doc, "DEPOTNO"));

	}

	/*
	* Intelligent System für den Login abschalten
	*/
	public void parseReply() throws ClassifiedException,PushException{
		// Switched off before the inherited parsing starts, so it is already inactive while the
		// login reply is processed.
		OSGiServices.get(Session.class).setIntelligentSystemActive(false);
		super.parseReply();
  	}

	private void parseStockExchanges(Document doc) {
		// parsing of the allowed stockexchanges for the customer
		
		NodeList stockexchangesChilds = null;
		
        try {            
        	// item(0) returns null when the element is missing. The cast and the getChildNodes
        	// call then throw the NullPointerException caught below, which leaves the list null.
        	stockexchangesChilds = ((Element) doc.getElementsByTagName("ALL_STOCKEXCHANGES").item(0)).getChildNodes();
        } catch (NullPointerException e) {
            logger.log(5, "Bad reply from Servlet: <ALL_STOCKEXCHANGES> missing!");
        }

       	if (null != stockexchangesChilds) {

			int length = stockexchangesChilds.getLength();
			// The whole child list is handed over as the default exchanges, including the SPECIAL
			// and NATIVE groups themselves.
			OSGiServices.get(StockExchangeServiceDE.class).setDefaultStockExchanges(stockexchangesChilds);				
			List<String> otcStockExchangeIds = new ArrayList<String>();
			List<String> nativeStockExchangeIds = new ArrayList<String>();
			// Iterate childNodes to get otc and native stock exchange ids
			for (int i = 0; i < length; i++) {
				Node childNode = stockexchangesChilds.item(i);
				String childNodeName = childNode.getNodeName();
				// Several groups of the same kind append to one list, because the list is passed
				// in and returned.
				if ("SPECIAL_STOCKEXCHANGES".equals(childNodeName)) {
					otcStockExchangeIds = parseExchangeIds(stockexchangesChilds, i, otcStockExchangeIds);
					
				} else if("NATIVE_STOCKEXCHANGES".equals(childNodeName)) {	
					nativeStockExchangeIds = parseExchangeIds(stockexchangesChilds, i, nativeStockExchangeIds);
				}
			}
			// Both lists are passed on even when no group was found, in which case they are empty.
			OSGiServices.get(StockExchangeServiceDE.class).setOTCStockExchanges(otcStockExchangeIds);
			OSGiServices.get(StockExchangeServiceDE.class).setNativeStockExchanges(nativeStockExchangeIds);
		}
	}

	/**
	 * Appends the id attribute of each STOCKEXCHANGE_ID child of the i-th node to the given list
	 * and returns that same list. A group with two such children adds two ids. It is called for
	 * both the special and the native groups.
	 */
	private List<String> parseExchangeIds(NodeList stockexchangesChilds, int i,	List<String> otcStockExchangeIds) {
		if (null != stockexchangesChilds.item(i).getChildNodes()) {
			NodeList specialStockexchangesChilds = stockexchangesChilds.item(i).getChildNodes();
			for (int j = 0; j < specialStockexchangesChilds.getLength(); j++) {
				if (specialStockexchangesChilds.item(j).getNodeName().equals("STOCKEXCHANGE_ID")) {
					Element specialStockexchange = (Element) specialStockexchangesChilds.item(j);
					otcStockExchangeIds.add(specialStockexchange.getAttribute("id"));
				}
			}
		}
		return otcStockExchangeIds;
	}

	private void parseAllStockExchanges(Document doc) {
		// parsing of all stock exchanges

		NodeList allStockexchangesChilds = null; 
		
        try {        	
        	// Uses the same missing-element pattern as parseStockExchanges: an absent element
        	// leaves the list null and only the log line is written.
        	allStockexchangesChilds = ((Element) doc.getElementsByTagName("LIST_ALL_STOCKEXCHANGES").item(0)).getChildNodes();
        } catch (NullPointerException e) {
            logger.log(5, "Bad reply from Servlet: <LIST_ALL_STOCKEXCHANGES> missing!");
        }

		if (null != allStockexchangesChilds) {
	        List<StockExchangesModelDE> allStockExchangesModels = buildStockExchangesModels(allStockexchangesChilds);
		    // Called only when the list element exists, so a reply without it leaves the service's
		    // exchanges uninitialized by this request.
		    OSGiServices.get(StockExchangeServiceDE.class).initAllStockExchanges(allStockExchangesModels);
		}
	}

	private void parseSpecialPullExchanges(Document doc) {
       
		try {
		    // The two elements are looked up in separate try blocks, so a missing ToMW element
		    // does not prevent FromMW from being set. Both failures log the same message.
		    Element	specialStockExchangesToMW = (Element) doc.getElementsByTagName("specialPullExchangesToMW").item(0);
            NodeList specialPullStockExchangesToMW = specialStockExchangesToMW.getChildNodes();
		    if (null != specialPullStockExchangesToMW) {			
		        pullExchangeFormatter.setSpecialPullExchangeToMW(specialPullStockExchangesToMW);
		    }
		} catch (NullPointerException e) {
            logger.log(5, "Reply missing specialPullStockExchanges");
        }
            		    
		try {
		    Element specialStockExchangesFromMW = (Element) doc.getElementsByTagName("specialPullExchangesFromMW").item(0);
        	NodeList specialPullStockExchangesFromMW = specialStockExchangesFromMW.getChildNodes();
		    if (specialPullStockExchangesFromMW != null) {			
		        pullExchangeFormatter.setSpecialPullExchangeFromMW(specialPullStockExchangesFromMW);
		    }
		} catch (NullPointerException e) {
            logger.log(5, "Reply missing specialPullStockExchanges");
        }
	}

	private List<StockExchangesModelDE> buildStockExchangesModels(NodeList allStockexchangesChilds) {
		List<StockExchangesModelDE> allStockExchangesModels = new ArrayList<StockExchangesModelDE>();
		
		// Only element children are cast to Element. Other nodes, such as whitespace text, are
		// skipped.
		for (int i = 0; i < allStockexchangesChilds.getLength(); i++) {

			if (allStockexchangesChilds.item(i).getNodeType() == Node.ELEMENT_NODE
					&& allStockexchangesChilds.item(i).getChildNodes() != null) {
				Element stockExchange = (Element) allStockexchangesChilds.item(i);
				// Each model is built from the id, type and fullname attributes, in that order of
				// constructor arguments.
				String id = stockExchange.getAttribute("id");
				String type = stockExchange.getAttribute("type");
				String name = stockExchange.getAttribute("fullname");
				StockExchangesModelDE stockExchangesModel = new StockExchangesModelDE(id, type, name);
				allStockExchangesModels.add(stockExchangesModel);
			}
		}
		
		return allStockExchangesModels;
	}


    /**
     * parserequests for the risk minimize url
     * <p>
     * @param doc    Document responsible for evaluation
     */
    private void parseRiskMinimizeUrl(Document doc) {
        // The value is passed on without a check, so an absent element still overwrites the stored
        // URL with whatever DomHelper returns for it. The same holds for the URL methods below.
        urls.setRiskMinimizeUrl(DomHelper.getElementValueFromDocument(doc, "risk_minimize_url"));
    }

    
    /**
     * parserequests for the mobile TAN url
     * <p>
     * @param doc    Document responsible for evaluation
     */
    public void parseMobileTanUrl(Document doc) {
        urls.setMobileTanUrl(DomHelper.getElementValueFromDocument(doc, "mobile_tan_url"));
    }
	
    /**
     * parserequests for the TAN generator url
     * <p>
     * @param doc    Document responsible for evaluation
     */
    public void parseTanGeneratorUrl(Document doc) {
        urls.setTanGeneratorUrl(DomHelper.getElementValueFromDocument(doc, "tan_generator_url"));
    }    
    
    /**
     * parserequests for the mobile TAN service url
     * <p>
     * @param doc    Document responsible for evaluation
     */
    public void parseMobileTanServiceUrl(Document doc) {
        urls.setMobileTanServiceUrl(DomHelper.getElementValueFromDocument(doc, "mobile_tan_service_url"));
    }

    /**
     * parserequests for the more info for security url
     * <p>
     * @param doc    Document responsible for evaluation
     */
    public void parseMoreInfoForSecurityUrl(Document doc) {
        urls.setMoreInfoForSecurityUrl(DomHelper.getElementValueFromDocument(doc, "more_info_for_security_url"));
    }
    
    
	/**
	 * Element names and setters differ here: FTOrder feeds setFtOrderAdd, FTDepotinformation feeds
	 * setFtDepotInfo and FTOrderstatus feeds setFtOrderStatus.
	 */
	private void parseFtUrls(Document doc){
		urls.setFtInfo(DomHelper.getElementValueFromDocument(doc,"FTInfo"));
		urls.setFtOrderAdd(DomHelper.getElementValueFromDocument(doc,"FTOrder"));
		urls.setFtHighspeedFutures(DomHelper.getElementValueFromDocument(doc,"FTHighspeedFutures"));
		urls.setFtDepotInfo(DomHelper.getElementValueFromDocument(doc,"FTDepotinformation"));
		urls.setFtOrderChangeCancel(DomHelper.getElementValueFromDocument(doc,"FTOrderChangeCancel"));
		urls.setFtOrderStatus(DomHelper.getElementValueFromDocument(doc,"FTOrderstatus"));
	}

	/**
	 * MLTransfer feeds setMlCashTransfer and MLStartTraderResearch feeds setMlStarTraderResearch.
	 * CFDProductPage feeds setcfdProductUrl, which is set together with the ML links.
	 */
	private void parseMlUrls(Document doc){
		urls.setMlOverview(DomHelper.getElementValueFromDocument(doc,"MLOverview"));
		urls.setMlSubscription(DomHelper.getElementValueFromDocument(doc,"MLSubscription"));
		urls.setMlAboservice(DomHelper.getElementValueFromDocument(doc,"MLAboservice"));
		urls.setMlWatchlist(DomHelper.getElementValueFromDocument(doc,"MLWatchlist"));
		urls.setMlCashTransfer(DomHelper.getElementValueFromDocument(doc, "MLTransfer"));
		urls.setMlDepotTransfer(DomHelper.getElementValueFromDocument(doc,"MLDepotTransfer"));
		urls.setMlOnlineArchiv(DomHelper.getElementValueFromDocument(doc, "MLOnlinearchiv"));
		urls.setMlTax(DomHelper.getElementValueFromDocument(doc,"MLTax"));
		urls.setMlStarTraderResearch(DomHelper.getElementValueFromDocument(doc,"MLStartTraderResearch"));
		urls.setcfdProductUrl(DomHelper.getElementValueFromDocument(doc,"CFDProductPage"));
		
	}
}
