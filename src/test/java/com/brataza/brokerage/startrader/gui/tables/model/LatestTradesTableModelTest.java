package com.brataza.brokerage.startrader.gui.tables.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * The latest trades of a security, newest first and at most 1000: the rows the table is told of
 * stay the rows the model holds, also when the oldest one makes room for a new trade; a trade that
 * the first level of the security pushes becomes a row.
 */
public class LatestTradesTableModelTest {

	@Test
	public void theTableIsToldOfEachRowAddedAndDropped() {
		LatestTradesTableModel model = new LatestTradesTableModel(new Object[][] { { "0", "Zeit" }, { "1", "Volumen" }, { "2", "Kurs" } });
		int[] told = new int[1];
		// INSERT is 1 and DELETE -1, an update changes no count
		model.addTableModelListener(e -> told[0] += e.getType() * (e.getLastRow() - e.getFirstRow() + 1));
		for (int trade = 0; trade <= 1000; trade++) {
			model.addRow(new String[] { "09:00:00", "100", "84.12" });
		}
		assertEquals(model.getRowCount(), told[0]);
	}

	@Test
	public void aTradePushedAfterTheFirstLevelIsInitializedBecomesARowOfItsQuote() {
		// IFirstLevel reads its fraction digits from the configuration and a value from the value factory
		new TinyOSGi().startAll(Arrays.asList(OSGiServiceActivator.class.getName()));
		OSGiServices.getBundleContext().registerService(new String[] { IConfigurationService.class.getName(), ICSValueFactory.class.getName() },
				Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IConfigurationService.class, ICSValueFactory.class },
						(p, m, a) -> m.getReturnType() == int.class ? 2 : null), null);
		LatestTradesTableModel model = new LatestTradesTableModel(new Object[][] { { "0", "Zeit" }, { "1", "Volumen" }, { "2", "Kurs" } });
		IQuoteKey key = (IQuoteKey) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IQuoteKey.class }, (p, m, a) -> null);
		// each trade field prints as the name of its getter
		IFirstLevel firstLevel = (IFirstLevel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFirstLevel.class },
				(p, m, a) -> m.getName().equals("getQuoteKey") ? key
						: Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PushCSValue.class }, (v, t, b) -> m.getName()));
		IPushEvent trade = (IPushEvent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IPushEvent.class },
				(p, m, a) -> a[0].equals(1));

		model.pushInitialized(firstLevel);
		model.valueChanged(trade);
		assertEquals("getTPDLastPrice", model.getValueAt(0, 2));
		assertSame(key, model.getQuoteKey());
	}
}
