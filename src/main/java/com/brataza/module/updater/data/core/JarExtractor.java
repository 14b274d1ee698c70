package com.brataza.module.updater.data.core;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads single entries of a jar, e.g. the splash image or the initial global.xml.
 */
public class JarExtractor {

	private JarFile jar;

	/**
	 * @param path the jar file
	 * @throws IOException if the jar can not be opened
	 */
	public JarExtractor(String path) throws IOException {
		if (path == null) {
			throw new FileNotFoundException("no jar");
		}
		jar = new JarFile(path);
	}

	/**
	 * @param entryName the entry path in the jar, e.g. <code>images/de/SplashScreenImage.jpg</code>
	 * @return a stream of the entry
	 * @throws FileNotFoundException if the jar has no such entry
	 */
	public InputStream getResourceAsStream(String entryName) throws IOException {
		ZipEntry entry = jar.getEntry(entryName);
		if (entry == null) {
			throw new FileNotFoundException(entryName + " in " + jar.getName());
		}
		return jar.getInputStream(entry);
	}

	/**
	 * @param entryName the entry path in the jar
	 * @return the bytes of the entry
	 */
	public byte[] getData(String entryName) throws IOException {
		InputStream is = getResourceAsStream(entryName);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
