/*
 * Builds the value registry for this variant on top of CSValueFacDE. init adds value objects
 * paired with integer ids through putICSValue, and putPrototypes adds service interfaces paired
 * with implementation instances through putCSValue. Both overrides call their superclass version
 * first, so the entries from CSValueFacDE are added before the ones listed here. One shared
 * instance is created when the class is initialised and handed out by getInstance, and
 * hasCumulativeBidAskColumns gives a fixed true for this variant.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.CSPortfolioNetValue;
import com.brataza.impl.core.clientcore.csvalues.de.CSValueFacDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Declares no fields of its own beyond the shared instance, so all of its behaviour lies in the
 * two registration overrides and the flag method.
 */
public class CSValueFacDEPRO extends CSValueFacDE {
    /**
     * Created eagerly during class initialisation, before any caller can reach getInstance.
     */
    private static CSValueFacDEPRO F = new CSValueFacDEPRO();

    /**
     * Returns the same object on every call and needs no locking, because the JVM's class
     * initialisation has already set the field before this method can run.
     */
    public static CSValueFacDEPRO getInstance()
    {
        return F;
    }

    /**
     * Throws nothing itself; a ValueNotSupportedException can only come from the base init or from
     * a putICSValue call.
     */
    protected void init()
            throws ValueNotSupportedException
    {
        // Runs the base registrations first, so every entry below is added after the ones from
        // CSValueFacDE.
        super.init();

        // Each call pairs a newly created value object with the integer id given as the second
        // argument. The calls do not follow ascending id order: for example, 95 is added after
        // 319, and 297 is added after 298.
        putICSValue(new CSStartDateDEPRO(), 277);
        putICSValue(new CSEndDateDEPRO(), 278);
        putICSValue(new CSExecutionNoDEPRO(), 280);
        putICSValue(new CSFeesDEPRO(), 281);
        putICSValue(new CSFollowingTransactionNoDEPRO(), 317);
        putICSValue(new CSPreviousTransactionNoDEPRO(), 318);
        putICSValue(new CSIsCancelExecutionDEPRO(), 319);
        putICSValue(new CSQuotationTimeDEPRO(), 95);

        putICSValue(new CSSecurityAmountBuyDEPRO(), 284);
        putICSValue(new CSSecurityAmountSellDEPRO(), 285);
        putICSValue(new CSAverageQuotationBuyDEPRO(), 286);
        putICSValue(new CSAverageQuotationSellDEPRO(), 287);
        putICSValue(new CSAverageQuotationBuyDisplayDEPRO(), 323);
        putICSValue(new CSAverageQuotationSellDisplayDEPRO(), 324);
        putICSValue(new CSDispPositionAmountDEPRO(), 288);
        putICSValue(new CSExecutionCountDEPRO(), 289);
        putICSValue(new CSNetValueDEPRO(), 290);
        putICSValue(new CSNetPriceDEPRO(), 291);
        putICSValue(new CSNetPriceDisplayDEPRO(), 325);
        putICSValue(new CSMissingFeesCountDEPRO(), 292);
        putICSValue(new CSSecuritySymbolDEPRO(), 294);
        putICSValue(new CSEditableStockExchangeIdDEPRO(), 295);
        putICSValue(new CSPALDEPRO(), 296);
        putICSValue(new CSPALNetDEPRO(), 298);
        putICSValue(new CSPALPercentDEPRO(), 297);
        putICSValue(new CSPALNetPercentDEPRO(), 299);

        putICSValue(new CSMessageDateTimeDEPRO(), 326);
        putICSValue(new CSGvCodeDEPRO(), 327);
        putICSValue(new CSBcCodeDEPRO(), 328);
        putICSValue(new CSMessageTextDEPRO(), 329);

        // The ids are added in the order 347, 350, 348, 351, 349, 352. The bid entries therefore
        // take 347 to 349 and the ask entries take 350 to 352, even though the calls alternate
        // between bid and ask.
        putICSValue(new CSDummyBidVolumeDEPRO(), 347);
        putICSValue(new CSDummyAskVolumeDEPRO(), 350);
        putICSValue(new CSDummyBidDEPRO(), 348);
        putICSValue(new CSDummyAskDEPRO(), 351);
        putICSValue(new CSDummyBidStringDEPRO(), 349);
        putICSValue(new CSDummyAskStringDEPRO(), 352);

        putICSValue(new CSCancelReasonDEPRO(), 357);
        putICSValue(new CSMasterOrderNumberDEPRO(), 358);
        putICSValue(new CSMasterSecurityAmountExecutedDEPRO(), 359);
        putICSValue(new CSMasterSecurityNominalAmountDEPRO(), 360);

        putICSValue(new CSStockexchange_OSNDEPRO(), 376);

        putICSValue(new CSCreditLimitIntradayDEPRO(), 382);
        putICSValue(new CSDepotBalanceIntradayDEPRO(), 382);
        // CSPortfolioNetValue is the only class in this method taken from the imported parent
        // package rather than from this package.
        putICSValue(new CSPortfolioNetValue(), 395);

        putICSValue(new CSPriceCheckValueDEPRO(), 399);

        // This group's ids run from 308 to 312, with 322 and 335 to 339 mixed in between.
        putICSValue(new CSPlusMinusStatusDEPRO(), 308);
        putICSValue(new CSTradingPhaseDEPRO(), 309);
        putICSValue(new CSIndicativePriceDEPRO(), 310);
        putICSValue(new CSIndicativePriceTimeDEPRO(), 335);
        putICSValue(new CSPotentialVolumeDEPRO(), 311);
        putICSValue(new CSPrevalenceVolumeDEPRO(), 312);
        putICSValue(new CSPotentialVolumeAddendumDEPRO(), 322);
        putICSValue(new CSAuctionAskDEPRO(), 336);
        putICSValue(new CSAuctionBidDEPRO(), 337);
        putICSValue(new CSAuctionAskSizeDEPRO(), 338);
        putICSValue(new CSAuctionBidSizeDEPRO(), 339);

        // The ask and bid averages and cumulative volumes take the ids 381 down to 378, in
        // descending order of the calls.
        putICSValue(new CSAverageAskPriceDEPRO(), 381);
        putICSValue(new CSAverageBidPriceDEPRO(), 380);
        putICSValue(new CSCumulativeAskVolumeDEPRO(), 379);
        putICSValue(new CSCumulativeBidVolumeDEPRO(), 378);

        putICSValue(new CSIndicativePriceAbsDifferenceDEPRO(), 402);
        putICSValue(new CSIndicativePriceRelDifferenceDEPRO(), 403);

        putICSValue(new CSProfitAndLossRealtimeDEPRO(), 407);
        putICSValue(new CSProfitAndLossPercentRealtimeDEPRO(), 408);
    }

    /**
     * Each call passes the Class object of a service interface together with a newly created
     * implementation instance. Like init, it propagates a ValueNotSupportedException from the base
     * method or from putCSValue rather than raising one itself.
     */
    protected void putPrototypes()
            throws ValueNotSupportedException
    {
        // Base prototypes go in first, so the interface and instance pairs below are added after
        // those of CSValueFacDE.
        super.putPrototypes();

        // The interfaces are written with full package names because none of them is imported in
        // this file.
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSStartDateDEPRO.class, new CSStartDateDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSEndDateDEPRO.class, new CSEndDateDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO.class, new CSExecutionNoDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO.class, new CSFeesDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO.class, new CSFollowingTransactionNoDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPreviousTransactionNoDEPRO.class, new CSPreviousTransactionNoDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO.class, new CSIsCancelExecutionDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSQuotationTimeDEPRO.class, new CSQuotationTimeDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountBuyDEPRO.class, new CSSecurityAmountBuyDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountSellDEPRO.class, new CSSecurityAmountSellDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDEPRO.class, new CSAverageQuotationBuyDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDEPRO.class, new CSAverageQuotationSellDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationBuyDisplayDEPRO.class, new CSAverageQuotationBuyDisplayDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationSellDisplayDEPRO.class, new CSAverageQuotationSellDisplayDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDispPositionAmountDEPRO.class, new CSDispPositionAmountDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionCountDEPRO.class, new CSExecutionCountDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSNetValueDEPRO.class, new CSNetValueDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDEPRO.class, new CSNetPriceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSNetPriceDisplayDEPRO.class, new CSNetPriceDisplayDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMissingFeesCountDEPRO.class, new CSMissingFeesCountDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO.class, new CSSecuritySymbolDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSEditableStockExchangeIdDEPRO.class, new CSEditableStockExchangeIdDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPALDEPRO.class, new CSPALDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetDEPRO.class, new CSPALNetDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPALPercentDEPRO.class, new CSPALPercentDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPALNetPercentDEPRO.class, new CSPALNetPercentDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMessageDateTimeDEPRO.class, new CSMessageDateTimeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO.class, new CSGvCodeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSBcCodeDEPRO.class, new CSBcCodeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO.class, new CSMessageTextDEPRO());

        // Neither of these two implementations appears in init, so the id table gives them no
        // integer id.
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMasterAmountDEPRO.class, new CSMasterAmountDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMasterExecutedAmountDEPRO.class, new CSMasterExecutedAmountDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidVolumeDEPRO.class, new CSDummyBidVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyAskVolumeDEPRO.class, new CSDummyAskVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidDEPRO.class, new CSDummyBidDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyAskDEPRO.class, new CSDummyAskDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyBidStringDEPRO.class, new CSDummyBidStringDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDummyAskStringDEPRO.class, new CSDummyAskStringDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSCancelReasonDEPRO.class, new CSCancelReasonDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO.class, new CSMasterOrderNumberDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMasterSecurityAmountExecutedDEPRO.class, new CSMasterSecurityAmountExecutedDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSMasterSecurityNominalAmountDEPRO.class, new CSMasterSecurityNominalAmountDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO.class, new CSStockexchange_OSNDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSCreditLimitIntradayDEPRO.class, new CSCreditLimitIntradayDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSDepotBalanceIntradayDEPRO.class, new CSDepotBalanceIntradayDEPRO());
        // The interface comes from the general csvalues package, which matches the parent-package
        // CSPortfolioNetValue that init registers under 395.
        putCSValue(com.brataza.service.clientcore.csvalues.ICSPortfolioNetValue.class, new CSPortfolioNetValue());


        // Only the value half of this price-check pair has an id in init (399); the activity
        // object appears here alone.
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPriceCheckActivityDEPRO.class, new CSPriceCheckActivityDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPriceCheckValueDEPRO.class, new CSPriceCheckValueDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPlusMinusStatusDEPRO.class, new CSPlusMinusStatusDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSTradingPhaseDEPRO.class, new CSTradingPhaseDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceDEPRO.class, new CSIndicativePriceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceTimeDEPRO.class, new CSIndicativePriceTimeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPotentialVolumeDEPRO.class, new CSPotentialVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPotentialVolumeAddendumDEPRO.class, new CSPotentialVolumeAddendumDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPrevalenceVolumeDEPRO.class, new CSPrevalenceVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionAskDEPRO.class, new CSAuctionAskDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionBidDEPRO.class, new CSAuctionBidDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionAskSizeDEPRO.class, new CSAuctionAskSizeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionBidSizeDEPRO.class, new CSAuctionBidSizeDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceAbsDifferenceDEPRO.class, new CSIndicativePriceAbsDifferenceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceRelDifferenceDEPRO.class, new CSIndicativePriceRelDifferenceDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPlusMinusStatusDEPRO.class, new CSPlusMinusStatusDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSTradingPhaseDEPRO.class, new CSTradingPhaseDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceDEPRO.class, new CSIndicativePriceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceTimeDEPRO.class, new CSIndicativePriceTimeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPotentialVolumeDEPRO.class, new CSPotentialVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPrevalenceVolumeDEPRO.class, new CSPrevalenceVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPotentialVolumeAddendumDEPRO.class, new CSPotentialVolumeAddendumDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionAskDEPRO.class, new CSAuctionAskDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionBidDEPRO.class, new CSAuctionBidDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionAskSizeDEPRO.class, new CSAuctionAskSizeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAuctionBidSizeDEPRO.class, new CSAuctionBidSizeDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageAskPriceDEPRO.class, new CSAverageAskPriceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageBidPriceDEPRO.class, new CSAverageBidPriceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSCumulativeAskVolumeDEPRO.class, new CSCumulativeAskVolumeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSCumulativeBidVolumeDEPRO.class, new CSCumulativeBidVolumeDEPRO());

        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceAbsDifferenceDEPRO.class, new CSIndicativePriceAbsDifferenceDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSIndicativePriceRelDifferenceDEPRO.class, new CSIndicativePriceRelDifferenceDEPRO());

        // The interface key comes from the general csvalues package, but the instance is this
        // variant's CSOrderStatusDEPRO. Neither this entry nor the next five has a matching id in
        // init. Only the two realtime profit-and-loss entries that follow them are also registered
        // in init, under 407 and 408.
        putCSValue(com.brataza.service.clientcore.csvalues.ICSOrderStatus.class, new CSOrderStatusDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSAverageQuotationDEPRO.class, new CSAverageQuotationDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSTransactionNoDEPRO.class, new CSTransactionNoDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSPalDateDEPRO.class, new CSPalDateDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSProftAndLossDEPRO.class, new CSProftAndLossDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountDEPRO.class, new CSSecurityAmountDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO.class, new CSProfitAndLossRealtimeDEPRO());
        putCSValue(com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO.class, new CSProfitAndLossPercentRealtimeDEPRO());
    }

    /**
     * Reads no state, so it returns true whether or not init or putPrototypes has run.
     */
    public boolean hasCumulativeBidAskColumns() {
        return true;
    }
}
