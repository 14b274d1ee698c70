package com.brataza.module.updater.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

/**
 * Output stream that counts the bytes written through it and computes their CRC32, so a file
 * built from a patch can be checked against the size and CRC given in version.xml.
 */
public class CrcOutputStream extends FilterOutputStream {

	private CRC32 crc = new CRC32();

	private long size = 0;

	public CrcOutputStream(OutputStream out) {
		super(out);
	}

	public void write(int b) throws IOException {
		out.write(b);
		crc.update(b);
		size++;
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		crc.update(b, off, len);
		size += len;
	}

	/**
	 * @return the number of bytes written
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @return the CRC32 of the bytes written
	 */
	public long getCRC() {
		return crc.getValue();
	}
}
