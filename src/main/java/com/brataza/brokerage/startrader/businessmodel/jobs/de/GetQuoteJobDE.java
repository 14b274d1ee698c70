package com.brataza.brokerage.startrader.businessmodel.jobs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.QuotesRequestArgument;
import com.brataza.brokerage.startrader.businessmodel.jobs.AbstractJob;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;

/**
 * Job to request the current quote of an order in OTC mode.
 */
public class GetQuoteJobDE extends AbstractJob {

    /**
     * Contructor
     */
    public GetQuoteJobDE() {
        super();
    }

    /**
     * Execute the job
     * @param args (QuotesRequestArgument)the quote request parameters
     * @return Message to be displayed after execution of this job. The MessageLabel of this
     * string will be replaced by the "additional Text"-field in the satus bar of the GUI.
     * @throws Exception if the job fails
     */
    @Override
    public String executeJob(Object args) throws Exception {
        BusinessModelDE bm = (BusinessModelDE) BusinessModel.getInstance();
        QuotesRequestArgument requestArgument = (QuotesRequestArgument) args;
        // Here the request argument carries a single IOTCQuote, not a collection. A different type
        // fails with ClassCastException.
        IOTCQuote quote = (IOTCQuote) requestArgument.getQuote();

        try {
            // A failed request is passed on to the caller unless the job was cancelled.
            bm.getOTCQuote(requestArgument.getSource(), quote, requestArgument.getCancelTrigger());
        } catch (Exception ex) {
            // failures are ignored only when the job was cancelled
            if (requestArgument.getCancelTrigger() == null || !requestArgument.getCancelTrigger().isCanceled()) {
                throw ex;
            }
        }

        // With a null trigger the job counts as not cancelled. Cancelling skips the quotesUpdated
        // notification for the source.
        if (requestArgument.getCancelTrigger() != null && requestArgument.getCancelTrigger().isCanceled()) {
            return bm.getLocalizedString("GetOTCQuotesCanceled");
        }
        
        OSGiServices.get(IQuoteManagerDE.class).quotesUpdated(requestArgument.getSource());
        
        return bm.getLocalizedString("GetOTCQuotesSuccess");
    }
}
