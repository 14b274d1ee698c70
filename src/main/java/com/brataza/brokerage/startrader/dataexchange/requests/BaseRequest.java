/*
 * Base for request handlers that turn a request XML element into a reply Document through
 * proccessDocument. Static DOM helpers catch exceptions and return null or "" instead. Subclasses
 * find child elements by name, ignoring case, and by occurrence index, and word their error texts
 * through NLS.
 */
package com.brataza.brokerage.startrader.dataexchange.requests;

import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.ConvertVariant;
import com.brataza.util.nls.NLS;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class BaseRequest {

	ConvertVariant[] converters;

	public static String getAttribute(Element eleChoice, String attrName) {
		String value = null;
		try {
			value = eleChoice.getAttribute(attrName);
		} catch (Exception e) {

		}
		return value;
	}

	public void setValue(String name, String value) {
	}

	public static String getTextAbsent(String name) {
		return name + " " + NLS.getNLS("external.api.absent");
	}

	public static String getTextWrongValue(String name) {
		return NLS.getNLS("external.api.wrong.value") + " " + name;
	}

	/**
	 * Counts idx down over the children whose node name matches name, ignoring case. With children
	 * A, b, a, name "a" and idx 1, the third child is returned. No match, a null name or any
	 * exception gives null.
	 */
	public static Element getChild(Element eleChoice, String name, int idx) {
		Element res = null;
		try {
			NodeList lst = eleChoice.getChildNodes();
			for (int i = 0; i < lst.getLength(); i++) {
				if (name.equalsIgnoreCase(lst.item(i).getNodeName())) {
					if (idx-- == 0)
						return (Element) lst.item(i);
				}
			}
		} catch (Exception e) {
			return res;
		}
		return res;
	}

	public static Element getChild(Element eleChoice, String name) {
		return getChild(eleChoice, name, 0);
	}

	/**
	 * Gives "" when the child is missing, but null when the child exists and has no child node of
	 * its own.
	 */
	public static String getValue(Element parent, String name) {
		String res = "";
		Element e = getChild(parent, name);
		if (e != null) {
			res = getValue(e);
		}
		return res;
	}

	public static String getValue(Element parent) {
		String res = null;
		try {
			res = parent.getFirstChild().getNodeValue();
		} catch (Exception e) {
		}
		return res;
	}

	public abstract Document proccessDocument(Element doc, String orderInfo)
			throws DataExchangeException;

	protected BaseRequest() {
	}

	public static BaseRequest getInstance() {
		return null;
	}

}
