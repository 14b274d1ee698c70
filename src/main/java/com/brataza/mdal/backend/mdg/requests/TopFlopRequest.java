/*
 * Builds a fixed intraday top/flop list query in which only the list id changes. It asks for all
 * entries in one block.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;

public class TopFlopRequest extends MDGRequest implements MdalConstants {

	public TopFlopRequest() {
		super(new int[] { 14, 155, 152, 156, 158, 142 }, null);
	}

	public String[] createRequestStrings(MdalDataRequest request) {
		String listName = (String) request.getParameter(LIST_ID);
		
    	// The list id is concatenated without encoding, and a missing id produces "ID_LIST=null".
    	String requestString = "/customer/lists/top_flop_list?" +
															"ID_LIST=" + listName +
															"&ID_QUALITY_PRICE=BSD&QUALITY=BSD" +
															"&TIME_SPAN=INTRADAY&TYPE=TOP_FLOP&VERSION=2" +			
															"&BLOCKSIZE=ALL";

		return new String[]{requestString};
	}
}
