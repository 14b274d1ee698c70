/*
 * Adds DE-specific request fields and reply columns to the inherited depot refresh request.
 * fillRequest appends two elements to the base request. setAdditionalRowsetValue copies one reply
 * row's extra columns onto a DepotPosition as typed values built by createCSValue. For each row,
 * the security code comes from the WKN or else the ISIN. The short-sell flag is merged from the
 * row and the default account, and the position's stock-exchange guess runs last.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Depot;
import com.brataza.brokerage.startrader.businessmodel.DepotPosition;
import com.brataza.brokerage.startrader.businessmodel.RefreshDepotRequest;
import com.brataza.brokerage.startrader.businessmodel.ShortState;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Uses the depot field and createCSValue it inherits; it also declares itself an IRequestContext.
 */
public class RefreshDepotRequestDE extends RefreshDepotRequest implements IRequestContext {

    public RefreshDepotRequestDE(Depot depot) {

	super(depot);
    }

    @Override
    protected void fillRequest(Document doc, Element root) {

	// The base content is written first, and the two elements below are appended after it.
	super.fillRequest(doc, root);
	
	// Profit/loss display is requested as false here, and DEPOTNO carries the system value of the
	// depot number.
	DomHelper.addElement(doc, root, "SHOW_PROFIT_LOSS", "false");
	DomHelper.addElement(doc, root, "DEPOTNO", depot.getNumber().getSystemValue());
    }

    /**
     * Does nothing for a null position. Readings that come back null go to createCSValue as null,
     * except SELL_POSSIBLE, which is skipped when null.
     */
    protected void setAdditionalRowsetValue(DepotPosition position, NodeList rowset) {

	if (position != null) {
	    String wkn = DomHelper.getElementValue(rowset, "SECURITY_WKN");

	    // A non-empty WKN is preferred as the code; otherwise a non-empty ISIN is used. If both
	    // are null or empty, the code and code type are left untouched.
	    if ((wkn != null) && (wkn.length() > 0)) {
		position.set(ICSSecurityCode.class, this.createCSValue(ICSSecurityCode.class, wkn));
		position.set(ICSSecurityCodeType.class, this.createCSValue(ICSSecurityCodeType.class, "WKN"));
	    } else {
		String isin = DomHelper.getElementValue(rowset, "SECURITY_ISIN");
		if ((isin != null) && (isin.length() > 0)) {
		    position.set(ICSSecurityCode.class, this.createCSValue(ICSSecurityCode.class, isin));
		    position.set(ICSSecurityCodeType.class, this.createCSValue(ICSSecurityCodeType.class, "ISIN"));
		}
	    }

	    // The ISIN is stored on its own whichever code was chosen above, so a position coded by
	    // WKN still carries its ISIN.
	    String isin = DomHelper.getElementValue(rowset, "SECURITY_ISIN");
	    position.set(ICSSecurityIsin.class, this.createCSValue(ICSSecurityIsin.class, isin));

	    String profitLoss = DomHelper.getElementValue(rowset, "PROFIT_LOSS");
	    position.set(ICSProfitLossDE.class, this.createCSValue(ICSProfitLossDE.class, profitLoss));
	    String profitLossPercent = DomHelper.getElementValue(rowset, "PROFIT_LOSS_PERCENT");
	    position.set(ICSProfitLossPercentDE.class, this.createCSValue(ICSProfitLossPercentDE.class, profitLossPercent));

	    String purchaseCurrency = DomHelper.getElementValue(rowset, "PURCHASE_CURRENCY");
	    position.set(ICSPurchaseCurrencyDE.class, this.createCSValue(ICSPurchaseCurrencyDE.class, purchaseCurrency));
	    String costValue = DomHelper.getElementValue(rowset, "COST_VALUE");
	    position.set(ICSCostValueDE.class, this.createCSValue(ICSCostValueDE.class, costValue));
	    String purchaseQuotation = DomHelper.getElementValue(rowset, "PURCHASE_QUOTATION");
	    position.set(ICSPurchaseQuotationDE.class, this.createCSValue(ICSPurchaseQuotationDE.class, purchaseQuotation));

	    String QuotationCurrency = DomHelper.getElementValue(rowset, "QUOTATION_CURRENCY");
	    position.set(ICSQuotationCurrency.class, this.createCSValue(ICSQuotationCurrency.class, QuotationCurrency));

	    String unitNote = DomHelper.getElementValue(rowset, "UNIT_NOTE");
	    position.set(ICSUnitNoteDE.class, this.createCSValue(ICSUnitNoteDE.class, unitNote));

	    String custodianCountryText = DomHelper.getElementValue(rowset, "CUSTODIAN_COUNTRY_TEXT");
	    position.set(ICSCustodianCountryTextDE.class, this.createCSValue(ICSCustodianCountryTextDE.class, custodianCountryText));

	    // A null SELL_POSSIBLE leaves the value unset, and an empty string counts as sellable: ""
	    // becomes "1", while "0" stays "0".
	    String sellPossible = DomHelper.getElementValue(rowset, "SELL_POSSIBLE");
	    if (sellPossible != null) {
		sellPossible = sellPossible.equals("") ? "1" : sellPossible;
		position.set(ICSSellPossible.class, this.createCSValue(ICSSellPossible.class, sellPossible));
	    }

	    // A single "0" is widened to "00". For example "0" becomes "00", "12" stays "12", and null
	    // is passed on as null.
	    String blockedPosition = DomHelper.getElementValue(rowset, "BLOCKED_POSITION");
	    if ((blockedPosition != null) && blockedPosition.equals("0")) {
		blockedPosition = "00";
	    }
	    position.set(ICSBlockedPositionDE.class, this.createCSValue(ICSBlockedPositionDE.class, blockedPosition));

	    // Short sell

	    ICSValue currentState = ShortState.getCSValue(DomHelper.getElementValue(rowset, "IS_SHORTABLE"),
		    DomHelper.getElementValue(rowset, "SHORTSELLING_CATEGORY"));

	    // The state built from IS_SHORTABLE and SHORTSELLING_CATEGORY is merged with the shortable
	    // setting of the default account of the default contract group. That account must be an
	    // IAccountDE, or the cast throws ClassCastException.
	    ICustomerService customerService = OSGiServices.get(ICustomerService.class);
	    IAccountDE accountDe = (IAccountDE) customerService.getDefaultContractGroup().getDefaultAccount();
	    ICSValue concreteCurrentState = ShortState.mergeCSValue(currentState, accountDe.getShortable());

	    // The stored value is rebuilt from the merged state's system value rather than from the
	    // merged object itself.
	    position.set(ICSShortSellPossible.class, this.createCSValue(ICSShortSellPossible.class, concreteCurrentState.getSystemValue()));

	    // The position must be an IDepotPositionDE. The stock-exchange guess runs last, after
	    // every value from the row has been set.
	    IDepotPositionDE positionDe = (IDepotPositionDE) position;
	    positionDe.setBestGuessStockExchangeId();
	}
    }
}
