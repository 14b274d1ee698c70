/*
 * Writes a byte array through a VariantPrintStream and checks that its additional stream received
 * the text exactly once, so a duplicated forward would fail.
 */
package com.brataza.brokerage.startrader.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * What is written to the variant stream reaches its additional stream once.
 */
public class VariantPrintStreamTest {

	@Test
	public void wholeByteArrayReachesTheAdditionalStreamOnce() throws Exception {
		ByteArrayOutputStream secondary = new ByteArrayOutputStream();
		// The primary target is a throwaway buffer. Only the autoflushing secondary buffer is
		// inspected.
		VariantPrintStream stream = new VariantPrintStream(new ByteArrayOutputStream(), new PrintStream(secondary, true));

		stream.write("line\n".getBytes());

		assertEquals("line\n", secondary.toString());
	}
}
