/*
 * Returns one fixed query for exchange-traded funds sorted by one-day performance, descending, and
 * limited to ten rows. It reads no request parameter.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

public class DerivativesTrackersRequest extends MDGRequest implements MdalConstants
{
    public DerivativesTrackersRequest()
    {
        super(new int[]{16, 155, 152, 156,
                        158, 142}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The market list FR,@FR,W$$,@W$$ is written into the query exactly as shown, without
        // encoding.
        String mdgReq = "/funds/comparison_list.csv?IS_EXCHANGE_TRADED=1&NAME_FIELD1=PERFORMANCE_1D&SORT=VALUE_FIELD1_DESC&WITH_QUOTES=BST&VERSION=2&ID_CONTINGENT=1859&WITH_QUOTES_MARKET=FR,@FR,W$$,@W$$&BLOCKSIZE=10";
        return new String[] { mdgReq };
    }
}
