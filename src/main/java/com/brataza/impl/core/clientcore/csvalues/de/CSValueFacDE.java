/*
 * Builds the German set of client-side values on top of the base factory CSValueFac by filling two
 * inherited registries. init pairs each value instance with a numeric index through putICSValue,
 * while putPrototypes pairs an interface class with a prototype instance through putCSValue. Each
 * method calls its super version first, so the base entries are put before the German ones are
 * added. Every entry is a fresh object made with a no-argument constructor, like the
 * package-private one in CSWknDE, which this factory can reach because it shares the package. The
 * two methods keep separate lists, so a value wanted both by index and by interface needs a line
 * in each.
 */
package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.CSClearingAccount;
import com.brataza.impl.core.clientcore.csvalues.CSLimitQuotation;
import com.brataza.impl.core.clientcore.csvalues.CSValueFac;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTitleDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountTypeDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingMessageDE;
import com.brataza.service.clientcore.csvalues.de.ICSAccountingOpponentDE;
import com.brataza.service.clientcore.csvalues.de.ICSAskDE;
import com.brataza.service.clientcore.csvalues.de.ICSAskVolumeDE;
import com.brataza.service.clientcore.csvalues.de.ICSBidDE;
import com.brataza.service.clientcore.csvalues.de.ICSBidVolumeDE;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSClosingDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSDocumentDE;
import com.brataza.service.clientcore.csvalues.de.ICSEntryDescriptionDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSInternalLimitDE;
import com.brataza.service.clientcore.csvalues.de.ICSLastVolumeDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCBuyQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCCustomerOrderNoDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCMaxBuyAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCMaxSellAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCQuoteDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSOTCSellQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotInputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotOutputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderBookTypeKeyDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTypeForNotEtrDE;
import com.brataza.service.clientcore.csvalues.de.ICSOriginDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSQuotationHighDE;
import com.brataza.service.clientcore.csvalues.de.ICSQuotationLowDE;
import com.brataza.service.clientcore.csvalues.de.ICSQuoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSQuotesLeftDE;
import com.brataza.service.clientcore.csvalues.de.ICSRateDE;
import com.brataza.service.clientcore.csvalues.de.ICSSearchCriteriaDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSStateDE;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeIssuerDE;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeNumDE;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeNumIdDE;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeOMSIdDE;
import com.brataza.service.clientcore.csvalues.de.ICSStopTriggeredDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSTSStopDE;
import com.brataza.service.clientcore.csvalues.de.ICSTSStopDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.clientcore.csvalues.de.ICSUserIDDE;
import com.brataza.service.clientcore.csvalues.de.ICSValueDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * This Factory is producing Domain specific Objects of type CSValue
 */
public class   CSValueFacDE extends  CSValueFac {

    /**
     * Registers the German CSValues under their numeric indices.
     * @throws ValueNotSupportedException
     *             if a CSValue cannot be registered
     */

    protected void init() throws ValueNotSupportedException {
        // The base registrations run first, and the German calls below add to the same inherited
        // registry. If any call below throws ValueNotSupportedException, init stops at that line,
        // and the puts made before it have already happened.
        super.init();
        // Each line pairs one new instance with one number. The line order does not follow the
        // numbers, since the list opens with 405, 74, 8 and 2, so find an index by searching for
        // it rather than by its position.
        putICSValue(new CSAccountTitleDE(), 405);
        putICSValue(new CSUserIDDE(), 74);
        // Index 8 holds a CSStockExchangeIdDE. In putPrototypes, this same class is the prototype
        // for the base interface ICSStockExchangeId, not for a DE-specific one.
        putICSValue(new CSStockExchangeIdDE(), 8);
        // Index 2 yields a CSWknDE made with its no-argument constructor, which hands the
        // configuration key OrderSecurityWKN to BaseStringCSValue.
        putICSValue(new CSWknDE(), 2);
        putICSValue(new CSUnitNoteDE(), 282);
        putICSValue(new CSSearchCriteriaDE(), 321);
        // CSClearingAccount comes from the base csvalues package, not from this one. putPrototypes
        // below adds no prototype for it, so this factory puts it only under index 9.
        putICSValue(new CSClearingAccount(), 9);
        putICSValue(new CSAccountTypeDE(), 73);
        putICSValue(new CSOrderAuctionTradingDE(), 6);
        putICSValue(new CSOrderLimitTokenDE(), 124);
        putICSValue(new CSStockExchangeNumIdDE(), 29);
        putICSValue(new CSStockExchangeOMSIdDE(), 62);
        putICSValue(new CSStockExchangeIssuerDE(), 63);
        putICSValue(new CSStockExchangeNumDE(), 64);
        putICSValue(new CSQuotesLeftDE(), 47);
        // Indices 47 through 55 form one unbroken run of quote values, from quotes left through
        // bid, ask and volumes to the high and low quotations.
        putICSValue(new CSBidDE(), 48);
        putICSValue(new CSAskDE(), 49);
        putICSValue(new CSQuoteDE(), 50);
        putICSValue(new CSLastVolumeDE(), 51);
        putICSValue(new CSBidVolumeDE(), 52);
        putICSValue(new CSAskVolumeDE(), 53);
        putICSValue(new CSQuotationHighDE(), 54);
        putICSValue(new CSQuotationLowDE(), 55);
        // The OTC values take 42 to 46, sell side before buy side. The OTC customer order number
        // on the line after them sits apart at 343.
        putICSValue(new CSOTCSellQuotationDE(), 42);
        putICSValue(new CSOTCMaxSellAmountDE(), 43);
        putICSValue(new CSOTCBuyQuotationDE(), 44);
        putICSValue(new CSOTCMaxBuyAmountDE(), 45);
        putICSValue(new CSOTCQuoteDateDE(), 46);
        putICSValue(new CSOTCCustomerOrderNoDE(), 343);
        putICSValue(new CSClosingDateDE(), 24);
        putICSValue(new CSOriginDE(), 25);
        putICSValue(new CSDocumentDE(), 26);
        putICSValue(new CSAccountingMessageDE(), 30);
        putICSValue(new CSAccountingOpponentDE(), 31);
        // CSValueDateDE is put here at 34 and again at 334 further down, so two indices map to two
        // separate instances of the same class.
        putICSValue(new CSValueDateDE(), 34);
        putICSValue(new CSOrderLimitTypeForNotEtrDE(), 61);
        putICSValue(new CSOrderBookTypeKeyDE(), 107);
        putICSValue(new CSInternalLimitDE(), 189);
        putICSValue(new CSOrderDrippingQuantityDE(), 293);
        putICSValue(new CSRateDE(), 283);
        putICSValue(new CSProfitLossDE(), 301);
        putICSValue(new CSProfitLossPercentDE(), 302);
        // Here 304 is put before 303, and below 372 comes before 371, so neighbouring numbers are
        // not always in line order.
        putICSValue(new CSPurchaseCurrencyDE(), 304);
        putICSValue(new CSPurchaseQuotationDE(), 303);
        putICSValue(new CSSumProfitLossDE(), 305);
        putICSValue(new CSSumProfitLossPercentDE(), 306);
        putICSValue(new CSCostValueDE(), 307);
        putICSValue(new CSSecurityScheduledAmountDE(), 366);
        putICSValue(new CSSecurityEffectiveAmountDE(), 367);
        putICSValue(new CSSecurityTotalAmountDE(), 368);
        putICSValue(new CSOpenDepotOutputsDE(), 369);
        putICSValue(new CSOpenDepotInputsDE(), 370);
        putICSValue(new CSOpenPurchasesDE(), 372);
        putICSValue(new CSExecutedPurchasesDE(), 371);
        putICSValue(new CSExecutedSalesDE(), 373);
        putICSValue(new CSOpenSalesDE(), 374);
        putICSValue(new CSCustodianCountryTextDE(), 375);
        putICSValue(new CSBlockedPositionDE(), 353);
        // Like CSClearingAccount, CSLimitQuotation comes from the base package. Unlike it,
        // CSLimitQuotation also gets a prototype in putPrototypes, keyed by ICSLimitQuotation.
        putICSValue(new CSLimitQuotation(), 333);
        // This is the second index for CSValueDateDE, next to 34 above.
        putICSValue(new CSValueDateDE(), 334);
        putICSValue(new CSTSStopDE(), 393);
        putICSValue(new CSTSStopDateDE(), 394);
        putICSValue(new CSEntryDescriptionDE(), 84);
        putICSValue(new CSSecurityAmountExecutedDE(), 279);
        putICSValue(new CSStopTriggeredDE(), 390);
        // This is the last registration. putPrototypes keeps its own list, so a value added here
        // gains no prototype unless a putCSValue line is added there as well.
        putICSValue(new CSStateDE(), 188);
    }
    /**
     * Registers a prototype CSValue for each German CSValue interface.
     *
     * @throws ValueNotSupportedException if a prototype cannot be registered
     */
    protected void putPrototypes() throws ValueNotSupportedException {
        // As in init, the base prototypes are put first and the German ones after. Each call below
        // builds a new instance, separate from the objects made in init.
        super.putPrototypes();
        // Keys are interface class objects, and each value is a fresh instance of a class that
        // implements that interface, as CSWknDE implements ICSWknDE.
        putCSValue(ICSAccountTitleDE.class, new CSAccountTitleDE());
        putCSValue(ICSUserIDDE.class, new CSUserIDDE());
        // The key is the base interface ICSStockExchangeId, not a DE variant, while the instance
        // is the German CSStockExchangeIdDE.
        putCSValue(ICSStockExchangeId.class, new CSStockExchangeIdDE());
        putCSValue(ICSWknDE.class, new CSWknDE());
        putCSValue(ICSUnitNoteDE.class, new CSUnitNoteDE());
        putCSValue(ICSSearchCriteriaDE.class, new CSSearchCriteriaDE());
        putCSValue(ICSAccountTypeDE.class, new CSAccountTypeDE());
        putCSValue(ICSOrderAuctionTradingDE.class, new CSOrderAuctionTradingDE());
        putCSValue(ICSOrderLimitTokenDE.class, new CSOrderLimitTokenDE());
        putCSValue(ICSStockExchangeNumIdDE.class, new CSStockExchangeNumIdDE());
        putCSValue(ICSStockExchangeOMSIdDE.class, new CSStockExchangeOMSIdDE());
        putCSValue(ICSStockExchangeIssuerDE.class, new CSStockExchangeIssuerDE());
        putCSValue(ICSStockExchangeNumDE.class,new CSStockExchangeNumDE());
        putCSValue(ICSQuotesLeftDE.class, new CSQuotesLeftDE());
        putCSValue(ICSBidDE.class, new CSBidDE());
        putCSValue(ICSAskDE.class, new CSAskDE());
        putCSValue(ICSQuoteDE.class, new CSQuoteDE());
        putCSValue(ICSLastVolumeDE.class, new CSLastVolumeDE());
        putCSValue(ICSBidVolumeDE.class, new CSBidVolumeDE());
        putCSValue(ICSAskVolumeDE.class, new CSAskVolumeDE());
        putCSValue(ICSQuotationHighDE.class, new CSQuotationHighDE());
        putCSValue(ICSQuotationLowDE.class, new CSQuotationLowDE());
        putCSValue(ICSOTCSellQuotationDE.class, new CSOTCSellQuotationDE());
        putCSValue(ICSOTCMaxSellAmountDE.class, new CSOTCMaxSellAmountDE());
        putCSValue(ICSOTCBuyQuotationDE.class, new CSOTCBuyQuotationDE());
        putCSValue(ICSOTCMaxBuyAmountDE.class, new CSOTCMaxBuyAmountDE());
        putCSValue(ICSOTCQuoteDateDE.class, new CSOTCQuoteDateDE());
        putCSValue(ICSOTCCustomerOrderNoDE.class, new CSOTCCustomerOrderNoDE());
        putCSValue(ICSClosingDateDE.class, new CSClosingDateDE());
        putCSValue(ICSOriginDE.class, new CSOriginDE());
        putCSValue(ICSDocumentDE.class, new CSDocumentDE());
        putCSValue(ICSAccountingMessageDE.class, new CSAccountingMessageDE());
        putCSValue(ICSAccountingOpponentDE.class, new CSAccountingOpponentDE());
        putCSValue(ICSValueDateDE.class, new CSValueDateDE());
        putCSValue(ICSOrderLimitTypeForNotEtrDE.class, new CSOrderLimitTypeForNotEtrDE());
        putCSValue(ICSOrderBookTypeKeyDE.class, new CSOrderBookTypeKeyDE());
        putCSValue(ICSInternalLimitDE.class, new CSInternalLimitDE());
        putCSValue(ICSOrderDrippingQuantityDE.class, new CSOrderDrippingQuantityDE());
        putCSValue(ICSRateDE.class, new CSRateDE());
        putCSValue(ICSProfitLossDE.class, new CSProfitLossDE());
        putCSValue(ICSProfitLossPercentDE.class, new CSProfitLossPercentDE());
        putCSValue(ICSPurchaseCurrencyDE.class, new CSPurchaseCurrencyDE());
        putCSValue(ICSPurchaseQuotationDE.class, new CSPurchaseQuotationDE());
        putCSValue(ICSSumProfitLossDE.class, new CSSumProfitLossDE());
        putCSValue(ICSSumProfitLossPercentDE.class, new CSSumProfitLossPercentDE());
        putCSValue(ICSCostValueDE.class, new CSCostValueDE());
        putCSValue(ICSSecurityScheduledAmountDE.class, new CSSecurityScheduledAmountDE());
        putCSValue(ICSSecurityEffectiveAmountDE.class, new CSSecurityEffectiveAmountDE());
        putCSValue(ICSSecurityTotalAmountDE.class, new CSSecurityTotalAmountDE());
        putCSValue(ICSOpenDepotOutputsDE.class, new CSOpenDepotOutputsDE());
        putCSValue(ICSOpenDepotInputsDE.class, new CSOpenDepotInputsDE());
        putCSValue(ICSOpenPurchasesDE.class, new CSOpenPurchasesDE());
        putCSValue(ICSExecutedPurchasesDE.class, new CSExecutedPurchasesDE());
        putCSValue(ICSExecutedSalesDE.class, new CSExecutedSalesDE());
        putCSValue(ICSOpenSalesDE.class, new CSOpenSalesDE());
        putCSValue(ICSCustodianCountryTextDE.class, new CSCustodianCountryTextDE());
        putCSValue(ICSBlockedPositionDE.class, new CSBlockedPositionDE());
        // Both the key and the instance come from the base package here, matching the
        // CSLimitQuotation put at index 333 in init.
        putCSValue(ICSLimitQuotation.class, new CSLimitQuotation());
        putCSValue(ICSValueDateDE.class, new CSValueDateDE());
        putCSValue(ICSTSStopDE.class, new CSTSStopDE());
        putCSValue(ICSTSStopDateDE.class, new CSTSStopDateDE());
        putCSValue(ICSEntryDescriptionDE.class, new CSEntryDescriptionDE());
        putCSValue(ICSSecurityAmountExecutedDE.class, new CSSecurityAmountExecutedDE());
        putCSValue(ICSStopTriggeredDE.class, new CSStopTriggeredDE());
        putCSValue(ICSStateDE.class, new CSStateDE());
    }

}
