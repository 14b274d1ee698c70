/*
 * Puts a recording checker on a fresh ObjectsSetImpl, stores twice under one id, and compares what
 * the checker recorded and what is finally stored.
 */
package com.brataza.brokerage.startrader.businessmodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A set with a checker tells it, after each store, the value that the store replaced.
 */
public class ObjectsSetImplTest {

	@Test
	public void theCheckerIsToldTheReplacedValue() {
		List<Object> told = new ArrayList<Object>();
		ObjectsSetImpl set = new ObjectsSetImpl();
		set.checker = new ObjectsSetChecker() {
			public boolean checkBeforeChange(ObjectsSet objectsSet, int id, Object aValue) {
				return true;
			}

			public void valueChanged(ObjectsSet objectsSet, int id, Object oldValue) {
				told.add(oldValue);
			}
		};

		set.putObject(7, "first");
		set.putObject(7, "second");

		// The first store under 7 replaced nothing, so null comes first; the overwrite then
		// reports "first".
		assertEquals(Arrays.asList(null, "first"), told);
		assertEquals("second", set.getObject(7));
	}
}
