package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.QuotesRequestArgument;
import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Collection;

/**
 * Job to request the current ACT quotes for the given quote request parameters
 */
public class GetActQuoteJobDE extends AbstractJob {
    /**
     * Executes the job
     *
     * @param args the quote request parameters (QuotesRequestArgument)
     * @return Message to be displayed after execution of this job. The MessageLabel of this
     * string will be replaced by the "additional Text"-field in the satus bar of the GUI.
     * @throws Exception if the job fails
     */
    @Override
    public String executeJob(Object args) throws Exception {
        BusinessModelDE bm = (BusinessModelDE) BusinessModel.getInstance();
        QuotesRequestArgument requestArgument = (QuotesRequestArgument) args;
        // args must be a QuotesRequestArgument whose quote is a Collection; otherwise these casts
        // throw ClassCastException before any request is sent.
        Collection quotes = (Collection) requestArgument.getQuote();
        CSValue realtimeQuotesLeft = (CSValue) requestArgument.getRealtimeQuotesLeft();

        try {
            // A failed fetch is rethrown unless the job was cancelled, so it never reaches the
            // quote manager notification.
            bm.getActQuotes(quotes, realtimeQuotesLeft, requestArgument.getCancelTrigger());
        } catch (Exception ex) {
            if (requestArgument.getCancelTrigger() == null || !requestArgument.getCancelTrigger().isCanceled()) {
                throw ex;
            }
        }

        // A null cancel trigger means the job cannot be cancelled. A cancelled job returns before
        // listeners of the source are notified.
        if (requestArgument.getCancelTrigger() != null && requestArgument.getCancelTrigger().isCanceled()) {
            return bm.getLocalizedString("GetActQuotesCanceled");
        }

        OSGiServices.get(IQuoteManagerDE.class).quotesUpdated(requestArgument.getSource());
        
        return bm.getLocalizedString("GetActQuotesSuccess");
    }
}
