/*
 * Builds the single backend path that returns the contents of one customer list, with the list id
 * taken from the request's LIST_ID parameter and the version, quote source and block size fixed.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * /customer/lists/content_list?ID_LIST=&lt;list id&gt;&VERSION=2&WITH_QUOTES=BST&BLOCKSIZE=ALL
 */
public class CustomerListsContentListRequest extends MDGRequest implements MdalConstants
{
    public CustomerListsContentListRequest()
    {
        // The id array goes unchanged through MDGRequest to BackendRequest, and the second array
        // is null.
        super(new int[]{8, 155, 152, 156, 158, 142}, null);
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The id is inserted into the query as is, so it has to be usable in a URL already.
        String listId = (String)req.getParameter(LIST_ID);
        String mdgReq = "/customer/lists/content_list?ID_LIST=" + listId + "&VERSION=2&WITH_QUOTES=BST&BLOCKSIZE=ALL";
        return new String[] { mdgReq };
    }

}
