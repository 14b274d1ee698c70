/*
 * Builds the rolling-future list query for the security code of the request's quote key, after
 * setting the key's code type to ID_NOTATION.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

/**
 * future rolling path:
 * "/futures/rolling/future_list?VERSION=2&ID_INSTRUMENT_CLASS_FUTURE=" + secCode
 */
public class FuturesRollingFutureListRequest extends MDGRequest
{
    public FuturesRollingFutureListRequest()
    {
        super(new int[] { 6, 177 }, new int[] {20} );
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        MdalQuoteKey qk = (MdalQuoteKey)req.getParameter(MdalConstants.QUOTE_KEY);
        // This changes the caller's own quote key object, so the ID_NOTATION type stays set after
        // the request string is built.
        qk.setSecurityCodeType("ID_NOTATION"); // force to ID_NOTATION type
        String mdgReq = "/futures/rolling/future_list?VERSION=2&ID_INSTRUMENT_CLASS_FUTURE=" + qk.getSecurityCode();
        return new String[] { mdgReq };
    }
}
