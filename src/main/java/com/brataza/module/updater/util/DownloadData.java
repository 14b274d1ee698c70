package com.brataza.module.updater.util;

import java.util.zip.CRC32;

/**
 * State of one download: the bytes received so far and their CRC, so that an interrupted download
 * can be resumed and the result checked.
 */
public class DownloadData {

	private long downloaded = 0;

	private CRC32 crc32 = new CRC32();

	public long getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	/**
	 * @return the CRC of the bytes received so far
	 */
	public CRC32 getCrc32() {
		return crc32;
	}

	/**
	 * Forgets the received bytes, so the download starts again from the beginning.
	 */
	public void clear() {
		downloaded = 0;
		crc32.reset();
	}
}
