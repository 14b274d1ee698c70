package com.brataza.brokerage.startrader.businessmodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;

/**
 * A depot position tells its table rows of the push while rows of a depot table being built add
 * themselves to it: each row present is told, and no ConcurrentModificationException stops the
 * quote container that tells it before it starts its timer.
 */
public class DepotEntityTest {

	@Test
	public void aRowAddedWhileThePositionTellsItsRowsLeavesTheOthersTold() {
		DepotEntity position = new DepotEntity();
		List<String> told = new ArrayList<String>();
		position.addUpdateListener(row(told, "first", () -> position.addUpdateListener(row(told, "added", null))));
		position.addUpdateListener(row(told, "second", null));

		position.pushInitialized(null); // as ClockedQuoteContainer.pushInitialized tells it

		assertEquals(Arrays.asList("first", "second"), told);
	}

	/** A table row that notes being told and then does what is given. */
	private static IUpdateListener row(List<String> told, String name, Runnable then) {
		return new IUpdateListener() {
			public void valueChanged(IPushEvent pushEvent) {
			}

			public void pushInitialized(Object pushData) {
				told.add(name);
				if (then != null) {
					then.run();
				}
			}
		};
	}
}
