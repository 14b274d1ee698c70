/*
 * Builds one "quote" query for a single quote key, asking for details and the quality that the
 * subscription controller reports for that key.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;

@Deprecated
public class QuoteRequest extends MDGRequest implements MdalConstants {

	public QuoteRequest() {
		// Passes a fixed list of 41 ids and null as the second array.
		super(new int[] { 1, 166, 150, 149, 154,
				148, 117, 161, 106, 113,
				108, 107, 109, 112, 111, 116,
				114, 115, 103, 159, 104, 100, 160,
				101, 118, 110, 119,
				136, 125, 124, 127,
				126, 129, 128, 131, 130, 132, 135, 134, 151,
				165 }, null);
	}

	/**
	 * Quality is looked up per quote key; DETAILS=1 is always sent.
	 */
	public String[] createRequestStrings(MdalDataRequest request) {
		MdalQuoteKey quoteKey = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
		
		String quality = MdalSubscriptionController.getInstance().getQuality(quoteKey);

		// The extra parameters follow the localized base, so quality "BST" gives
		// "&DETAILS=1&QUALITY=BST".
		String requestString = getLocalizedRequestString("quote", quoteKey, "&DETAILS=1" + "&" + "QUALITY" + "=" + quality);
		return new String[] { requestString };
	}
}
