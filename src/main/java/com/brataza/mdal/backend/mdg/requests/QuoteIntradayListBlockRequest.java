/*
 * Builds one quote_intraday_list request for a quote key. It adds the configured resolution, the
 * subscription quality for that key, an optional descending sort and optional paging. The class is
 * marked deprecated.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;
import com.brataza.mdal.config.MdalConfig;

@Deprecated
public class QuoteIntradayListBlockRequest extends MDGRequest implements MdalConstants {

	public QuoteIntradayListBlockRequest() {
		super(new int[] { 3, 170, 145, 162, 163 }, new int[] { 27 });
	}

	public String[] createRequestStrings(MdalDataRequest request) {
		MdalQuoteKey quoteKey = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
		// BLOCK_OFFSET, BLOCK_SIZE and SORT_ORDER must all be set, because unboxing or calling
		// equals on null throws.
		int offset = ((Integer) request.getParameter(BLOCK_OFFSET));
		int blockSize = ((Integer) request.getParameter(BLOCK_SIZE));
		boolean descending = ((String) request.getParameter(SORT_ORDER)).equals("DESCENDING");

		String offset_blocksize_part = "";

		// A block size of 0 leaves out both paging parameters. Size 50 with offset 100 adds
		// "&BLOCKSIZE=50&OFFSET=100".
		if (blockSize != 0) {
			offset_blocksize_part = "&" + "BLOCKSIZE" + "=" + blockSize
					+ "&" + "OFFSET" + "=" + offset;
		}

		String order_part = "";
		if (descending)
			order_part = "&SORT=_DESC";

		String resolution = MdalConfig.getInstance().getIntradayListResolution();
		// The resolution is already a key=value pair, "CODE_RESOLUTION=1s" by default, so only "&"
		// is put before it.
		String requestString = getLocalizedRequestString("quote_intraday_list", quoteKey, "&" +
				resolution + "&" + "QUALITY" + "=" + MdalSubscriptionController.getInstance().getQuality(quoteKey) + order_part + 
				offset_blocksize_part);
		return new String[] { requestString };
	}
}
