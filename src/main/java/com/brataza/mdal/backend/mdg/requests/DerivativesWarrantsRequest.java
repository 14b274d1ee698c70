/*
 * Returns one fixed intraday top-volume query for derivative subcategory 2, with the same extra
 * fields and sort order as the turbo request. It uses no parameter of the request.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * url:
 * /derivatives/top_flop_list.csv?BLOCKSIZE=10&ID_ENCODING=1&ID_EXCHANGE_TRADABLE=25&ID_SUBCATEGORY=2&LANG=fr&NAME_FIELD1=KNOCK_OUT_ABS&NAME_FIELD2=DATETIME_MATURITY&NAME_FIELD3=STRIKE_ABS&QUALITY=BSD&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2&WITH_QUOTES_MARKET=_PAR
 */
public class DerivativesWarrantsRequest extends MDGRequest implements MdalConstants
{
    public DerivativesWarrantsRequest()
    {
        // The leading id is 17 here, and the five ids after it are the same as in the certificate,
        // turbo and tracker requests.
        super(new int[]{17, 155, 152, 156,
                        158, 142}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // Rows are sorted by intraday volume, descending, limited to ten, with quotes from market
        // _PAR.
        String mdgReq = "/derivatives/top_flop_list.csv?BLOCKSIZE=10&ID_ENCODING=1&ID_EXCHANGE_TRADABLE=25&ID_SUBCATEGORY=2&LANG=fr&NAME_FIELD1=KNOCK_OUT_ABS&NAME_FIELD2=DATETIME_MATURITY&NAME_FIELD3=STRIKE_ABS&QUALITY=BSD&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2&WITH_QUOTES_MARKET=_PAR";
        return new String[] { mdgReq };
    }
}
