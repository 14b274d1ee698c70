/*
 * Creates QuoteKey instances and maps them to and from XML. Keys can come from strings, value
 * objects, a transferable or an existing security code, and the string and transferable forms are
 * first turned into value objects through the value and security-code factories. Reading accepts
 * either attributes on the root element or child elements. Writing produces a flat attribute form.
 */
package com.brataza.brokerage.startrader.quotekey;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyTransferable;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurityCode;
import com.brataza.service.core.clientcore.ISecurityCodeFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QuoteKeyFactory extends AbstractOSGiService implements
		IQuoteKeyFactory {

	private static final Logger logger = Logger.getLogger(QuoteKeyFactory.class);

	protected void initService(final BundleContext context) {
		// These services are looked up through OSGiServices by the key-building methods below.
		setRequiredServices(new Class[] { ICSValueFactory.class,
				ISecurityInfoManager.class, ISecurityCodeFactory.class });
		setProvidedServices(new Class[] { IQuoteKeyFactory.class });
	}

	/**
	 * creates an empty QuoteKey, which could be filled via the setter methods
	 *
	 * @return QuoteKey
	 */
	@Override
	public IQuoteKey getDummyQuoteKey() {
		// The key starts with an empty security code and a stock exchange value from the value
		// factory.
		return new QuoteKey();
	}

	@Override
	public IQuoteKey getQuoteKey(String securityCode, String securityCodeType,
								 String stockexchange) {
		IQuoteKey quoteKey = null;
		// Any failure in building the code or exchange is printed and yields null instead of an
		// exception.
		try {
			ISecurityCode code = OSGiServices
					.get(ISecurityCodeFactory.class)
					.createSecurityCode(securityCode, securityCodeType);
			ICSStockExchangeId cs = OSGiServices
					.get(ICSValueFactory.class).get(
					ICSStockExchangeId.class, stockexchange);
			quoteKey = getQuoteKey(code, cs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quoteKey;
	}

	@Override
	public IQuoteKey getQuoteKey(ICSValue securitycode,
								 ICSValue securityCodeType, ICSValue stockexchange) {
		// The casts throw ClassCastException for values of other types; nothing is caught here.
		ISecurityCode code = OSGiServices
				.get(ISecurityCodeFactory.class)
				.createSecurityCode(
						(ICSSecurityCode) securitycode,
						(ICSSecurityCodeType) securityCodeType);
		IQuoteKey quoteKey = new QuoteKey(code, stockexchange);
		return quoteKey;
	}

	/**
	 * Returns the Attribute with the given name of the XML-Element
	 */
	protected static String getNodeAttribute(final Element element,
			final String name) {
		// Returns null for a null element, a missing attribute or any DOM exception.
		try {
			if (element == null) {
				return null;
			}

			Attr attr = element.getAttributeNode(name);
			if (attr == null) {
				return null;
			}
			return attr.getNodeValue();
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * writes the value as attribute name into the Node. If the value is null
	 * or empty, nothing would be written
	 */
	protected static void writeNotNullAttribute(final Element element,
			final String name, final ICSValue cSvalue) {
		try {
			// Skips null elements and values that CSValueHelper reports as empty, so optional
			// parts leave no attribute behind.
			if ((element == null)
					|| CSValueHelper.checkForEmpty(cSvalue)) {
				return;
			}

			element.setAttribute(name, cSvalue.getSystemValue());
		} catch (final Exception e) {
			return;
		}

	}

	/**
	 * Extracts a QuoteKey out of a XML element
	 */
	@Override
	public IQuoteKey fromXml(final Element root) {
		IQuoteKey qk = null;
		try {
			// Attribute form first: if SECURITY_CODE is an attribute, its trimmed value is used
			// and the method returns here, even when getQuoteKey yields null.
			String WKN = getNodeAttribute(root, "SECURITY_CODE");
			if (WKN != null) {
				WKN = WKN.trim();
				qk = getQuoteKey(
						WKN,
						getNodeAttribute(root,
								"SECURITY_CODE_TYPE"),
						getNodeAttribute(root,
								"STOCK_EXCHANGE"));
				return qk;
			}
		} catch (Exception e) {
			logger.log(1, e);
		}
		try {
			// Child-element form: the code comes from the SECURITY_CODE child (or SECURITY_WKN if
			// absent), its type from that child's CODE_TYPE attribute and the exchange from the
			// STOCKEXCHANGE_ID child's text. A null root fails here and returns null after
			// logging.
			Element securitycodeElement = this.findChildElement(root
							.getChildNodes(),
					"SECURITY_CODE");
			if (securitycodeElement == null) {
			securitycodeElement = this.findChildElement(root
							.getChildNodes(),
					"SECURITY_WKN");
			}
			qk = getQuoteKey(this
							.getNodeValue(securitycodeElement),
					getNodeAttribute(securitycodeElement,
							"CODE_TYPE"),
					getNodeValue(this.findChildElement(root
									.getChildNodes(),
							"STOCKEXCHANGE_ID")));
		} catch (Exception e) {
			logger.log(1, e);
		}

		return qk;
	}

	private Element findChildElement(NodeList nodeList, String searchFor) {
		Element result = null;
		// Searches only direct children and returns the first element whose name matches exactly,
		// or null.
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (nodeList.item(i) instanceof Element
					&& ((Element) nodeList.item(i)).getNodeName().compareTo(
							searchFor) == 0) {
				result = (Element) nodeList.item(i);
				break;
			}
		}
		return result;

	}

	/**
	 * Gets the first TextNode subordinate to the element
	 *
	 * @param element
	 *            Node for that needs to be searched for value
	 * @return String containing the value
	 */
	protected String getNodeValue(final Element element) {
		try {
			if (element == null) {
				return null;
			}

			// Only the first child is read; if that child is an element rather than text, the DOM
			// returns null for its value.
			final Node n = element.getFirstChild();
			if (n == null) {
				return null;
			}

			return n.getNodeValue();
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Wraps the given XMLNode around the quoteKey
	 */
	@Override
	public Element toXml(final Node root, final IQuoteKey quoteKey) {
		Element element;

		// For a Document a new ROW element is created but not appended to it; any other node is
		// cast to Element, and a non-element throws outside the try.
		if (root instanceof Document) {
			element = ((Document) root).createElement("ROW");
		} else {
			element = (Element) root;
		}

		try {

			final ICSSecurityCode code = quoteKey.getSecurityCodeObject()
					.getSecurityCode();
			// Nothing is written when the security code is empty, so such a key produces a bare
			// element.
			if (!CSValueHelper.checkForEmpty(code)) {
				writeNotNullAttribute(element,
						"SECURITY_CODE", code);
				writeNotNullAttribute(element,
						"SECURITY_CODE_TYPE", quoteKey.getSecurityCodeObject()
								.getSecurityCodeType());
				writeNotNullAttribute(element,
						"STOCK_EXCHANGE", quoteKey.getStockExchange());
			}
		} catch (Exception e) {
			logger.log(1, e);
			// On any failure the caller gets null rather than a partly written element.
			element = null;
		}

		return element;
	}

	public IQuoteKey getQuoteKey(IQuoteKeyTransferable quoteKeyTransferable)
			throws ValueNotSupportedException {
		// Each string is converted to its value type; a ValueNotSupportedException from the
		// factory propagates to the caller.
		return getQuoteKey(
				(ICSSecurityCode) OSGiServices
					.get(ICSValueFactory.class).get(
						ICSSecurityCode.class, quoteKeyTransferable
									.getSecurityCode()),
				(ICSSecurityCodeType) OSGiServices
					.get(ICSValueFactory.class).get(ICSSecurityCodeType.class,
							quoteKeyTransferable.getSecurityCodeType()),
				(ICSStockExchangeId) OSGiServices
				.get(ICSValueFactory.class).get(
						ICSStockExchangeId.class,
						quoteKeyTransferable.getStockExchangeId()));
	}

	public IQuoteKey getQuoteKey(ISecurityCode securityCode,
								 ICSStockExchangeId stockExchangeId) {
		return new QuoteKey(securityCode, stockExchangeId);
	}

	public IQuoteKey getQuoteKey(String localisedWkn) {
		try {
			// Only the code is given, so both the code type and the exchange are passed as null.
			return getQuoteKey(localisedWkn, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
