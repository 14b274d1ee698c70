/*
 * Builds one futures class search query from request parameter 31. createRequestStrings puts the
 * encoded value after SEARCH_VALUE=, appends the shared version parameter and returns a
 * one-element array, while encodeValue does the UTF-8 URL encoding.
 */
package com.brataza.mdal.backend.mdg.requests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

/**
 * path: futures/classes/search_list
 * params: SEARCH_VALUE=&lt;search value&gt;&VERSION=2
 */
public class FuturesClassesSearchListRequest extends MDGRequest implements MdalConstants
{
    public FuturesClassesSearchListRequest()
    {
        super(new int[]{9, 150, 155, 152, 156,
                        158}, new int[]{31});
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The search value is URL-encoded and appended after SEARCH_VALUE=, and a null value becomes the
        // text "null".
        String companyNameValue = (String)req.getParameter(31);

        StringBuffer mdgReq = new StringBuffer("futures/classes/search_list?SEARCH_VALUE=");
        // For example, the text a b&c is sent as a+b%26c, so spaces and ampersands cannot split
        // the query.
        mdgReq.append(encodeValue(companyNameValue));
        mdgReq.append("&").append(VERSION_PARAM);

        String mdgReqStr = mdgReq.toString();
        return new String[] { mdgReqStr };
    }

    private static String encodeValue(String value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
