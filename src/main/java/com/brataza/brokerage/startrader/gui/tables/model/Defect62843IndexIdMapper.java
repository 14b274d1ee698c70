package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IIndexManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps index ids from the old format to the new index ids.
 */
public class Defect62843IndexIdMapper {

	static Logger logger = Logger.getLogger(Defect62843IndexIdMapper.class.getName());
	/**
	 * Keys are old ids and values are new ids. The map is not one-to-one: "15" and "43" both give
	 * "3073". Ids not listed have no mapping.
	 */
	static Map<String, String> indexIdMapping = new HashMap<String, String>();

	/**
	 * initialize the mapping from old index ids to new index ids.
	 */
	static {
		indexIdMapping.put("1", "2008");
		indexIdMapping.put("2", "2007");
		indexIdMapping.put("3", "2018");
		indexIdMapping.put("4", "2017");
		indexIdMapping.put("5", "2028");
		indexIdMapping.put("6", "2027");
		indexIdMapping.put("7", "2023");
		indexIdMapping.put("8", "2022");
		indexIdMapping.put("9", "2013");
		indexIdMapping.put("10", "2012");
		indexIdMapping.put("11", "1000");
		indexIdMapping.put("17", "2001");
		indexIdMapping.put("12", "1003");
		indexIdMapping.put("13", "1002");
		indexIdMapping.put("15", "3073");
		indexIdMapping.put("16", "3070");
		indexIdMapping.put("20", "3071");
		indexIdMapping.put("31", "3074");
		indexIdMapping.put("32", "3075");
		indexIdMapping.put("35", "3072");
		indexIdMapping.put("36", "3076");
		indexIdMapping.put("37", "3077");
		indexIdMapping.put("39", "3078");
		indexIdMapping.put("40", "3079");
		indexIdMapping.put("43", "3073");
	}

	/**
	 * if the indexManager doesn't find this index the old id will be checked by the map
	 * {@link #indexIdMapping} to find the new index if available.
	 * 
	 * @param oldId
	 * @return the original value if the indexManager can find this index or the new mapped id if the
	 *         indexManager can't find the id and a mapped id exists, null if the id can't be found.
	 */
    public static String mapOldToNew(String oldId) {
        // An id the index manager knows is returned unchanged, even if it is also a key here. An
        // unknown id with no mapping returns null, which callers must handle.
        String mappedId = oldId;

        IIndexManager indexManager = OSGiServices.get(IIndexManager.class);
        if (indexManager.getIndex(oldId) == null) {
            mappedId = indexIdMapping.get(oldId);
            if (mappedId == null) {
                logger.log(2, //
                        "no index found for Id " + oldId + " and also no mapping found - in this case the watchlist should be " +
                                "marked as non index watchlist.");
            } else {
                logger.log(3, "mapped indexId " + oldId + " to " + mappedId + ".");
            }
        } else {
            logger.log(5, "indexId " + oldId + " not mapped, because index found.");
        }

        return mappedId;
    }
}
