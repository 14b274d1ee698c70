/*
 * Builds one index-constituent query with quotes for the security named by the CODE parameter,
 * identified by the CODETYPE parameter or by ISIN when no type is set.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * "/indices/index_2_stock_list?" + secCodeType + "=" + isin + "&WITH_QUOTES=BST&BLOCKSIZE=99000"
 */
public class DerivativesDescriptorRequest extends MDGRequest implements MdalConstants
{
    public DerivativesDescriptorRequest()
    {
        super(new int[]{222}, new int[]{223});
    }
    

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        String isin = (String)req.getParameter(CODE);
        String secCodeType = (String)req.getParameter(CODETYPE);
        // With no code type the code is sent as an ISIN, e.g. code C gives ISIN=C.
        if(secCodeType == null)
        {
            secCodeType = "ISIN";
        }
        // BLOCKSIZE is fixed at 99000 rows per query.
        String mdgReq = "/indices/index_2_stock_list?" + secCodeType + "=" + isin + "&WITH_QUOTES=BST&BLOCKSIZE=" + String.valueOf(99000);
        return new String[] { mdgReq };
    }
}
