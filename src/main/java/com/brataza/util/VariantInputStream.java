package com.brataza.util;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads a stream that comes either plain or GZIP-compressed: compressed content (recognised by
 * the GZIP magic bytes) is decompressed, plain content passes unchanged.
 */
public class VariantInputStream extends FilterInputStream {

	public VariantInputStream(InputStream in) throws IOException {
		super(variant(in));
	}

	private static InputStream variant(InputStream in) throws IOException {
		BufferedInputStream buffered = new BufferedInputStream(in);
		buffered.mark(2);
		int b1 = buffered.read();
		int b2 = buffered.read();
		buffered.reset();
		if (b1 == (GZIPInputStream.GZIP_MAGIC & 0xff) && b2 == ((GZIPInputStream.GZIP_MAGIC >> 8) & 0xff)) {
			return new GZIPInputStream(buffered);
		}
		return buffered;
	}
}
