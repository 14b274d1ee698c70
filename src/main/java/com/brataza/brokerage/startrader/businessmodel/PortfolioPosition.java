/*
 * Groups depot positions under one portfolio position and serialises itself as a
 * PORTFOLIO_POSITION element. The security code is written under one of two attribute names chosen
 * by its code type. readAttribute reverses this by restoring both the code and the type from
 * whichever name it meets, so a WKN or ISIN pair survives a write followed by a read. Detail
 * positions are a separate list that is replaced whole rather than edited.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class PortfolioPosition extends DepotEntity implements IPortfolioPosition {

	/**
	 * clearDepotPositions swaps in a new list instead of emptying this one, so a collection
	 * obtained earlier from getDepotPositions keeps its old entries.
	 */
	private Collection<IDepotPosition> depotPositions;
	protected List detailPositions = new ArrayList();
	protected ICSDepotNo depotNo;

	public PortfolioPosition(ICSDepotNo depotNo) {
		this.depotNo = depotNo;
		clearDepotPositions();
	}

	public boolean isParentOf(IDepotPosition depotPosition) {
		// Answers false for every position; no containment check is made here.
		return false;
	}

	public void clearDepotPositions() {
		depotPositions = new ArrayList<IDepotPosition>();
	}

	public void addDepotPosition(IDepotPosition depotPosition) {
		this.depotPositions.add(depotPosition);
	}

	public Collection<IDepotPosition> getDepotPositions() {
		return depotPositions;
	}

	public Element toXml(Document doc) {
		Element node = doc.createElement("PORTFOLIO_POSITION");
		writeAttributes(doc, node);
		return node;
	}

	protected void writeAttributes(Document doc, Element node) {
		super.writeAttributes(doc, node);
		// Any code type value other than WKN, including ISIN, is written as SECURITY_ISIN.
		if ("WKN".equals(getSecurityCodeType().getValue())) {
			writeAttribute(doc, node, "SECURITY_WKN", getSecurityCode());
		} else {
			writeAttribute(doc, node, "SECURITY_ISIN", getSecurityCode());
		}
	}

	protected void readAttribute(String attrName, String attrValue) throws CSValueException {
		if ("SECURITY_WKN".equals(attrName)) {
			this.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, attrValue));
			this.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"));
		} else if ("SECURITY_ISIN".equals(attrName)) {
			this.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, attrValue));
			this.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
		} else {
			// Names other than the two security attributes fall through to the inherited reader.
			super.readAttribute(attrName, attrValue);
		}
	}

	// if pos doesn't have a stoex, set stoex from depot
	public void copyStockExchangeId(IDepotEntity depot) {
		try {
			// Any exception from the check or the set is printed and swallowed, and the position's
			// exchange ID stays as it was.
			if (!CSValueHelper.checkForNull(getStockExchangeId())) {
				this.set(ICSStockExchangeId.class, depot.getStockExchangeId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract Object getDepotPositionKey();

	public void setBestGuessStockExchangeId() {

	}

	public List getDetailPositions() {
		return this.detailPositions;
	}

	/**
	 * Keeps the caller's list itself, so later changes made through either reference are seen
	 * through both.
	 */
	public void setDetailPositions(List detailPositions) {
		this.detailPositions = detailPositions;

	}


}
