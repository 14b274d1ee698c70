package com.brataza.impl.core.clientcore.csvalues;

import static org.junit.Assert.assertEquals;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecimalCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.de.CSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

import java.math.BigDecimal;

import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * Combining a stored and an incoming decimal order value through the value factory, as the
 * order diff does for the dripping quantity.
 */
public class BaseGenericCSValueFactoryTest {

	/**
	 * Factory with the dripping quantity as its only prototype, built from a descriptor because
	 * no value configuration is loaded here.
	 */
	private static class DrippingQuantityFactory extends BaseGenericCSValueFactory {
		@Override
		protected void initService(BundleContext context) {
		}

		@Override
		protected void putPrototypes() throws ValueNotSupportedException {
			putCSValue(ICSOrderDrippingQuantityDE.class, new CSOrderDrippingQuantityDE(
					new BaseBigDecimalCSValueDescriptor("DrippingQuantity", "", null, 0, 2, 2, null, null, true)));
		}
	}

	@Test
	public void combinedValueIsTheIncomingValue() throws Exception {
		DrippingQuantityFactory factory = new DrippingQuantityFactory();
		factory.init();
		ICSOrderDrippingQuantityDE stored = factory.get(ICSOrderDrippingQuantityDE.class, new BigDecimal("100"));
		ICSOrderDrippingQuantityDE incoming = factory.get(ICSOrderDrippingQuantityDE.class, new BigDecimal("250"));

		ICSOrderDrippingQuantityDE combined = factory.get(ICSOrderDrippingQuantityDE.class, stored, incoming);

		assertEquals(0, new BigDecimal("250").compareTo(combined.getValue()));
	}
}
