/*
 * Builds one descriptor query from a quote key, mapped to provider form, followed directly by a
 * detail string supplied by the caller.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;

/**
 * url:<br>
 * /general/descriptor?&lt;quote key&gt;&lt;request details&gt;
 */
public class GeneralDescriptorRequest extends MDGRequest implements MdalConstants
{
    public GeneralDescriptorRequest()
    {
        super(new int[]{5, 150, 155, 152, 156,
                        158, 147, 172}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        MdalQuoteKey qk = (MdalQuoteKey)req.getParameter(QUOTE_KEY);
        String reqDetail = (String)req.getParameter(35);

        StringBuffer mdgReq = new StringBuffer("/general/descriptor?");
        // getQuoteKeyRequestData returns TYPE=CODE with no trailing ampersand, and parameter 35 is
        // appended right after it. Any further parameters in the detail string therefore need
        // their own leading &.
        mdgReq.append(getQuoteKeyRequestData(qk));
        mdgReq.append(reqDetail);
        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }
}
