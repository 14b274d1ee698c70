/*
 * Parses text of the form Type:key=value;key=value into an MdalRequest. parseRequest splits at the
 * first colon and maps the type name through keyMap. parseParameters then splits the rest on
 * semicolons and stores each value unchanged, as a String, under its mapped key. Any name absent
 * from keyMap maps to -1 and stops parsing with an exception.
 */
package com.brataza.mdal.backend;

import java.util.HashMap;
import java.util.StringTokenizer;

public class MdalRequestParser implements MdalConstants
{
    final static HashMap keyMap = new HashMap();
    static final Integer unknownKey = new Integer(-1);

    public final static Integer toKey(String key)
    {
        Integer result = (Integer) keyMap.get(key);
        if (result != null)
            return result;
        return unknownKey;
    }

    private static Object toParameterValue(Integer key, String value)
    {
        return value;
    }

    private static void parseParameters(MdalRequest request, String param) throws MdalRequestParseException
    {
        StringTokenizer st = new StringTokenizer(param, ";");
        while (st.hasMoreTokens())
        {
            String keyValue = st.nextToken();
            // The split is at the first '=', so "Code=a=b" gives the key Code and the value "a=b".
            // StringTokenizer skips empty pieces, so ";;" adds nothing.
            int colpos = keyValue.indexOf('=');
            if (colpos == -1)
            {
                throw new MdalRequestParseException("Bad Syntax: Missing = in parameter " + keyValue);
            }
            String strKey = keyValue.substring(0, colpos);
            String strValue = keyValue.substring(colpos + 1);
            Integer key = toKey(strKey);
            if (key.intValue() == -1)
            {
                throw new MdalRequestParseException("Unkown parameter " + strKey);
            }
            request.addParameter(key, toParameterValue(key, strValue));
        }
    }

    public static int parseRequest(MdalRequest request, String req) throws MdalRequestParseException
    {
        // If a later parameter fails, the parameters added before it stay in the request, even
        // though the exception stops construction.
        int colpos = req.indexOf(':');
        if (colpos == -1)
        {
            throw new MdalRequestParseException("Bad Syntax: Missing : in " + req);
        }
        int reqType = toKey(req.substring(0, colpos)).intValue();
        if (reqType == -1)
        {
            throw new MdalRequestParseException("Unknown RequestType in " + req);
        }
        String par = req.substring(colpos + 1);
        parseParameters(request, par);
        return reqType;
    }
}
