/*
 * Picks which backend MDG requests should serve an MDAL data request and turns them into mapped
 * request strings. getOnvistaRequests first asks every entry of the fixed requests array which of
 * the asked fields it can deliver. Entries that deliver any field become candidates, with their
 * array index as priority. Candidates that are the only source of some field are taken first; the
 * rest are chosen greedily by how many still-missing fields they cover, until none are missing or
 * no candidate helps. The chosen set is sorted by descending priority, and each chosen request's
 * strings become MappedRequest objects; main wires up configuration and runs one sample mapping.
 */
package com.brataza.mdal.backend.mdg;

import com.brataza.brokerage.startrader.push.StockExchangeIDMapper;
import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.IdentityQuoteKeyMapper;
import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKeyImpl;
import com.brataza.mdal.backend.core.BackendRequest;
import com.brataza.mdal.backend.core.MappedRequest;
import com.brataza.mdal.backend.mdg.requests.CustomerListsContentListRequest;
import com.brataza.mdal.backend.mdg.requests.DerivativesCertificatesRequest;
import com.brataza.mdal.backend.mdg.requests.DerivativesTrackersRequest;
import com.brataza.mdal.backend.mdg.requests.DerivativesTurbosRequest;
import com.brataza.mdal.backend.mdg.requests.DerivativesWarrantsRequest;
import com.brataza.mdal.backend.mdg.requests.EarningListRequest;
import com.brataza.mdal.backend.mdg.requests.FuturesClassesSearchListRequest;
import com.brataza.mdal.backend.mdg.requests.FuturesDescriptorRequest;
import com.brataza.mdal.backend.mdg.requests.FuturesFutureSearchListByUnderlyingAndDateRangeRequest;
import com.brataza.mdal.backend.mdg.requests.FuturesRollingFutureListRequest;
import com.brataza.mdal.backend.mdg.requests.FuturesSearchListRequest;
import com.brataza.mdal.backend.mdg.requests.GeneralDescriptorRequest;
import com.brataza.mdal.backend.mdg.requests.IndicesIndex2StockListRequest;
import com.brataza.mdal.backend.mdg.requests.IndicesTopFlopRequest;
import com.brataza.mdal.backend.mdg.requests.MnemonicUsRequest;
import com.brataza.mdal.backend.mdg.requests.OptionsSearchListRequest;
import com.brataza.mdal.backend.mdg.requests.OrderBookListRequest;
import com.brataza.mdal.backend.mdg.requests.PerformanceRequest;
import com.brataza.mdal.backend.mdg.requests.PricesHistoryListBlockRequest;
import com.brataza.mdal.backend.mdg.requests.PricesHistoryListDateRangeRequest;
import com.brataza.mdal.backend.mdg.requests.PricesHistoryListRequest;
import com.brataza.mdal.backend.mdg.requests.PricesMultitypePriceListRequest;
import com.brataza.mdal.backend.mdg.requests.PricesPriceIndicativeRequest;
import com.brataza.mdal.backend.mdg.requests.PricesPricePrevalenceVolumeRequest;
import com.brataza.mdal.backend.mdg.requests.PricesPriceRequest;
import com.brataza.mdal.backend.mdg.requests.PricesQuoteRequest;
import com.brataza.mdal.backend.mdg.requests.PricesStatusRequest;
import com.brataza.mdal.backend.mdg.requests.TimesAndSalesListRequest;
import com.brataza.mdal.backend.mdg.requests.TopFlopRequest;
import com.brataza.mdal.config.ConsoleMessageDisplay;
import com.brataza.mdal.config.MdalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MdgDataRequestMapper implements MdalConstants {
    static Logger logger = Logger.getLogger(MdgDataRequestMapper.class.getName());

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static MdgDataRequestMapper instance = new MdgDataRequestMapper();

    /**
     * Position matters: the index becomes a candidate's priority, an earlier entry wins ties in
     * the greedy step, and after the final sort later entries are emitted first, so reordering
     * changes both the chosen set and the output order.
     */
    private BackendRequest[] requests = { new PricesMultitypePriceListRequest(), new PricesStatusRequest(), new PerformanceRequest(),
            new OrderBookListRequest(), new PricesHistoryListDateRangeRequest(), new PricesHistoryListBlockRequest(),
            new PricesHistoryListRequest(), new TimesAndSalesListRequest(), new PricesQuoteRequest(), new FuturesRollingFutureListRequest(),
            new FuturesDescriptorRequest(), new FuturesFutureSearchListByUnderlyingAndDateRangeRequest(),
            new FuturesClassesSearchListRequest(), new FuturesSearchListRequest(), new IndicesIndex2StockListRequest(),
            new CustomerListsContentListRequest(), new TopFlopRequest(), new GeneralDescriptorRequest(), new OptionsSearchListRequest(),
            new PricesPricePrevalenceVolumeRequest(), new PricesPriceIndicativeRequest(), new PricesPriceRequest(), new MnemonicUsRequest(),
            new DerivativesTurbosRequest(), new DerivativesCertificatesRequest(), new DerivativesTrackersRequest(),
            new DerivativesWarrantsRequest(), new IndicesTopFlopRequest(), new EarningListRequest() };

    /**
     * Pairs a backend request with the fields it offered for the current data request; new
     * instances are built on every call to collectProvidingRequests, so nothing carries over
     * between mappings.
     */
    private class RequestCandidate implements Comparable {
        private ArrayList fields;
        /**
         * Index of the request in the requests array, set by collectProvidingRequests.
         */
        int priority = 0;
        private BackendRequest request;

        public ArrayList getFields() {
            return fields;
        }

        public void setFields(ArrayList fields) {
            this.fields = fields;
        }

        public RequestCandidate(BackendRequest request, ArrayList fields, int priority) {
            this.fields = fields;
            this.request = request;
            this.priority = priority;
        }

        public BackendRequest getRequest() {
            return request;
        }

        public void setRequest(BackendRequest request) {
            this.request = request;
        }

        /**
         * Subtraction cannot overflow because priorities are small array indices; for priorities 3
         * and 17 the result is positive for the first, so 17 sorts ahead of 3.
         */
        @Override
        public int compareTo(Object o) {
            //sorts candidates in descending order of priority
            return ((RequestCandidate) o).priority - priority;
        }
    }

    /**
     * A data request to MDG has to be split and distributed to several requests inside the MDG backend. This algorithm tries to optimize this
     * setup by using a "greedy" set covering algorithm.
     */

    public static MdgDataRequestMapper getInstance() {
        return instance;
    }

    private MdgDataRequestMapper() {
    }

    /**
     * collect all requests that could be used or might be helpful
     */
    private ArrayList collectProvidingRequests(MdalDataRequest mdalDataRequest) {
        ArrayList providingRequests = new ArrayList();

        // Each request is asked with the whole data request; one returning an empty list is
        // dropped here and can never be chosen later, not even by the greedy step.
        for (int i = 0; i < requests.length; i++) {
            ArrayList fields = requests[i].providedFieldsForRequest(mdalDataRequest);

            if (fields.size() > 0) {
                logger.log(4, "MDG DataRequestMapper found method " + requests[i] + " delivering fields: " + fields);

                providingRequests.add(new RequestCandidate(requests[i], fields, i));
            }
        }

        return providingRequests;
    }

    /**
     * returns the candidate if it is the only one providing the field, otherwise null
     */
    private RequestCandidate findSoleProvider(ArrayList requestCandidates, int field) {
        int howOften = 0;

        RequestCandidate provider = null;

        // The loop stops as soon as a second provider is seen (howOften reaches 2), since the
        // answer is then null anyway; with no provider howOften stays 0 and null is returned as
        // well.
        for (int j = 0; howOften <= 1 && j < requestCandidates.size(); j++) {
            // Uses the request's own isFieldProvided rather than the field list the candidate
            // reported in collectProvidingRequests.
            if (((RequestCandidate) requestCandidates.get(j)).getRequest().isFieldProvided(field)) {
                howOften++;

                provider = (RequestCandidate) requestCandidates.get(j);
            }
        }

        return (howOften == 1) ? provider : null;
    }

    /**
     * how many of the given fields are provided by this candidate
     */
    private int countMatchingFields(RequestCandidate requestCandidate, Set fields) {
        int howOften = 0;

        // Fields arrive as Integer objects from the set; each one the request provides counts
        // once, so the result lies between 0 and fields.size().
        for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
            Integer field = (Integer) iterator.next();

            if (requestCandidate.getRequest().isFieldProvided(field.intValue())) {
                howOften++;
            }
        }

        return howOften;
    }

    private RequestCandidate findBestProvider(ArrayList requestCandidates, Set ungotFields) {
        // Starting at 0 with a strict greater-than means a candidate covering no missing field is
        // never returned, and on a tie the earlier candidate is kept; counts 2, 2, 1 pick the
        // first. Null means no candidate covers anything.
        int bestFitMatches = 0;
        RequestCandidate bestFit = null;
        for (int j = 0; j < requestCandidates.size(); j++) {
            int provideableFieldCount = countMatchingFields((RequestCandidate) requestCandidates.get(j), ungotFields);

            if (provideableFieldCount > bestFitMatches) {
                bestFitMatches = provideableFieldCount;
                bestFit = (RequestCandidate) requestCandidates.get(j);
            }
        }

        return bestFit;
    }

    /**
         * greedy set covering of the requested fields
         * 
         * @param mdalDataRequest
         *            the data request issued against MDAL
         * @return ArrayList with MappedRequest instances
         */
    public ArrayList getOnvistaRequests(final MdalDataRequest mdalDataRequest) {
        // A request without a field list yields null rather than an empty list, so callers must
        // check for null.
        if (mdalDataRequest.getFields() != null) {
            // Copying into a set collapses duplicate field numbers and lets the working set shrink
            // without altering the data request.
            HashSet ungotFields = new HashSet();
            ungotFields.addAll(mdalDataRequest.getFields());

            logger.log(4, "MDG DataRequestMapper searches required fields: " + ungotFields);

            ArrayList providingRequests = collectProvidingRequests(mdalDataRequest);
            
            ArrayList sortedRequestCandidates = new ArrayList();

            Integer field = null;

            RequestCandidate requestCanditate = null;

            // If field 140 is offered only by candidate A, A is picked here regardless of how many
            // other fields it covers.
            for (Iterator iterator = ungotFields.iterator(); iterator.hasNext();) {
                field = (Integer) iterator.next();

                requestCanditate = findSoleProvider(providingRequests, field.intValue());

                if (requestCanditate != null) {
                    // Despite its name, unique becomes true when the candidate is already in the
                    // list; the identity scan stops a candidate that is sole provider of several
                    // fields from being added twice.
                    boolean unique = false;
                    
                    for (int i = 0; unique == false && i < sortedRequestCandidates.size(); i++) {
                        if (sortedRequestCandidates.get(i) == requestCanditate) {
                            unique = true;
                        }
                    }
                    
                    if (unique == false) {
                        sortedRequestCandidates.add(requestCanditate);
                    }
                }
            }

            //all requests that are the sole provider of a field are
            //1. taken as a first cut as a winner and
            //2. removed from the remaining candidates, their fields removed from the ungotFields
            for (int i = 0; i < sortedRequestCandidates.size(); i++) {
                // Removal uses the fields the candidate reported in collectProvidingRequests;
                // removing the candidate from providingRequests keeps the greedy loop below from
                // choosing it again.
                ungotFields.removeAll(((RequestCandidate) sortedRequestCandidates.get(i)).getFields());

                providingRequests.remove(sortedRequestCandidates.get(i));
            }

            boolean stopAfterIteration = false;

            //remaining requests are inspected for the maximum number of provided fields
            while (ungotFields.size() > 0 && stopAfterIteration == false) {
                // Missing {1,140,170} with A covering {1,140} and B covering {140,170} picks
                // whichever comes first in the list, say A; then only 170 is missing and B is
                // picked for it.
                requestCanditate = findBestProvider(providingRequests, ungotFields);

                if (requestCanditate != null) {
                    providingRequests.remove(requestCanditate);

                    ungotFields.removeAll(requestCanditate.getFields());

                    sortedRequestCandidates.add(requestCanditate);
                } else {
                    // The fields still missing stay uncovered; mapping continues with the
                    // candidates found so far instead of failing.
                    stopAfterIteration = true;

                    logger.log(4, "MDG DataRequestMapper has no services available to handle fields: " + ungotFields);
                }
            }
            
            // Descending priority puts requests from later positions in the requests array first
            // in the output.
            Collections.sort( sortedRequestCandidates );

            //now create backend specific requests
            ArrayList derivedRequests = new ArrayList();

            for (int i = 0; i < sortedRequestCandidates.size(); i++) {
                RequestCandidate candidate = (RequestCandidate) sortedRequestCandidates.get(i);

                logger.log(4, "MDG DataRequestMapper selected request " + candidate.request + " delivering fields: "
                        + candidate.fields);

                // One chosen request may expand into several strings, each becoming its own
                // MappedRequest; a null result contributes nothing.
                String[] requestStrings = candidate.getRequest().createRequestStrings(mdalDataRequest);

                if (requestStrings != null) {
                    for (int k = 0; k < requestStrings.length; k++) {
                        derivedRequests.add(new MappedRequest(mdalDataRequest, candidate.getRequest(), requestStrings[k]));
                    }
                }
            }

            return derivedRequests;
        } else {
            return null;
        }
    }

    /**
     * Builds a data request from the given field numbers and parameter keys, then logs each mapped
     * request; key 20 gets a quote key object, every other key a placeholder string numbered by
     * its position.
     */
    private void runSampleRequest(int[] requestFields, int[] requestSecurityIdKeys, int[] requestMetadata) {
        MdalDataRequest dataRequest = new MdalDataRequest();

        for (int i = 0; i < requestFields.length; i++) {
            dataRequest.addField(requestFields[i]);
        }

        for (int i = 0; i < requestSecurityIdKeys.length; i++) {
            Object value = null;

            if (requestSecurityIdKeys[i] == 20) {
                MdalQuoteKeyImpl key = new MdalQuoteKeyImpl();

                key.setSecurityCode("123456");
                key.setSecurityCodeType("ISIN");
                key.setStockExchange("ETR");

                value = key;
            } else {
                value = "dummyValue" + i;
            }

            dataRequest.addParameter(requestSecurityIdKeys[i], value);
        }

        ArrayList list = MdgDataRequestMapper.getInstance().getOnvistaRequests(dataRequest);

        for (int i = 0; i < list.size(); i++) {
            logger.log(4, "New OV Request string " + i + ": " + list.get(i));
        }
    }

    /**
     * Sets up MdalConfig, starts the first five start-list entries and a stock exchange ID mapper,
     * then maps a sample request; any Throwable is logged rather than rethrown.
     */
    public static void main(String[] args) {

        try {
            MdalQuoteKeyImpl key = new MdalQuoteKeyImpl();

            key.setSecurityCodeType("WKN");
            key.setSecurityCode("123456");
            key.setStockExchange("XXX");

            MdalConfig.getInstanceImpl().setCountry("DE");

            MdalConfig.getInstanceImpl().setQuoteKeyMapper(new IdentityQuoteKeyMapper());

            MdalConfig.getInstanceImpl().setMessageDisplay(new ConsoleMessageDisplay());

            MdalConfig.getInstanceImpl().setPushSessionDataRefresh(null);

            MdalConfig.getInstanceImpl().setQuoteKeyMapper(new IdentityQuoteKeyMapper());

            // as the start gives it (PushSessionManager): the mapper reads the settings in init();
            // the start list's first five activators: OSGi services, the logs, GlobalConf
            System.setProperty("startParams", "-c,DE");
            new TinyOSGi().startAll(TinyOSGi.readStartList(TinyOSGi.START_LIST).subList(0, 5));
            StockExchangeIDMapper stockIdMapper = new StockExchangeIDMapper();
            stockIdMapper.init();
            MdalConfig.getInstanceImpl().setStockIDMapper(stockIdMapper);

            getInstance().runSampleRequest(new int[] { 1, 140, 170 },
                    new int[] { 20, 39 }, new int[] { 7, 17, 20 });
        } catch (Throwable t) {
            logger.log(1, t);
        }
    }
}
