/*
 * Sets the country and modification of ClassResolver and checks which class it picks for a base
 * type. It picks the most specific of DepotTableDescriptor, DepotTableDescriptorDE and
 * DepotTableDescriptorDEPRO that exists and falls back when a variant is missing. The tests also
 * cover new objects from each getObject call, getInstance, name cleaning and finding a constructor
 * from boxed parameter types.
 */
package com.brataza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.brataza.brokerage.startrader.gui.tables.DepotTableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.de.DepotTableDescriptorDE;
import com.brataza.brokerage.startrader.gui.tables.de.pro.DepotTableDescriptorDEPRO;

import org.junit.After;
import org.junit.Test;

/**
 * The start parameters -c / -m pick the most specific variant that exists: Foo, de.FooDE,
 * de.pro.FooDEPRO.
 */
public class ClassResolverTest {

	/**
	 * The country and modification are static state shared by all tests. Resetting both to null
	 * after each test keeps one test's choice from leaking into the next.
	 */
	@After
	public void resetStartParameters() {
		ClassResolver.setCountry(null);
		ClassResolver.setModification(null);
	}

	@Test
	public void objectIsOfTheMostSpecificVariantAndNewPerCall() {
		ClassResolver.setCountry("DE");
		ClassResolver.setModification("PRO");

		DepotTableDescriptor first = ClassResolver.getObject(DepotTableDescriptor.class);

		assertEquals(DepotTableDescriptorDEPRO.class, first.getClass());
		// Each getObject call makes a new object.
		assertNotSame(first, ClassResolver.getObject(DepotTableDescriptor.class));
	}

	@Test
	public void missingVariantsFallBackToTheLessSpecificOnes() {
		ClassResolver.setCountry("DE");
		// With modification XYZ the expected class is the DE variant, one level less specific.
		ClassResolver.setModification("XYZ");
		assertEquals(DepotTableDescriptorDE.class, ClassResolver.getClass(DepotTableDescriptor.class));

		// With neither value set, the base class itself is resolved.
		ClassResolver.setCountry(null);
		ClassResolver.setModification(null);
		assertEquals(DepotTableDescriptor.class, ClassResolver.getClass(DepotTableDescriptor.class));
	}

	@Test
	public void aVariantNameResolvesLikeItsBaseName() {
		// Lower-case values are expected to resolve the same classes as DE and PRO.
		ClassResolver.setCountry("de");
		ClassResolver.setModification("pro");

		// The de.pro package levels and the DEPRO suffix are removed, so
		// tables.de.pro.DepotTableDescriptorDEPRO becomes tables.DepotTableDescriptor.
		assertEquals(DepotTableDescriptor.class.getName(),
				ClassResolver.getCleanClassName(DepotTableDescriptorDEPRO.class.getName()));
		// The name of the DE variant is first reduced to its base name and then resolved again,
		// which here gives DEPRO.
		assertEquals(DepotTableDescriptorDEPRO.class, ClassResolver.getClass(DepotTableDescriptorDE.class.getName()));
	}

	@Test
	public void instanceComesFromTheStaticGetInstanceOfTheVariantElseIsOnePerClass() {
		ClassResolver.setCountry("DE");

		// For a class with a variant, the instance is the one that the variant's static
		// getInstance returns.
		assertSame(DepotTableDescriptorDE.getInstance(), ClassResolver.getInstance(DepotTableDescriptor.class));
		// a class without variant, as the colour page's panel: filled and shown is the same one
		assertSame(ClassResolver.getInstance(StringBuilder.class), ClassResolver.getInstance(StringBuilder.class));
	}

	@Test
	public void constructorTakesBoxedTypesForPrimitiveParameters() {
		// Integer is given as the parameter type, and the StringBuilder(int) constructor is
		// expected to be found for it.
		StringBuilder sb = ClassResolver.getObject(StringBuilder.class, new Object[] { Integer.valueOf(77) },
				new Class[] { Integer.class });

		// A capacity of 77 shows that the int constructor ran.
		assertEquals(77, sb.capacity());
	}
}
