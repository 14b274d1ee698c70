/*
 * Logs a user in: builds the login request XML, sends it, then reads the reply into the shared
 * OSGi Session, the user configuration and the configuration document. execute runs fillRequest,
 * request.execute, parseReply and then request.checkMissingFields in that order. parseReply checks
 * demo-account validity first, because a LoginException thrown there stops all later session
 * setup. It then records server details, merges GLOBAL_CONF into the configuration, registers
 * authorization methods and the message of the day, marks the session connected, and finally hands
 * the reply's PUSH elements to GetPushSessionRequest.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.AuthorizationMethodImpl;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.LoginException;
import com.brataza.communication.HttpCommunicationService;
import com.brataza.impl.com.fepush.FEPushConfiguration;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.fepush.IFEDiagnosticListener;
import com.brataza.service.com.fepush.IFEPushConfiguration;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.settings.Version;
import com.brataza.update.config.UpdateConf;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class LoginRequest {
	protected static Logger logger = Logger.getLogger(LoginRequest.class.getName());

	/**
	 * Shared by every instance; the constructor passes it to the request service to get the
	 * IRequest.
	 */
	protected static LoginRequestTemplate loginTemplate = ClassResolver.getObject(LoginRequestTemplate.class);
	
	protected MessagesInfo messagesInfo;

	/**
	 * Holds both the outgoing request document (read by fillRequest()) and the reply document
	 * (read by parseReply).
	 */
	protected IRequest request;

	protected AccountLoginInformation loginInformation;

	public LoginRequest(AccountLoginInformation loginInformation) {
		this.loginInformation = loginInformation;
		// The request is bound to this object as well as to the template.
		request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(loginTemplate, this);
		messagesInfo = MessagesInfo.getInstance();
	}

	/**
	 * The order is required: the request document must be filled before sending, and the reply
	 * exists only after request.execute returns.
	 */
	public void execute() throws ClassifiedException, PushException {
		fillRequest();
		
		request.execute();
		
		parseReply();
		
		request.checkMissingFields();
	}
	
	protected void parseReply() throws ClassifiedException, PushException {
		Document reply = request.getReply();

		String demoMode = DomHelper.getElementValueFromDocument(reply, "DEMO_MODE");
		
		// Demo-validity checks run only when DEMO_MODE is absent. In that case demoMode becomes
		// "0", so Session.setDemo below gets false.
		if (demoMode == null) {
			demoMode = "0";
			String accountRealm = DomHelper.getElementValueFromDocument(reply, "DEMO");
			String realm = DomHelper.getElementValueFromDocument(reply, "REALM");
			// DEMO is tested before REALM, so a reply with DEMO equal to "DEMO" never reaches the
			// MEMB rejection.
			if (accountRealm!=null && accountRealm.equals("DEMO"))
			{
				String demoStartDate = DomHelper.getElementValueFromDocument(reply, "DEMOSTATUS_DATE");
				if (demoStartDate != null) {
					DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date startDate, endDate;
					try {
						startDate = dataFormat.parse(demoStartDate);
					} catch (Exception e) {
						// An unparsable DEMOSTATUS_DATE leaves startDate null for daysBetween.
						startDate = null;
					}
					endDate = GregorianCalendar.getInstance().getTime();

					int demoDays, demoDayCheck;
					demoDays = Integer.parseInt("30");
					// With a 30-day window and 12 elapsed days, demoDayCheck is 18 and the log
					// reads "18days remaining". Reaching 30 days throws instead.
					demoDayCheck = demoDays - daysBetween(endDate, startDate); 
					if (daysBetween(endDate, startDate) >= demoDays)
					{
						String message = NLS.getNLS("demo.account.expired");
						LoginException ex =	new LoginException(ClassifiedException.USER_ERROR, message);
						throw ex;
					}
					else
						logger.log(2, "Demo Account: "+demoDayCheck+"days remaining");
				}
			}
			else if (realm !=null && realm.equals("MEMB"))
			{
				String message = NLS.getNLS("demo.account.notactivated");
				LoginException ex =	new LoginException(ClassifiedException.USER_ERROR, message);
				throw ex;
			}
		}

		
		if (isAllowedToConnectToFrontendpush()) {
			parseFEPushSettings(reply);
		}
		
		// Only "1" (in any case) marks the session as demo. parseMessageOfTheDay later reads this
		// flag, so it must be set first.
		OSGiServices.get(Session.class).setDemo("1".equalsIgnoreCase(demoMode));

		String serverName = DomHelper.getElementValueFromDocument(reply, "SERVER_NAME");
		OSGiServices.get(Session.class).setServerName(serverName);

		String serverVersion = DomHelper.getElementValueFromDocument(reply, "SERVER_VERSION");
		OSGiServices.get(Session.class).setServerVersion(serverVersion);

		String backendVersion = DomHelper.getElementValueFromDocument(reply, "BACKEND_VERSION");
		OSGiServices.get(Session.class).setBackendVersion(backendVersion);

		try {
			if (System.getProperty("javaws.ApplicationType") != null &&
					System.getProperty("javaws.ApplicationType").equals("JWS")) {
				// For a JWS launch with a session id, the user id is replaced by a CS value built
				// from DEFAULT_PRODUCT. This must happen before setAccount below reads it.
				if (System.getProperty("javaws.sid") != null) 
					loginInformation.setUserId( OSGiServices.get(ICSValueFactory.class).getCSValueObject(74, DomHelper.getElementValueFromDocument(reply, "DEFAULT_PRODUCT"), true) ); 
			}
		}catch(CSValueException e) {
			e.printStackTrace();
		}
		
		OSGiServices.get(IUserConfiguration.class).setAccount(loginInformation.getUserId().getSystemValue());

		logger.log(3, "Server: " + serverName + ", Version: " + serverVersion + ", Backend: " + backendVersion);

		OSGiServices.get(Session.class).setRole(DomHelper.getElementValueFromDocument(reply, "ROLE"));

		mergeGlobalConf(reply);

		parseAuthorizationMethods(reply);

		parseAdditionalInformation(reply);

		parseMessageOfTheDay(reply);

		// The session is marked connected before the push session starts.
		OSGiServices.get(Session.class).setConnected(true);
		
		
		initPushSession(reply);
	}
	
	private void initPushSession(Document reply) throws ClassifiedException, PushException {
		NodeList changesets = reply.getElementsByTagName("PUSH");
		
		GetPushSessionRequest psRequest = ClassResolver.getObject(GetPushSessionRequest.class);
		
		psRequest.initAfterLogin(changesets);
	}

	/**
	 * JWS launches carrying both sid and ano log in with the session token and send no PIN.
	 * Otherwise PIN and, by user id pattern, a REALM are sent; the employee pattern is tested first,
	 * since every employee id also fits the broader demo pattern.
	 */
	public void fillRequest(Document doc, Element rootNode) {
		// Only javaws.sid and javaws.ano are tested here. parseReply tests javaws.sid alone.
		if (System.getProperty("javaws.ApplicationType") != null &&
				System.getProperty("javaws.ApplicationType").equals("JWS") &&
				System.getProperty("javaws.sid") != null && System.getProperty("javaws.ano") != null) {
			DomHelper.addElement(doc, rootNode, "USER_ID", loginInformation.getUserId().getSystemValue());
			DomHelper.addElement(doc, rootNode, "SESSION_TOKEN", System.getProperty("javaws.sid"));
		} 
		else {
			DomHelper.addElement(doc, rootNode, "USER_ID", loginInformation.getUserId().getSystemValue());
			DomHelper.addElement(doc, rootNode, "PIN", loginInformation.getPassword().getSystemValue());
			if (isEmployeeAccount(loginInformation.getUserId().getSystemValue())){
				DomHelper.addElement(doc, rootNode, "REALM", "EMPLOYEE");
			}
			else if (isDemoAccount(loginInformation.getUserId().getSystemValue())){
				DomHelper.addElement(doc, rootNode, "REALM", "MEMB");
			} 
		}

		String version = OSGiServices.get(IApplicationSettingsService.class).getValue(Version.class);
		DomHelper.addElement(doc, rootNode, "ATRADER_VERSION", version);

		String osName = (System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")");
		DomHelper.addElement(doc, rootNode, "OS_NAME", osName);

		try {
			if(System.getProperty("javaws.ApplicationType")!=null)
				DomHelper.addElement(doc, rootNode, "APPLICATIONTYPE",System.getProperty("javaws.ApplicationType"));
		}
		catch ( NullPointerException e) {
			System.err.println("Application type not specified" + e);
		}
		String proxyType = null;
		if ( UpdateConf.getUpdateInstance().useProxy() ) {
			proxyType = (UpdateConf.getUpdateInstance().isSocksProxy()) ? 
					"SOCKS" :
						"HTTP";
		} else proxyType = "NONE";
		DomHelper.addElement(doc, rootNode, "PROXY_TYPE", proxyType);
		
		// The attribute is written only for a positive value, so a zero or negative quote traffic
		// leaves it off the root element.
		int quoteTrafic =OSGiServices.get(IUserConfiguration.class).getQuoteTrafic(loginInformation.getUserId().getSystemValue());
		if (quoteTrafic > 0)
			rootNode.setAttribute("quoteraffic", "" + quoteTrafic);

		// The current time in milliseconds serves as the id. It is kept in Session as well as sent
		// to the server.
		String clientUniqueId = Long.toString(System.currentTimeMillis());
		OSGiServices.get(Session.class).setClientUniqueId(clientUniqueId);
		DomHelper.addElement(doc, rootNode, "CLIENT_UNIQUE_ID", clientUniqueId);
	}

	/**
	 * Fills the root element of the document held by the IRequest and returns that root.
	 */
	protected Element fillRequest() {
		Document doc = request.getRequest();
		Element rootNode = doc.getDocumentElement();

		fillRequest(doc, rootNode);

		return rootNode;
	}

	protected boolean isDemoAccount(String key) {
		// Needs a leading letter and then 1 to 23 letters, digits, '-' or '_', so lengths 2 to 24
		// match. "a" fails and "CS123" matches.
		Pattern p = Pattern.compile( "^[a-zA-Z][0-9a-zA-Z\\-_]{1,23}$" );
		Matcher m = p.matcher(key);
		return m.find();
	}
	
	protected boolean isEmployeeAccount(String key) {
		// "CS1234" and "CS12345" match. "CS123" does not, so fillRequest sends it with REALM MEMB
		// instead.
		Pattern p = Pattern.compile( "^CS[0-9]{4,5}$" );
		Matcher m = p.matcher(key);
		return m.find();
	}
	
	protected boolean isCustomerAccount(String key) {
		// The second alternative has no end anchor, so any key that starts with optional zeros and
		// then 11 digits matches whatever follows. "0001234" matches the first alternative.
		Pattern p = Pattern.compile( "^0*[0-9]{1,7}$|^0*[0-9]{11}" );
		Matcher m = p.matcher(key);
		return m.find();
	}

	protected void parseAdditionalInformation(Document reply) throws LoginException {
		String processorMode = DomHelper.getElementValueFromDocument(reply, "SECURITY_INFO_PROCESSOR_MODE");
		OSGiServices.get(Session.class).setSecurityInfoProccesorMode(processorMode);

		logger.log(4, "The coookie in parserAdditonal in begning");
		try{
			String coockie  =null;
			String serverName=null;
			
			coockie = DomHelper.getElementValueFromDocument(reply, "Coockie");
			// For a 16-character id "ABCDEFGHIJKLMNOP" on server "srv1", the result is
			// "JSESSIONID=GHIJKLMNOPABCDEF.srv1".
			coockie = rotateCookie(coockie);
			coockie = coockie.concat(".");
			serverName= DomHelper.getElementValueFromDocument(reply, "SERVER_NAME");		
			coockie = coockie.concat(serverName);

			String cook = "JSESSIONID="+coockie;

			// The cookie is built on every launch but set on the communication service only for
			// JWS. Any failure, such as a missing Coockie element, is caught below.
			if (System.getProperty("javaws.ApplicationType") != null &&
					System.getProperty("javaws.ApplicationType").equals("JWS"))
			{
				((HttpCommunicationService) (Object) request.getCommunicationService()).setCookie(cook);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Moves the last 10 characters of the session id to the front.
	private String rotateCookie(String s) {
		int sesIDLength= s.length();
		String rotatedCookie= s;
		
		try {
			int moveBy = Integer.parseInt("10");
			// An id shorter than 10 characters throws StringIndexOutOfBoundsException. This is not
			// a NumberFormatException, so it reaches the catch in parseAdditionalInformation.
			rotatedCookie  = s.substring(sesIDLength-moveBy, sesIDLength).concat(s.substring(0, sesIDLength-moveBy));
		}
		catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return rotatedCookie;
	}

	private void mergeGlobalConf(Document doc) {
		NodeList ndList = null;
		try {
			// Only the first GLOBAL_CONF element is read. When it is absent, ndList stays null and
			// nothing is merged.
			ndList = doc.getElementsByTagName("GLOBAL_CONF").item(0).getChildNodes();
		} catch(NullPointerException npe) {
			logger.log(5, "Bad reply from Servlet: <PUSH> missing!");
		}
		
		if (ndList != null) {
			OSGiServices.get(Session.class).setGlobalConfNode(ndList);
	
			Document cfgDoc = OSGiServices.get(IConfigurationService.class).getDocument();
	
			try {
				// Merges into the root of the configuration document. The cache is cleared only
				// after the merge succeeds.
				mergeNodes(ndList, cfgDoc.getDocumentElement(), true);
				
				OSGiServices.get(IConfigurationService.class).clearCash();
			}
			catch(Exception e) {
				logger.log(1, e);
			}
		}
	}
	
	/**
	 * Recursively copies the source elements under elTgt. When checkForMerge is true, a source
	 * element may update a matching target element instead of adding a new one. A match is an
	 * element with the same name and identical attributes. For example, source <P id="1">5</P>
	 * over target <P id="1">3</P> changes the target's text to 5.
	 */
	private void mergeNodes(NodeList nlSrc, Element elTgt, boolean checkForMerge) {
		boolean doCheckForMerge = false;
		for(int i = 0; i < nlSrc.getLength(); i++) {
			doCheckForMerge = checkForMerge;
			
			if(nlSrc.item(i) instanceof Element) {
				Element elSrc = (Element) nlSrc.item(i);

				// An IntelligentModule element also sets the session flag from its trimmed text,
				// parsed by Boolean.valueOf. Any text other than "true" (in any case) gives false.
				if (elSrc.getNodeName().equals("IntelligentModule")) {
					try {
						OSGiServices.get(Session.class).setIntelligentSystemActive(Boolean.valueOf(elSrc.getTextContent().trim()).booleanValue());
					} catch (Exception e) {
						logger.log(1, e);
					}
				}

				Element elMerge = null;

				if (checkForMerge) {
					String strMergeType = elSrc.getAttribute("mergetype");
					// getElementsByTagName searches every descendant of elTgt, not only its direct
					// children.
					NodeList nlChildren = elTgt.getElementsByTagName(elSrc.getNodeName());
					if (strMergeType != null && strMergeType.equals("replace")) {
						// mergetype is removed before matching so that the attribute counts
						// compare equal. This changes the reply document itself.
						elSrc.removeAttribute("mergetype");
						Element elRemove = getElementByTagNameAndAttr(nlChildren, elSrc);
						if (elRemove != null) {
							DomHelper.removeFromParent(elRemove);
						}
						// With "replace", the old element is removed and a fresh one is created
						// below. Its children are then appended without matching.
						doCheckForMerge = false;
					} else {
						elMerge = getElementByTagNameAndAttr(nlChildren, elSrc);
					}
				}

				if (elMerge == null) {
					elMerge = elTgt.getOwnerDocument().createElement(elSrc.getNodeName());
					if (elSrc.getFirstChild() instanceof Text) {
						elMerge.appendChild(elTgt.getOwnerDocument().createTextNode(elSrc.getFirstChild().getNodeValue()));
					}
					elTgt.appendChild(elMerge);
					// Descendants of a newly created element have nothing to merge with, so
					// matching is switched off for them.
					doCheckForMerge = false;
				} else {
					if (elSrc.getFirstChild() instanceof Text) {
						if (elMerge.getFirstChild() == null) {
							elMerge.appendChild(elTgt.getOwnerDocument().createTextNode(elSrc.getFirstChild().getNodeValue()));
						} else {
							// Only the target's first child is overwritten, whatever node type it
							// is.
							elMerge.getFirstChild().setNodeValue(elSrc.getFirstChild().getNodeValue());
						}
						doCheckForMerge = true;
					}
				}
				// Existing attributes of the same name are overwritten. Others on the target are
				// kept.
				copyAttributes(elSrc.getAttributes(), elMerge);
				mergeNodes(elSrc.getChildNodes(), elMerge, doCheckForMerge);
			}
		}
	}
	
	private void copyAttributes(NamedNodeMap nnm, Element el) {
		for (int j = 0; j < nnm.getLength(); j++) {
			if (nnm.item(j) instanceof Attr) {
				Attr attr = (Attr) nnm.item(j);
				el.setAttribute(attr.getName(), attr.getValue());
			}
		}
	}

	/**
	 * Returns the first element with the same name, the same number of attributes and equal values
	 * for each of them, or null. <A id="1"/> matches <A id="1"/> but not <A id="1" x="2"/>.
	 */
	public Element getElementByTagNameAndAttr(NodeList nl, Element elSrc) {
		Element elReturn = null;
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element elProperties = (Element) nl.item(i);
				if (elProperties.getNodeName().equals(elSrc.getNodeName())) {
					NamedNodeMap npm = elProperties.getAttributes();

					if (npm.getLength() != elSrc.getAttributes().getLength()) {
						continue;
					}

					boolean match = true;
					for (int j = 0; j < npm.getLength(); j++) {
						Attr attrService = (Attr) npm.item(j);
						Attr attrLicense = elSrc.getAttributeNode(attrService.getName());

						if (attrLicense != null && attrLicense.getValue().equals(attrService.getValue())) {
							continue;
						}

						match = false;
						break;
					}

					if (match) {
						return elProperties;
					}
				}
			}
		}
		return elReturn;
	}
	
	/**
	 * Returns a non-negative day count whichever argument is later. Equal dates give 0. The same
	 * year gives the day-of-year difference, for example day 69 minus day 1 gives 68.
	 */
	private static int daysBetween( Date date1, Date date2 ) {
		final GregorianCalendar gc1 = new GregorianCalendar();
		final GregorianCalendar gc2 = new GregorianCalendar();
		if ( date2.compareTo( date1 ) > 0 ) {
			gc1.setTime( date2 );
			gc2.setTime( date1 );
		}
		else if ( date2.compareTo( date1 ) < 0 ) {
			gc1.setTime( date1 );
			gc2.setTime( date2 );
		}
		else {
			return 0;
		}

		int diffDay = 0;
		if ( gc1.get( Calendar.YEAR ) == gc2.get( Calendar.YEAR ) ) {
			diffDay = gc1.get( Calendar.DAY_OF_YEAR ) - gc2.get( Calendar.DAY_OF_YEAR );
		}
		else {
			int dayOfYear = gc1.get( Calendar.DAY_OF_YEAR );

			// Each full year between the two dates adds 365 days, or 366 when that year is a leap
			// year, while gc1 steps back one year at a time.
			while ( gc1.get( Calendar.YEAR ) - 1 > gc2.get( Calendar.YEAR ) ) {
				gc1.roll( Calendar.YEAR, -1 );
				dayOfYear += 365;
				if ( gc1.isLeapYear( gc1.get( Calendar.YEAR ) ) ) {
					dayOfYear += 1;
				}
			}
			gc1.roll( Calendar.YEAR, -1 );

			// Adds the rest of gc2's year. Day 5 of a year and day 364 of the non-leap year before
			// it give 5 + (365 - 364) = 6.
			dayOfYear += ( 365 - gc2.get( Calendar.DAY_OF_YEAR ) );
			if ( gc1.isLeapYear( gc1.get( Calendar.YEAR ) ) ) {
				dayOfYear += 1;
			}

			diffDay = dayOfYear;
		}

		return diffDay;
	}
	
	public void parseAuthorizationMethods(Document document) {
		// The ROWSET named AUTH_METHODS is looked up among the children of the document's first
		// node.
		Element elAuthMethods = DomHelper.getElement(document.getFirstChild().getChildNodes(), "ROWSET", "name", "AUTH_METHODS");
		if (elAuthMethods == null) {
			logger.log(2, "No authorization methods in login reply");
			return;
		}
		NodeList nl = elAuthMethods.getChildNodes();
		int size = nl.getLength();
		for (int i = 0; i < size; i++) {
			Node node = nl.item(i);
			if ("ROW".equals(node.getNodeName())) {
				String name = null;
				String type = null;
				String details = null;
				NodeList childNl = node.getChildNodes();
				int childSize = childNl.getLength();
				try {
					for (int j = 0; j < childSize; j++) {
						Node child = childNl.item(j);
						if (child instanceof Element) {
							Element el = (Element) child;
							String elName = el.getNodeName();
							if (elName.equals("AUTH_STATUS")) {
								// An empty AUTH_STATUS or AUTH_TYPE element has no first child and
								// throws. The outer catch then logs the error and drops that row.
								name = el.getFirstChild().getNodeValue();
							} else if (elName.equals("AUTH_TYPE")) {
								type = el.getFirstChild().getNodeValue();
							} else if (elName.equals("AUTH_TYPE_DETAIL")) {
								try {
									details = el.getFirstChild().getNodeValue();
								} catch (Exception e) {
									logger.log(2, "Cannot parse auth details from node: " + node, e);
								}
							}
						}
					}
					// Rows without AUTH_TYPE are ignored. An empty AUTH_TYPE_DETAIL still yields a
					// method with null details.
					if (type != null) {
						AuthorizationMethodImpl method = new AuthorizationMethodImpl(name, type, details);
						OSGiServices.get(Session.class).addAuthorizationMethod(method);
					}
				} catch (Exception e) {
					logger.log(2, "Error while parsing auth method from node: " + node, e);
				}
			}
		}
	}
	
	protected ClassifiedException parseMessageOfTheDay(Document doc) {
		String motd = "";
		String motdContentType = "";
		String contentType = "ERROR";
		NodeList ndList = null;
		String elName = "MESSAGE_OF_THE_DAY";
		
		try {
			ndList = doc.getElementsByTagName(elName).item(0).getChildNodes();
		} catch(NullPointerException npe) {
			boolean doLog = true;
			try {
				// The demo fallback depends on Session.setDemo having run earlier in parseReply.
				if (OSGiServices.get(Session.class).isDemo()) {
					elName = "DEMO_MESSAGE_OF_THE_DAY";
					ndList = doc.getElementsByTagName(elName).item(0).getChildNodes();
					doLog = false;
				}
			} catch(NullPointerException e) {}
			
			if (doLog) {
				logger.log(5, "Bad reply from Servlet: <" + elName + "> missing!");
			}
		}
		
		if (ndList != null) {
			String motdData = DomHelper.getElementValue(ndList, "MESSAGE");
			
			if (motdData != null) {
				motd = motdData;
				
				String motdCntType = DomHelper.getElementValue(ndList, "CONTENT_TYPE");
				if (motdCntType != null)
					contentType = motdCntType;
				
				// A missing CONTENT_TYPE leaves "ERROR", so the message is stored only when the
				// server names a different content type.
				if (contentType.compareTo("ERROR") != 0) {
						
					motdContentType = contentType;
					
					messagesInfo.setMessageOfTheDayContentType(motdContentType);
					messagesInfo.setMessageOfTheDayContent(motd);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns false, so parseReply does not call parseFEPushSettings.
	 */
	protected boolean isAllowedToConnectToFrontendpush() {
		boolean allowed = false;
		
		return allowed;
	}

	protected void parseFEPushSettings(Document doc) throws LoginException {
		NodeList ndList = null;
		
		try {
			ndList = doc.getElementsByTagName("FEPUSH_SETTINGS").item(0).getChildNodes();
		} catch(NullPointerException e) {
			return;
		}
		
		Session session = OSGiServices.get(Session.class);
		String engine = DomHelper.getElementValue(ndList, "FEPUSH_ENGINE");
		String sessionId = DomHelper.getElementValue(ndList, "FEPUSH_SESSION_ID");
		String stormUrl = DomHelper.getElementValue(ndList, "FEPUSH_STORM_URL");
		session.setFEPushEngine(engine);
		session.setFEPushSessionId(sessionId);
		session.setFEPushStormUrl(stormUrl);
		
		String host = DomHelper.getElementValue(ndList, "FEPUSH_STORM_HOST");
		// FEPUSH_STORM_HOST is expected as host:port. The part after the first colon must parse as
		// an int.
		String[] pair = host.split(":");
		session.setFEPushHost(pair[0]);
		session.setFEPushPort(Integer.parseInt(pair[1]));
		
		
			
		IFEDiagnosticListener listener = new IFEDiagnosticListener() {
			private boolean enabled = true;
			private int lastDiagnostic = -1;
			public void processPushDiagnostic(int code, String url, int timeout, Exception excp) {
				// A code is handled only if it is higher than every code seen before. For the
				// codes 1, 1, 3, the first 1 and the 3 are logged and the second 1 is skipped.
				// Code 5 silences all later diagnostics.
				if (enabled && lastDiagnostic <  code) {
					switch (code) {
						case 0:
						case 1:
							logger.log(1, NLS.getNLS("storm.no.connection", new Object[] {url, String.valueOf(timeout)}));
							break;
						case 3:
							logger.log(1, NLS.getNLS("storm.no.answer", new Object[] {url}));
							break;
						case 5:
							enabled = false;
							break;
						default:
							break;
					}
					lastDiagnostic = Math.max(lastDiagnostic, code);
				}
			}
		};
		
		IFEPushConfiguration config = (IFEPushConfiguration)OSGiServices.register(FEPushConfiguration.class);
		// All values except the listener are read back from the session fields set above.
		config.setValues(session.getLoginInformation().getUserId().getSystemValue(), session.getFEPushSessionId(), session.getFEPushStormUrl(), session.getFEPushEngine(), session.getFEPushHost(), session.getFEPushPort(), listener);
	}
}
