/*
 * Builds and parses a FindSecurity server request. fillRequest picks one of two XML layouts on
 * each call, based on the bm.UseOldFindSecuriyRequest configuration element. Both layouts send the
 * search term and an optional security class. The new layout adds a comma-joined SEARCH_CRITERIA
 * and may add SEARCH_MARKET; the old one adds a SYMBOL_LOOKUP flag when a code lookup is
 * requested. parseReply turns each ROW of the first ROWSET in the reply into a
 * FindSecurityResultImplDE and collects them in the inherited result vector.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.SearchType;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultDE;
import com.brataza.brokerage.startrader.businessmodel.de.FindSecurityResultImplDE;
import com.brataza.brokerage.startrader.businessmodel.requests.FindSecurityRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FindSecurityRequestDE extends FindSecurityRequest {

	/**
	 * The template is static, so it is built once when the class loads and is shared by every
	 * instance; the localized error text is fetched at that moment.
	 */
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("FindSecurity", BusinessModel
			.getInstance().getLocalizedString("CouldntFindSecurity"));

	/**
	 *
	 * Constructor for FindSecurityRequestDE.
	 *
	 * @param param
	 *
	 */
	public FindSecurityRequestDE(FindSecurityParameters param) {

		super(requestTemplate, param);
	}

	/**
	 *
	 * Creates the XML request structure for this request.
	 *
	 *
	 */
	public void fillRequest(Document doc, Element root) {

		// The configuration is read on each call, so changing it takes effect for the next request
		// built.
		if (isOldRequest()) {
			fillOldRequest(doc, root);
		} else {
			fillNewRequest(doc, root);
		}
	}

	/**
	 *
	 * Creates the XML request structure for the new OMS request.
	 *
	 */
	private void fillNewRequest(Document doc, Element root) {

		// set the fields for find security request
		DomHelper.addElement(doc, root, "SECURITY_NAME", parameters.getSearchTerm());

		CSValue secClass = parameters.getSecurityClass();
		// SECURITY_CLASS is left out when no class is given or the class value is null, so the
		// search is not limited to one class.
		if (secClass != null && !secClass.isNull()) {
			DomHelper.addElement(doc, root, "SECURITY_CLASS", secClass.getSystemValue());
		}

		SearchType searchType = parameters.getSearchType();
		String tmpString = "";
		// The criteria are joined with commas and no trailing comma: {"A","B"} gives "A,B", {"A"}
		// gives "A", and an empty array still adds an empty SEARCH_CRITERIA element.
		String[] searchCriteria = searchType.getSearchCriteria();
		for (int i = 0; i < searchCriteria.length; i++) {
			tmpString += searchCriteria[i];
			if (i < searchCriteria.length - 1) {
				tmpString += ",";
			}
		}
		DomHelper.addElement(doc, root, "SEARCH_CRITERIA", tmpString);
		if (searchType.getSymbolFilter()!="NONE"){
			DomHelper.addElement(doc, root, "SEARCH_MARKET", searchType.getSymbolFilter());
		}
	}

	/**
	 *
	 * Creates the XML request structure for the old OMS request.
	 *
	 */
	private void fillOldRequest(Document doc, Element root) {
		FindSecurityParameters parameter = parameters;

		DomHelper.addElement(doc, root, "SECURITY_NAME", parameters.getSearchTerm());

		CSValue secClass = parameters.getSecurityClass();
		if (secClass != null && !secClass.isNull()) {
			DomHelper.addElement(doc, root, "SECURITY_CLASS", secClass.getSystemValue());
		}

		if (parameter.doCodeLookup()) {
			DomHelper.addElement(doc, root, "SYMBOL_LOOKUP", "1");
		}
	}

	/**
	 *
	 * Parses the reply of this request.
	 *
	 * @throws ClassifiedException if parsing failed
	 *
	 */
	public void parseReply() throws ClassifiedException {
		Document doc = getReplyDocument();

		// The result is set to an empty vector first, so a reply with no ROWSET or no rows yields
		// an empty result rather than null.
		result = new Vector<>();
		NodeList resultRowsets = doc.getElementsByTagName("ROWSET");
		if (resultRowsets != null) {
			// Only the first ROWSET is read; any further rowsets are ignored.
			Node rowset = resultRowsets.item(0);
			if (rowset != null) {
				NodeList rows = rowset.getChildNodes();
				FindSecurityResultDE curRes = null;

				if (rows != null) {
					int rowNum = rows.getLength();
					// The capacity counts all child nodes, including non-ROW nodes such as text,
					// but only ROW children are added below.
					result = new Vector<>(rowNum);

					for (int j = 0; j < rowNum; j++) {
						if (rows.item(j).getNodeName().equals("ROW")) {
							curRes = parseResultRow(rows.item(j).getChildNodes());
							result.add(curRes);
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * Parses one row of the reply.
	 *
	 * @param data NodeList of RawData
	 *
	 * @return FindSecurityResultDE
	 *
	 */
	private FindSecurityResultDE parseResultRow(NodeList data) {
		String wkn = DomHelper.getElementValue(data, "SECURITY_WKN");
		String isin = DomHelper.getElementValue(data, "SECURITY_ISIN");
		String name = DomHelper.getElementValue(data, "SECURITY_NAME");
		String classKey = DomHelper.getElementValue(data, "SECURITY_CLASS");

		String mnemonic = null;
		String mnemonicUS = null;
		NodeList mnemoList = null;
		// SECURITY_SYMBOL entries are searched only when the given NodeList object is itself an
		// Element; otherwise both mnemonics stay null.
		if (data instanceof Element) {
			mnemoList = ((Element) data).getElementsByTagName("SECURITY_SYMBOL");
		}
		if (mnemoList != null) {
			for (int i = 0; i < mnemoList.getLength(); i++) {
				Element element = (Element) mnemoList.item(i);
				String country = element.getAttribute("COUNTRY"); //$NON-NLS-1$
				// COUNTRY "DE" fills the mnemonic and "US" fills the US mnemonic, and other
				// countries are ignored. If several symbols share a country, the last one wins,
				// and only the text of the first child node is taken.
				if ((country != null) && country.equals("DE")) { //$NON-NLS-1$
					if (element.hasChildNodes()) {
						mnemonic = element.getFirstChild().getNodeValue();
					}
				} else if ((country != null) && country.equals("US")) { //$NON-NLS-1$
					if (element.hasChildNodes()) {
						mnemonicUS = element.getFirstChild().getNodeValue();
					}
				}
			}
		}

		String searchCriteria = DomHelper.getElementValue(data, "SEARCH_CRITERIA");

		// create security object
		FindSecurityResultImplDE curRes = new FindSecurityResultImplDE();
		// ISIN and WKN are set only when they are non-empty, while the other fields are set
		// whenever they are non-null, even if empty.
		if (isin != null && isin.length() > 0) {
			curRes.setSecurityIsin(isin);
		}
		if (wkn != null && wkn.length() > 0) {
			curRes.setWkn(wkn);
		}
		if (name != null) {
			curRes.setSecurityName(name);
		}
		if (classKey != null) {
			curRes.setSecurityClass(classKey);
		}
		if (mnemonic != null) {
			curRes.setSecurityMnemonic(mnemonic);
		}
		if (mnemonicUS != null) {
			curRes.setSecurityMnemonicUS(mnemonicUS);
		}

		if (searchCriteria != null) {
			curRes.setSearchCriteria(searchCriteria);
		}

		return curRes;
	}

	/**
	 * Checks to see if parameters are set for old OMS FindSecurityRequest block.
	 *
	 * @return true is "old" block should be used.
	 */
	private boolean isOldRequest() {
		boolean oldRequest = false;
		Element el = OSGiServices.get(IConfigurationService.class)
				.getElement("bm.UseOldFindSecuriyRequest");
		String val = null;
		// The old layout is used only when the element exists, has a child, and its value is "yes"
		// in any case; a missing element or any other value selects the new layout.
		if (el != null && el.hasChildNodes()) {

			val = el.getFirstChild().getNodeValue();
			if (val != null) {
				oldRequest = val.equalsIgnoreCase("yes");
			}
		}
		return oldRequest;
	}

}
