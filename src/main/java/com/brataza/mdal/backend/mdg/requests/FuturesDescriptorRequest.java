/*
 * Builds a price query for a future instrument on one exchange and supplies the field-name maps
 * used to translate result fields. The pairs in FIELD_NAME_MAPPING are loaded into two static maps
 * once, when the class is initialised. Each instance then points its inherited mapping fields at
 * those same maps, so all instances share a single mapping.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

import java.util.HashMap;

/**
 * Requests the price of an instrument on an exchange:
 * /prices/price?VERSION=2&ID_INSTRUMENT=&lt;instrument&gt;&ID_EXCHANGE=&lt;exchange&gt;
 * and maps the backend field names to the MDAL field names.
 */

public class FuturesDescriptorRequest extends MDGRequest
{
    /**
     * Each row is a pair of field names, and the static block passes every row to initFieldMapping
     * together with both maps below.
     */
    static String[][] FIELD_NAME_MAPPING = new String[][] 
    {
        {"ID_TOOL", "CODE_TOOL"}
        , {"ID_CURRENCY", "ISO_CURRENCY"}
        , {"ID_EXCHANGE", "CODE_EXCHANGE"}
        , {"LAST_PRICE", "PRICE"}
        , {"LAST_ADDENDUM", "ADDENDUM"}
        , {"LAST_VOLUME", "VOLUME"}
        , {"TODAY_VOLUME", "TOTAL_VOLUME"}
        , {"OPEN_PRICE", "FIRST"}
        , {"PREV_PRICE", "PREVIOUS_LAST"}
        , {"HIGH_PRICE", "HIGH"}
        , {"LOW_PRICE", "LOW"}
        , {"TODAY_NUM_TRADES", "NUMBER_PRICES"}
        , {"TODAY_MONEY", "TOTAL_MONEY"}
        , {"DATE_TODAY", "DATETIME_PRICE"}
        , {"CN_DIFF_ABS", "PERFORMANCE"}
        , {"CN_DIFF_REL", "PERFORMANCE_PCT"}
    };
    
    /**
     * These maps are static, so they are filled once at class initialisation and not per request.
     */
    static HashMap FIELD_MAP_BACKEND = new HashMap();
    static HashMap FIELD_MAP_MDAL = new HashMap();
    
    static {
        initFieldMapping(FIELD_NAME_MAPPING, FIELD_MAP_BACKEND, FIELD_MAP_MDAL);
    }
    

    public FuturesDescriptorRequest()
    {
        super(new int[]{176}, new int[]{38, 149});
        // The inherited fields reference the static maps themselves, not copies.
        mapFieldnameToBackendMap = FIELD_MAP_BACKEND;
        mapFieldnameToMdalMap = FIELD_MAP_MDAL;
    }

    @Override
    public String[] createRequestStrings(MdalDataRequest req)
    {
        // The instrument id is an Integer and is written in decimal. The exchange value comes from
        // parameter 149 as a string.
        Integer tool = (Integer)req.getParameter(MdalConstants.ID_INSTRUMENT_FUTURE);
        String stockChange = (String)req.getParameter(149);

        String mdgReq = "/prices/price?VERSION=2&ID_INSTRUMENT=" + tool + "&ID_EXCHANGE=" + stockChange;

        return new String[] { mdgReq };
    }
}
