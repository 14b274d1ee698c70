/*
 * Builds a new depot position from a depot push document. getPosition takes the children of the
 * first push element and creates a position for the root account's depot number. It fills the
 * security code and type, ISIN, sell flag and order amount by looking up elements by name, then
 * walks every child and sets the matching value for each recognised name. convert delegates to it,
 * and the result is null when no push element exists or the position could not be created.
 */
package com.brataza.brokerage.startrader.push.fepush.de.pro;

import com.brataza.brokerage.startrader.businessmodel.DepotPosition;
import com.brataza.brokerage.startrader.businessmodel.ShortState;
import com.brataza.brokerage.startrader.businessmodel.de.DepotPositionDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Converts the document to the depotpush
 */
public class DepotPushConverterDEPRO implements IFEConverter<IDepotPositionDE> {

	static Logger logger = Logger.getLogger(DepotPushConverterDEPRO.class.getName());

	/**
	 * Every created position starts with this depot number; a DEPOTNO node in the push sets it
	 * again in the loop.
	 */
	private ICSDepotNo getDepotNo() { 
		IAccountDE account = OSGiServices.get(IAccountServiceDE.class).getRootAccountDestination().getAccount();
		return account.getDepot().getNumber();
	}
	
	public IDepotPositionDE getPosition(Document document) {
		DepotPositionDE position = null;

		try {
			NodeList nl = null;
			try {
				// A missing push element makes this throw; the exception is swallowed, so nl stays
				// null and the method returns null.
				nl = document.getElementsByTagName("push").item(0).getChildNodes();
			} catch (NullPointerException e) {
			}

			NodeList childNodes = null;

			if (nl != null) {
				position = (DepotPositionDE) DepotPosition.createDepotPosition(getDepotNo());
				// The security code prefers the WKN, and only an absent or empty WKN falls back to
				// the ISIN; for example an empty WKN with an ISIN present gives the ISIN as code
				// with type ISIN, while both empty leave code and type unset.
				String wkn = DomHelper.getElementValue(nl, "SECURITY_WKN");
				if (wkn != null && wkn.length() > 0) {
					position.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, wkn));
					position.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"));
				}
				else {
					String isin = DomHelper.getElementValue(nl, "SECURITY_ISIN");
					if (isin != null && isin.length() > 0) {
						position.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, isin));
						position.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
					}
				}
				
				// The ISIN value is set whichever identifier became the code.
				String isin = DomHelper.getElementValue(nl, "SECURITY_ISIN");
				if (isin != null && isin.length() > 0) {
					position.set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, isin));
				}
				
				// An absent element leaves the sell flag unset, while an empty one is stored as 1.
				String sellPossibleValue = DomHelper.getElementValue(nl, "SELL_POSSIBLE");
				if (null != sellPossibleValue) {
					if (sellPossibleValue.equals("")) {
						sellPossibleValue = "1";
					}
					position.set(ICSSellPossible.class,   OSGiServices.get(ICSValueFactory.class).get(ICSSellPossible.class, sellPossibleValue));
				}
				
				// Runs after the security code and ISIN are set and before the loop fills the
				// remaining values.
				position.setBestGuessStockExchangeId();
				
				String str = DomHelper.getElementValue(nl, "SECURITY_AMOUNT_EXECUTED");
				// The order amount is set even when str is null; the same text also becomes the
				// executed amount in the loop.
				position.set(ICSOrderAmount.class, OSGiServices.get(ICSValueFactory.class).get(ICSOrderAmount.class, str));
				
				for (int i = 0; i < nl.getLength(); i++) {
					String nodename = nl.item(i).getNodeName();
					// Nodes without a first child are skipped, so their names are never matched.
					if (nl.item(i).getFirstChild() != null) {
						String nodevalue = nl.item(i).getFirstChild().getNodeValue();

						if ("DEPOTNO".equals(nodename)) {
							position.set(ICSDepotNo.class, OSGiServices.get(ICSValueFactory.class).get(ICSDepotNo.class, nodevalue));
						} else if ("SECURITY_NAME".equals(nodename)) {
							position.set(ICSSecurityName.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityName.class, nodevalue));
						} else if ("SECURITY_AMOUNT_EXECUTED".equals(nodename)) {
							position.set(ICSSecurityAmountExecutedDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityAmountExecutedDE.class, nodevalue));
						} else if ("QUOTATION_DATE".equals(nodename)) {
							position.set(ICSQuotationDate.class, OSGiServices.get(ICSValueFactory.class).get(ICSQuotationDate.class, nodevalue));
						} else if ("POSITION_ID".equals(nodename)) {
							position.set(ICSPositionID.class, OSGiServices.get(ICSValueFactory.class).get(ICSPositionID.class, nodevalue));
						} 
						else if ("SECURITY_ISIN".equals(nodename)) {
							position.set(ICSSecurityIsin.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, nodevalue));
						} else if ("UNIT_NOTE".equals(nodename)) {
							position.set(ICSUnitNoteDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSUnitNoteDE.class, nodevalue));
						} else if ("IS_SHORTABLE".equals(nodename)) {
							// merge the pushed short state with the one of the default account
							ICSValue shortState = ShortState.mergeCSValue(ShortState.getCSValue(DomHelper.getElementValue(nl, "IS_SHORTABLE"),
									DomHelper.getElementValue(nl, "SHORTSELLING_CATEGORY")),
									((IAccountDE)OSGiServices.get(ICustomerService.class).getDefaultContractGroup().getDefaultAccount()).getShortable());
							// The pushed IS_SHORTABLE and SHORTSELLING_CATEGORY are read by name
							// again and merged with the default account's short state, and only
							// the merged system value is kept.
							position.set(ICSShortSellPossible.class, OSGiServices.get(ICSValueFactory.class).get(ICSShortSellPossible.class, shortState. getSystemValue()));
						} else if ("BLOCKED_POSITION".equals(nodename)) {
							String value = nodevalue;
							// Null, empty and 0 all become 00; for example a pushed 0 is stored as
							// 00, while 01 is kept as it is.
							if (value == null || value.length() == 0 || value.equals("0")) {
								// default should be 00
								value = "00";
							}
							position.set(ICSBlockedPositionDE.class, OSGiServices.get(ICSValueFactory.class).get(ICSBlockedPositionDE.class, value));
						} 
					}
				}
			}
			// Logged also when no push element was found and position is null.
			logger.log(4, "TICK-depotdata");
		} catch (Exception e) {
			// On failure the partly filled position, or null, is still returned.
			logger.log(1, "TICK-depotdata",e);
		} 
		return position;
	}

	@Override
	public IDepotPositionDE convert(Document d) {
		return  getPosition(d);  
	}
}
