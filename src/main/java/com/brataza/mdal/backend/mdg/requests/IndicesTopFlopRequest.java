/*
 * Builds one intraday top/flop query for the members of the index given by the CODE parameter,
 * typed by CODETYPE or by ISIN when no type is set. Results are ranked by relative change over the
 * range, in descending order.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * "/indices/top_flop_list?" + secCodeType + "=" + isin + "&BLOCKSIZE=99000" +
 * "&FORMAT=0&LANG=fr&MARKET=_PAR&OFFSET=0&QUALITY=BSD&RANGE=INTRADAY&TYPE=TOP_FLOP&VERSION=1&WITH_QUOTES_MARKET=_PAR&SORT=CN_DIFF_REL_RANGE_DESC";
 */
public class IndicesTopFlopRequest extends MDGRequest implements MdalConstants
{

    public IndicesTopFlopRequest()
    {

        super(new int[]{19, 155, 152, 156, 158, 142}, new int
            [] {29});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String isin = (String)req.getParameter(CODE);
        String secCodeType = (String)req.getParameter(CODETYPE);
        // A missing code type falls back to ISIN, as in the index-constituent request.
        if(secCodeType == null)
        {
            secCodeType = "ISIN";
        }
        // This query asks for VERSION=1, uses market _PAR for both the listing and the quotes, and
        // requests up to 99000 rows starting at offset 0.
        String mdgReq = "/indices/top_flop_list?" + secCodeType + "=" + isin + "&BLOCKSIZE=" + String.valueOf(99000) +
                      "&FORMAT=0&LANG=fr&MARKET=_PAR&OFFSET=0&QUALITY=BSD&RANGE=INTRADAY&TYPE=TOP_FLOP&VERSION=1" +
                      "&WITH_QUOTES_MARKET=_PAR&SORT=CN_DIFF_REL_RANGE_DESC";
        return new String[] { mdgReq };
    }
}
