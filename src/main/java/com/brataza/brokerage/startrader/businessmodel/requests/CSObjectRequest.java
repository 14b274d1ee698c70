/*
 * Base for server requests whose parameters come from a CSObjectsSet. fillRequest adds one element
 * per key to params; the element's name comes from the subclass's getTagFor, and its content is
 * parameter.getValue.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.service.com.IRequestTemplate;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class CSObjectRequest extends ServerRequest
{
	CSObjectsSet parameter = null;

	public CSObjectRequest(IRequestTemplate requestTemplate, CSObjectsSet parameter)
	{
		super(requestTemplate);
		this.parameter = parameter;
	}

	@Override
	public void fillRequest(Document document, Element params)
	{
		for (int fieldId : parameter.getKeys())
		{
			// Keys whose entry is missing or holds a null value are skipped, so no empty element
			// is written for them.
			if (parameter.get(fieldId) != null && !parameter.get(fieldId).isNull())
				DomHelper.addElement(document, params, getTagFor(fieldId), parameter.getValue(fieldId));
		}
	}

	protected CSObjectsSet getParameter()
	{
		return parameter;
	}

	/**
	 * liefert den Namen des Objekte, welches zur Übertragung des angegebene FieldId benutzt wird
	 */
	protected abstract String getTagFor(int fieldId);

}
