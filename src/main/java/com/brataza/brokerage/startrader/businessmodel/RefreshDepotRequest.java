/*
 * Refreshes a depot's positions through a backend request. updateDepot sets the cancel trigger,
 * adds the depot currency to the request and executes it. It then parses the reply while the
 * depot's notifications are suspended and signals one modification afterwards. Parsing first
 * builds a full list of positions from the ROW elements of the ROWSET named POSITION, and only
 * then clears the depot and adds them. Subclasses can extend the request through fillRequest and
 * read extra row fields through setAdditionalRowsetValue.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RefreshDepotRequest {
	protected Depot depot;
	protected IRequest request;
	private IRequestTemplate requestTemplate = new DepotTemplate();

	public RefreshDepotRequest(Depot depot) {
		this.depot = depot;
		this.request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
	}

	public void updateDepot(CancelTrigger cancelTrigger) throws ClassifiedException {
		request.setCancelTrigger(cancelTrigger);
		fillRequest();
		request.execute();

		// The finally block re-enables notifications and signals a change even when parsing
		// throws.
		depot.suspendNotifications(true);
		try {
			parseReply();
		} finally {
			depot.suspendNotifications(false);
			depot.hasBeenModified(2048);
		}
	}

	public IRequest getIRequest() {
		return this.request;
	}

	public Element fillRequest() {
		Document doc = request.getRequest();
		Element elem = doc.getDocumentElement();
		fillRequest(doc, elem);
		return elem;
	}

	protected void fillRequest(Document doc, Element elem) {
		// Adds the depot currency's system value as a CURRENCY child of the root element.
		DomHelper.addElement(doc, elem, "CURRENCY", depot.getCurrency().getSystemValue());
	}

	public void parseReply() throws ClassifiedException {
		Document doc = this.request.getReply();

		// get the "ROWSET" tag
		NodeList rowsetElem = null;
		try {
			// Only direct children of the root are searched for a ROWSET whose name attribute is
			// POSITION; if the lookup yields null, the NullPointerException is caught and
			// rowsetElem stays null.
			rowsetElem = DomHelper.getElement(doc.getDocumentElement().getChildNodes(), "ROWSET", "name", "POSITION").getChildNodes();
		} catch (NullPointerException npe) {
		}
		if (rowsetElem == null) {
			// Without a position rowset the depot is emptied and loadFromXml is skipped.
			this.depot.clear();
			return;
		}

		IDepotPosition depotPosition = null;
		// iterate all "ROW" tags
		NodeList aNode = null;

		List depotPositions = Collections.synchronizedList(new Vector());
		int nodeSize = rowsetElem.getLength();
		for (int i = 0; i < nodeSize; i++) {
			if (!rowsetElem.item(i).getNodeName().equals("ROW"))
				continue;
			aNode = rowsetElem.item(i).getChildNodes();
			// The list collected so far is passed in, so an override can consult positions from
			// earlier rows.
			depotPosition = parseDepotPosition(aNode, depotPositions);
			if (depotPosition != null) {
				// if the depot was used before, the depotPosition may be
				// a user-created object: an RTF comment might have been added
				// to the depotPosition, so this has to be modified
				if (depot.isUserDataLoaded()) {
					depotPosition = depot.modifyDepotPosition(depotPosition);
				}
				depotPositions.add(depotPosition);
			}
		}

		// Clearing waits until every row is parsed, so an exception during parsing leaves the
		// previous positions in place.
		depot.clear();
		depot.addDepotPositions(depotPositions);
		if (!depot.isUserDataLoaded()) {
			// Runs only while user data is not yet loaded, and only after the fresh positions are
			// already in the depot.
			depot.loadFromXml();
		}
	}

	protected IDepotPosition parseDepotPosition(NodeList aNode, List<IDepotPosition> outputList) {
		DepotPosition depotPosition = null;
		// Each row yields a new position bound to this depot's number; the null check in
		// parseReply matters only for overrides that return null.
		depotPosition = (DepotPosition) DepotPosition.createDepotPosition(this.depot.getNumber());

		String orderAmount = DomHelper.getElementValue(aNode, "SECURITY_NOMINAL_AMOUNT");
		// Each field is converted by createCSValue, and a value the factory rejects is stored as
		// null.
		depotPosition.set(ICSOrderAmount.class, createCSValue(ICSOrderAmount.class, orderAmount));

		String securityName = DomHelper.getElementValue(aNode, "SECURITY_NAME");
		depotPosition.set(ICSSecurityName.class, createCSValue(ICSSecurityName.class, securityName));

		String quotation = DomHelper.getElementValue(aNode, "QUOTATION");
		depotPosition.set(ICSQuotation.class, createCSValue(ICSQuotation.class, quotation));

		String positionValue = DomHelper.getElementValue(aNode, "POSITION_VALUE");
		depotPosition.set(ICSPositionValue.class, createCSValue(ICSPositionValue.class, positionValue));

		String positionID = DomHelper.getElementValue(aNode, "POSITION_ID");
		depotPosition.set(ICSPositionID.class, createCSValue(ICSPositionID.class, positionID));


		// Called last, so the hook sees the five standard fields already set.
		setAdditionalRowsetValue(depotPosition, aNode);

		return depotPosition;
	}

	protected void setAdditionalRowsetValue(DepotPosition depotPosition, NodeList aNode) {

	}

	private class DepotTemplate implements IRequestTemplate {

		public String getDefaultCommunicationErrorMessage() {
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetDepot");
		}

		public IErrorHandler getErrorHandler() {
			return null;
		}

		public String getServiceName() {
			return "MWInvActInq";
		}

	}

	@SuppressWarnings("unchecked")
	protected <T extends ICSValue> T createCSValue(Class<T> clazz, String value) {
		try {
			// Exceptions are printed and turned into null instead of being propagated.
			return OSGiServices.get(ICSValueFactory.class).get(clazz, value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
