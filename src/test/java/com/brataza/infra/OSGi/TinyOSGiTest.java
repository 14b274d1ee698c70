package com.brataza.infra.OSGi;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.brataza.lib.data.logservice.Logger;

/**
 * Activators started by TinyOSGi from its start list see each other's services through the context.
 */
public class TinyOSGiTest {

	@Test
	public void activatorsOfTheStartListSeeEachOthersServices() throws Exception {
		List<String> names = TinyOSGi.readStartList(TinyOSGi.START_LIST);
		List<String> logActivators = Arrays.asList("com.brataza.lib.data.logservice.LogActivator",
				"com.brataza.lib.data.systemerrlogger.SystemErrLogger");
		assertEquals(true, names.containsAll(logActivators));

		List<String> started = new TinyOSGi().startAll(logActivators);

		assertEquals(logActivators, started);
		// the log activator, started first, took the logger registered after it from the context
		// (-1 where no logger is registered, the logger's own level 0 where one is)
		assertEquals(0, Logger.getLogLevel(TinyServiceReference.class.getName()));
	}

	@Test
	public void startListLinesFollowCompanyCodeAndModification() {
		List<String> de = Arrays.asList("-s", "http://localhost", "-c", "DE");
		List<String> dePro = Arrays.asList("-c", "DE", "-m", "PRO");
		String[] always = { "a.Activator" };
		String[] forDe = { "a.ActivatorDE", "DE" };
		String[] forDePro = { "a.ActivatorDEPRO", "DE", "PRO" };
		String[] forDeOnly = { "a.ActivatorBase", "DE", "-" };

		assertEquals(true, TinyOSGi.fitsStartParams(always, de));
		assertEquals(true, TinyOSGi.fitsStartParams(forDe, dePro));
		assertEquals(false, TinyOSGi.fitsStartParams(forDePro, de));
		assertEquals(true, TinyOSGi.fitsStartParams(forDePro, dePro));
		assertEquals(true, TinyOSGi.fitsStartParams(forDeOnly, de));
		assertEquals(false, TinyOSGi.fitsStartParams(forDeOnly, dePro));
		assertEquals(false, TinyOSGi.fitsStartParams(forDe, Arrays.asList("-c", "XY")));
	}
}
