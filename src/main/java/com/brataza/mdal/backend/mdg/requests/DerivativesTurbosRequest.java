/*
 * Returns one fixed intraday top-volume query for derivative subcategories 1, 3, 4 and 11, with
 * knock-out, maturity and strike requested as extra fields. The request passed in is not read.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/** /derivatives/top_flop_list.csv?BLOCKSIZE=10&ID_ENCODING=1&ID_EXCHANGE_TRADABLE=25&ID_SUBCATEGORY=1,3,4,11&LANG=fr&NAME_FIELD1=KNOCK_OUT_ABS&NAME_FIELD2=DATETIME_MATURITY&NAME_FIELD3=STRIKE_ABS&QUALITY=BSD&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2&WITH_QUOTES_MARKET=_PAR*/
public class DerivativesTurbosRequest extends MDGRequest implements MdalConstants
{
    public DerivativesTurbosRequest()
    {
        // The leading id is 15 here, and the five ids after it are the same as in the certificate,
        // warrant and tracker requests.
        super(new int[]{15, 155, 152, 156,
                        158, 142}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The only difference from the warrant query is the ID_SUBCATEGORY list.
        String mdgReq = "/derivatives/top_flop_list.csv?BLOCKSIZE=10&ID_ENCODING=1&ID_EXCHANGE_TRADABLE=25&ID_SUBCATEGORY=1,3,4,11&LANG=fr&NAME_FIELD1=KNOCK_OUT_ABS&NAME_FIELD2=DATETIME_MATURITY&NAME_FIELD3=STRIKE_ABS&QUALITY=BSD&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2&WITH_QUOTES_MARKET=_PAR";
        return new String[] { mdgReq };
    }
}
