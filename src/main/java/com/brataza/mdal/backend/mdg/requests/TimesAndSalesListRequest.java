/*
 * Builds one times-and-sales list request. A non-blank prepared query in parameter 208 is used as
 * it stands. Otherwise the request is assembled from the quote key, the configured resolution, the
 * subscription quality, an optional sort, an optional end time from parameter 207 and an optional
 * block size.
 */
package com.brataza.mdal.backend.mdg.requests;

import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalQuoteKey;
import com.brataza.mdal.backend.MdalSubscriptionController;
import com.brataza.mdal.config.MdalConfig;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TimesAndSalesListRequest extends MDGRequest implements MdalConstants {

	/**
	 * Keeps only the time of day, so the date part of the end calendar is discarded.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	public TimesAndSalesListRequest() {
		super(new int[] { 12, 170, 145, 162, 163 }, new int[] { 27 });
	}

	public String[] createRequestStrings(MdalDataRequest request) {
		
		// a prepared query string is used as it is
		String[] requestParts = (String[])request.getParameter(208);
		if ( requestParts!=null && requestParts[0]!=null && requestParts[0].trim().length()!=0 ) {
			// The prefixed string is written back into the caller's array, so the caller sees the
			// prefixed value afterwards.
			requestParts[0] =  "prices/times_and_sales_list?" + requestParts[0];			
			return new String[] { requestParts[0] } ;
		}
		
		MdalQuoteKey quoteKey = (MdalQuoteKey) request.getParameter(QUOTE_KEY);
		// The calendar is optional. With null, no end-range parameter is sent.
		GregorianCalendar calendar = (GregorianCalendar) request.getParameter(207);
		String endRange = null;
		if ( calendar!=null ) {
			endRange = timeFormat.format(calendar.getTime());
		}		
		
	    // Only the block size is sent. This request has no offset, and BLOCK_SIZE and SORT_ORDER
	    // must be set.
	    int blockSize = ((Integer) request.getParameter(BLOCK_SIZE));
	    boolean descending = ((String) request.getParameter(SORT_ORDER)).equals("DESCENDING");

		String offset_blocksize_part = "";

		if (blockSize != 0) {
			offset_blocksize_part = "&" + "BLOCKSIZE" + "=" + blockSize;
		}

		String order_part = "";
		if (descending)
			order_part = "&SORT=_DESC";

		String enddatetime = "";
		if ( endRange!=null ) {
			enddatetime = "&DATETIME_TZ_END_RANGE=" + endRange;
		}
		
		String resolution = MdalConfig.getInstance().getIntradayListResolution();
		// Parts follow a fixed order. Descending with end 14:30:00 and size 20 ends in
		// "&CODE_TYPE_OFFSET=TD&SORT=_DESC&DATETIME_TZ_END_RANGE=14:30:00&BLOCKSIZE=20&VERSION=2".
		String requestString = getLocalizedRequestString("prices/times_and_sales_list", quoteKey, "&" +
				resolution + "&" + "CODE_QUALITY_PRICE" + "=" + MdalSubscriptionController.getInstance().getQuality(quoteKey)
				+ "&CODE_TYPE_OFFSET=TD" + order_part + enddatetime + offset_blocksize_part + "&VERSION=2", EXCHANGE_BY_CODE);
		return new String[] { requestString };
	}
}
