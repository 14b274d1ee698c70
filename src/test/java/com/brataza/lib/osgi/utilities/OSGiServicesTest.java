package com.brataza.lib.osgi.utilities;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import com.brataza.brokerage.startrader.util.TimeControlPrintStream;

/**
 * The registry prints while it holds its lock, so the program's print stream must not take that
 * lock while it holds its own.
 */
public class OSGiServicesTest {

	@Test
	public void printStreamWritesWhileTheRegistryIsLocked() throws Exception {
		TimeControlPrintStream stream = new TimeControlPrintStream(new ByteArrayOutputStream());
		Thread writer = new Thread(() -> stream.println("first line"));

		synchronized (OSGiServices.services) {
			writer.start();
			writer.join(3000);
			assertFalse(writer.isAlive());
		}
	}
}
