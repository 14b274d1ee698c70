/*
 * Returns one fixed backend query for the intraday top-volume list of derivative subcategories 9
 * and 7, limited to ten rows. It reads no request parameter, so every call yields the same string.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * /derivatives/top_flop_list.csv?ID_SUBCATEGORY=9,7&BLOCKSIZE=10&LANG=fr&WITH_QUOTES=BST&WITH_QUOTES_MARKET=_PAR&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2
 */
public class DerivativesCertificatesRequest extends MDGRequest implements MdalConstants
{
    public DerivativesCertificatesRequest()
    {
        // The leading id is 18 here, and the five ids after it are the same as in the turbo,
        // warrant and tracker requests; both arrays are forwarded as given.
        super(new int[]{18, 155, 152, 156,
                        158, 142}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String mdgReq = "/derivatives/top_flop_list.csv?ID_SUBCATEGORY=9,7&BLOCKSIZE=10&LANG=fr&WITH_QUOTES=BST&WITH_QUOTES_MARKET=_PAR&SORT=VOLUME_TIME_SPAN_DESC&TIME_SPAN=INTRADAY&TYPE=VOLUME&VERSION=2";
        return new String[] { mdgReq };
    }
}
