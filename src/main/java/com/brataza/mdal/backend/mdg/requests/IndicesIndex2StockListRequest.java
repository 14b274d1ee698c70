/*
 * Builds one index_2_stock_list query from request parameters 28 and 29, with quotes included and
 * a block size of 99000, and returns it as a one-element array.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * "/indices/index_2_stock_list?" + secCodeType + "=" + isin + "&WITH_QUOTES=BST&BLOCKSIZE=99000"<br>
 */
public class IndicesIndex2StockListRequest extends MDGRequest implements MdalConstants
{
    
    public IndicesIndex2StockListRequest()
    {
        super(new int[]{8, 155, 152, 156,
                        158, 142}, new int [] {29});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String isin = (String)req.getParameter(CODE);
        String secCodeType = (String)req.getParameter(CODETYPE);
        // Parameter 28 is sent under the name given in parameter 29, defaulting to ISIN, as in
        // DerivativesDescriptorRequest.
        if(secCodeType == null)
        {
            secCodeType = "ISIN";
        }
        // For example, code X1 with no code type gives
        // /indices/index_2_stock_list?ISIN=X1&WITH_QUOTES=BST&BLOCKSIZE=99000. The code is not
        // URL-encoded, and a missing code becomes null.
        String mdgReq = "/indices/index_2_stock_list?" + secCodeType + "=" +
                      isin + "&WITH_QUOTES=BST&BLOCKSIZE=" + String.valueOf(99000);
        return new String[] { mdgReq };
    }
}
