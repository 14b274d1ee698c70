package com.brataza.brokerage.startrader.businessmodel.validators.de;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The price check's course, converting a price in another currency than EUR once its two-second
 * window has passed: the exchange rate is looked up on a thread of its own, and the lookup answers
 * even when that thread fails (here without a currency service).
 */
public class PriceCheckCourseDETest {

	@Test(timeout = 10000)
	public void aRateAskedForAfterTheWindowIsAnsweredWhenItsLookupFails() throws Exception {
		PriceCheckCourseDE course = new PriceCheckCourseDE(null); // without market data: not ready at once
		Thread.sleep(2100); // the window has passed
		assertNull(course.getExchangeRate("USD"));
	}
}
