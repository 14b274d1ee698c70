/*
 * Builds a single "quote_intraday_list" query for one quote key, appending the resolution, the
 * quality that the subscription controller gives for that key, and no paging.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;

@Deprecated
public class QuoteIntradayListRequest extends MDGRequest implements MdalConstants {

	/**
	 * Returns EXEC_MODE_SINGLE instead of the inherited execution mode.
	 */
	public int getExecutionMode() {
		return EXEC_MODE_SINGLE;
	}
	
	public QuoteIntradayListRequest(){
		// Passes null as the second id array, unlike the block request, which passes { 27 }.
		super(new int[] { 3, 170, 145, 162, 163 }, null);
	}

	public String[] createRequestStrings(MdalDataRequest request) {
		// Parameter 40 is optional and defaults to "1S".
		String resoltion = ((String)request.getParameter(QUOTE_RESOLUTION));
		
		if (resoltion == null)
			resoltion = "1S";
		
		MdalQuoteKey quoteKey = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
		// Uses its own RESOLUTION key instead of the configured resolution string and always sends
		// BLOCKSIZE=0.
		String requestString = getLocalizedRequestString(
				"quote_intraday_list",
				quoteKey,
				"&RESOLUTION=" + resoltion + "&" + "QUALITY" + "="
						+ MdalSubscriptionController.getInstance().getQuality(quoteKey)
						+ "&" + "BLOCKSIZE" + "=" + 0);
		// The result always holds exactly one request string.
		return new String[] { requestString };
	}
}
