package com.brataza.impl.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brataza.impl.data.annotations.AllowedFields;

import java.util.Arrays;

import org.junit.Test;

/**
 * The fields of a record are the allowed fields of its classes (filled by the entities right after
 * construction) and the keys set on it.
 */
public class DataSetTest {

	interface FieldA {
	}

	interface FieldB {
	}

	interface FieldC {
	}

	@AllowedFields({ FieldA.class })
	static class BaseEntry extends DataSet {
	}

	@AllowedFields({ FieldB.class })
	static class CountryEntry extends BaseEntry {
	}

	@Test
	public void fieldsAreTheAllowedFieldsOfAllClassesAndTheKeysSet() {
		CountryEntry entry = new CountryEntry();
		entry.set(FieldC.class, new FieldC() {
		});

		assertEquals(Arrays.asList(FieldB.class, FieldA.class, FieldC.class), entry.getFields());
		assertTrue(entry.contains(FieldC.class));
		assertFalse(entry.contains(FieldA.class));
	}
}
