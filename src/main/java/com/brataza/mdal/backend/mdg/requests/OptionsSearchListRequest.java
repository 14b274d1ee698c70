/*
 * Builds one options search query from a search value and a suffix taken from the data request,
 * and sets up no field name maps.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

public class OptionsSearchListRequest extends MDGRequest implements MdalConstants {

    public OptionsSearchListRequest()
    {
        super(new int[] { 10, 5, 150, 155, 152, 156, 158, 147, 172 },
                null);
    }

    /* (non-Javadoc)
     * @see com.brataza.mdal.backend.mdg.requests.MDGRequest#createRequestStrings(com.brataza.mdal.backend.MdalDataRequest)
     */
    @Override
    public String[] createRequestStrings(MdalDataRequest request)
    {
        // Both parameters are read by numeric id rather than by named constant, and both are cast
        // to String.
        String searchValue = (String)request.getParameter(28);
        String searchSuffix = (String)request.getParameter(35);
        final StringBuffer sb = new StringBuffer(
        "options/search_list?VERSION=2&SEARCH_VALUE=");
        // Value and suffix are appended with no separator or encoding, so value "ABC" and suffix
        // "&X=1" give "options/search_list?VERSION=2&SEARCH_VALUE=ABC&X=1", and a null parameter
        // appears as the text "null".
        sb.append(searchValue);
        sb.append(searchSuffix);
        String str = sb.toString();

        return new String[] { str };
    }

}
