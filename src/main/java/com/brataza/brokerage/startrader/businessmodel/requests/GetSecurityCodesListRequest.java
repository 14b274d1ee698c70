/*
 * Fetches a security code list from the default request service by list id, keeps the parsed
 * entries in a table shared by all instances and keyed by that id, and returns them. The
 * constructor binds an IRequest to the inner template. getSecurityCodeList fills the request, and
 * only when no non-empty list is cached does it execute the request and call parseReply, which
 * must follow execute because it reads the reply. When a default exchange id is set, callers get
 * rebuilt entries carrying that exchange id.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetSecurityCodesListRequest
{
	/**
	 * Static, so a list fetched for one id is reused by every later instance asking for the same
	 * id.
	 */
	protected static Hashtable<String, List<IndexEntry>> cache = new Hashtable<String, List<IndexEntry>>();
	protected String identifier = null;
	protected String defaultStockId = null;
	protected IRequest request;
	/**
	 * Field initializers run before the constructor body, so the template exists when passed to
	 * getRequest.
	 */
	private IRequestTemplate requestTemplate = new SecurityCodesListTemplate();
	
	public GetSecurityCodesListRequest(String listId, String defaultStockExchangeId)
	{
		identifier = listId;
		defaultStockId = defaultStockExchangeId;
		request = OSGiServices.get(IRequestServiceFactory.class)
													.getDefaultRequestService()
													.getRequest(requestTemplate, this);

	}
	
	public List<IndexEntry> getSecurityCodeList() throws ClassifiedException
	{
		fillRequest();
		List list = cache.get(identifier);
		// An empty cached list counts as a miss and causes a new fetch.
		if (list == null || list.isEmpty())
		{
			request.execute();
			parseReply();
		}
		// Re-read because parseReply stores a fresh list, possibly empty, under the same id.
		list = cache.get(identifier);

		// Cached entries stay unchanged. For example, an entry keyed to exchange X with default Y
		// yields a new key with the same code and type but exchange Y.
		if (defaultStockId != null && defaultStockId.length() > 0 && list != null)
		{
			List alteredList = new ArrayList(list.size());
			
			IQuoteKey quoteKey;
			IQuoteKey replaceQuoteKey;
			
			for(Iterator iter = list.iterator();iter.hasNext();)
			{
				IndexEntry entry = (IndexEntry)iter.next();
				quoteKey = entry.getQuoteKey();
				replaceQuoteKey = OSGiServices.get(IQuoteKeyFactory.class)
					.getQuoteKey(
					quoteKey.getSecurityCode(),
					quoteKey.getSecurityCodeType(),
					defaultStockId);
				alteredList.add(new IndexEntry(replaceQuoteKey, entry.getSecurityClass()));
			}
			return alteredList;
		}
		return list;
	}
	
	protected Element fillRequest()
	{
		Document document = request.getRequest();
		Element requestElement = document.getDocumentElement();
		// The list id travels as a child of the request document's root element.
		DomHelper.addElement(document, requestElement, "SECURITY_LIST_ID", identifier);
		return requestElement;
	}

	protected void parseReply() throws ClassifiedException
	{
		Document document = request.getReply();
		List list = new LinkedList();
		// get all ROW elements
		NodeList rowList = document.getDocumentElement().getElementsByTagName("ROW");
		// look at each item (= row)
		if (rowList != null)
		{
			for (int i = 0; i < rowList.getLength(); i++)
			{
				Element element = (Element) rowList.item(i);
				String securityCode = DomHelper.getElementValue(element, "SECURITY_CODE", null);
				// Rows without STOCKEXCHANGE_ID fall back to defaultStockId.
				String stockExchangeId = DomHelper.getElementValue(element, "STOCKEXCHANGE_ID", defaultStockId);
				String securityCodeType = DomHelper.getElementValue(element, "SECURITY_CODE_TYPE", null);
				String securityClass = DomHelper.getElementValue(element, "SECURITY_CLASS", null);

				// Rows lacking a security code are skipped and never reach the cache.
				if (securityCode != null)
				{
					IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class)
						.getQuoteKey(securityCode, securityCodeType, stockExchangeId);
					
					list.add(new IndexEntry(quoteKey, securityClass));
				}
			}
		}
		// store list of securities in the cache
		cache.put(identifier, list);
	}
	
	/**
	 * Both error messages resolve to the same localized resource, and no error handler is
	 * supplied.
	 */
	private class SecurityCodesListTemplate implements IRequestTemplate
	{
		public String getDefaultCommunicationErrorMessage()
		{
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage()
		{
			return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetDepot", new Object[0]);
		}

		public IErrorHandler getErrorHandler()
		{
			return null;
		}

		public String getServiceName()
		{
			return "GetSecurityCodesList";
		}

	}
}
