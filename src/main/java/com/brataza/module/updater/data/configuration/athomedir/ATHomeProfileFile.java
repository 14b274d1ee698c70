package com.brataza.module.updater.data.configuration.athomedir;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps country codes to work dir names through the key=value lines of the profile file. Entries
 * keep their order of insertion, and an existing key is updated in place.
 */
class ATHomeProfileFile implements ATHomeDirConstants {

	private List<ATHomeProfileEntry> entries;
	private String filePath;
	private String country;
	private String defaultDir;
	private String dirName;

	/**
	 * Opens the profile file at <code>filePath</code>; creates it if it does
	 * not exist, otherwise loads its entries
	 * 
	 * @param filePath
	 * @param defaultDir
	 *            the dir used as value for the country entry; falls back to
	 *            {@link ATHomeDirConstants#USER_DIR}
	 */
	public ATHomeProfileFile(String filePath, String defaultDir) {

		entries = new ArrayList<ATHomeProfileEntry>();
		country = null;
		dirName = null;
		this.filePath = filePath;

		if (defaultDir == null || "".equals(defaultDir))
			this.defaultDir = USER_DIR;
		else
			this.defaultDir = defaultDir;

		// A null or empty path leaves the entry list empty, and no file is read or created.
		if (filePath != null && !"".equals(filePath)) {

			File mapFile = new File(filePath);

			// A missing file is created empty, and loading is skipped. If creation fails, the
			// trace is printed and the object keeps an empty entry list.
			if (!mapFile.isFile()) {
				try {
					mapFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else
				loadEntries();
		}
	}

	/**
	 * Sets the country
	 * 
	 * @param country
	 * @param countryVariant
	 * @throws Exception
	 */
	public void setCountry(String country, String countryVariant)
			throws Exception {

		if (country == null || "".equals(country))
			throw new Exception("country is null or empty");

		// The variant is appended to the country with no separator, so "de" and "at" become
		// "DEAT".
		this.country = country.toUpperCase();

		if (countryVariant != null && !"".equals(countryVariant))
			this.country += countryVariant.toUpperCase();

		// Both calls go through resolveDirName, which caches dirName on its first call. A later
		// setCountry therefore keeps the dir name resolved first.
		saveLastUsed();
		saveCountryDir();
	}

	/**
	 * 
	 * @return the directory name which is associated to the given country
	 */
	public String getDirName() {

		return resolveDirName();
	}

	/**
	 * Adds or updates the {@link ATHomeProfileEntry}-key <code>LAST_USED</code>
	 */
	public void saveLastUsed() {

		putEntry(entries, new ATHomeProfileEntry(LAST_USED, resolveDirName()));
	}

	/**
	 * Adds or updates the {@link ATHomeProfileEntry} whose key is the resolved
	 * dir name and whose value is the default dir
	 */
	public void saveCountryDir() {

		putEntry(entries, new ATHomeProfileEntry(resolveDirName(), defaultDir));
	}

	/**
	 * Reads the <code>key=value</code> lines of the profile file into the
	 * entry list; lines which do not consist of exactly two parts are skipped
	 */
	private void loadEntries() {

		BufferedReader br = null;
		FileInputStream is = null;

		String line;

		try {
			is = new FileInputStream(filePath);
			// The file is decoded as ISO-8859-1.
			br = new BufferedReader(new InputStreamReader(is, "8859_1"));

			while ((line = br.readLine()) != null) {

				// Lines with no '=' or an empty value give fewer than two parts. Values containing
				// '=' give more. Both kinds of line are skipped.
				String[] entryValues = line.split("=");

				if (entryValues.length != 2)
					continue;

				// The key is trimmed because saveEntries pads keys with blanks. The value is kept
				// as read.
				String key = entryValues[0].trim();
				String value = entryValues[1];

				// When a key appears twice in the file, the later line overwrites the earlier one.
				putEntry(entries, new ATHomeProfileEntry(key, value));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
				else if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the entries into the profile file. The keys are padded with blank
	 * spaces to align them and improve the readability; the first entry is
	 * followed by an empty line
	 */
	public void saveEntries() {

		FileOutputStream fos = null;

		try {
			// Opening the stream truncates the file, so every entry is written again.
			fos = new FileOutputStream(filePath);
			String line;
			String key;
			String value;

			for (int i = 0; i < entries.size(); i++) {

				ATHomeProfileEntry entry = entries.get(i);

				key = entry.key;
				value = entry.value;
				line = padKey(key) + "=";
				String newLine = NEW_LINE;

				// Only the first entry gets the extra empty line after it.
				if (i == 0)
					newLine += NEW_LINE;

				line += value + newLine;

				try {
					fos.write(line.getBytes("8859_1"));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fills <code>key</code> up to {@link ATHomeDirConstants#EMPTY_SPACES}
	 * characters with blank spaces
	 * 
	 * @param key
	 * @return a padded string
	 */
	private static String padKey(String key) {

		// Worked example: "DE" gives a padLength of 8, so the result is "DE" plus 8 blanks, 10
		// characters in all.
		int padLength = EMPTY_SPACES - key.length();
		StringBuffer keyBuffer = new StringBuffer(key);

		for (int i = 0; i < padLength; i++) {

			keyBuffer.append(" ");
		}

		return keyBuffer.toString();
	}

	/**
	 * Returns the dir name already mapped to the country and the default dir;
	 * otherwise derives a new one, numbered after the highest existing number
	 * of the same country
	 */
	private String resolveDirName() {

		// Once resolved, the name is reused and the entries are not searched again.
		if (dirName != null)
			return dirName;

		for (int i = 0; i < entries.size(); i++) {

			ATHomeProfileEntry entry = entries.get(i);

			String key = entry.key;
			String value = entry.value;

			// An entry matches when its value equals defaultDir and its key, cut at the first '-'
			// if it has one, equals the country. With country DE and defaultDir /opt/at, the entry
			// "DE-2=/opt/at" gives "DE-2".
			int defaultDirIndex = key != null ? key.indexOf("-") : -1;
			boolean countryCodesAreEqual = country != null
					&& ((defaultDirIndex != -1 && country.equals(key.substring(0, key.indexOf("-")))) || (defaultDirIndex == -1 && country.equals(key)));

			if (value.equals(defaultDir) && countryCodesAreEqual) {

				// country already saved as key in map
				dirName = key;
				return dirName;
			}
		}

		boolean alreadyMappedCountry = false;
		int maxDirNumber = -1;

		// No entry maps this country to defaultDir, so the highest number among keys of the same
		// country is searched. matchesName throws for a null or empty key or country, and such
		// entries are skipped.
		for (int i = 0; i < entries.size(); i++) {

			String key = entries.get(i).key;

			try {

				if (matchesName(key, country)) {

					alreadyMappedCountry = true;

					int indexOfLastCountryName = key.lastIndexOf("-");

					if (indexOfLastCountryName > -1) {

						try {
							// A suffix that is not a number is skipped and does not count.
							int dirNumber = Integer.parseInt(key.substring(indexOfLastCountryName + 1, key.length()));

							if (dirNumber > maxDirNumber)
								maxDirNumber = dirNumber;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// With only "DE" present, the result is "DE-1". With "DE", "DE-1" and "DE-3", it is
		// "DE-4". With no DE key, it is plain "DE".
		if (maxDirNumber == -1 && alreadyMappedCountry)
			maxDirNumber = 0;

		if (maxDirNumber > -1) {

			maxDirNumber++;
			// The suffix is appended to the country field itself, so afterwards country holds the
			// dir name.
			country += "-" + maxDirNumber;
		}

		dirName = country;

		return country;
	}

	/**
	 * Checks if two names are matching to each other; the
	 * <code>nameToMap</code> may contain a <code>-</code> between the country
	 * and another string, e.g.
	 * <li><code>nameToSearch</code>=<code>CH</code></li><li>
	 * <code>nameToMap</code>=<code>CH-1</code></li>
	 * 
	 * @param nameToMap
	 * @param nameToSearch
	 * @return <code>true</code> if the names match, else <code>false</code>
	 * @throws Exception
	 *             if one of the names is null or empty
	 */
	private boolean matchesName(String nameToMap, String nameToSearch)
			throws Exception {

		if (nameToMap == null || "".equals(nameToMap) || nameToSearch == null
				|| "".equals(nameToSearch))
			throw new Exception(
					"nameToSearch is empty or null or profile is empty or null");

		// Only the part before the first '-' is compared.
		int indexOfLastCountryName = nameToMap.indexOf("-");

		if (indexOfLastCountryName > -1)
			nameToMap = nameToMap
					.substring(0, indexOfLastCountryName);

		return nameToMap.equals(nameToSearch);
	}

	/**
	 * Adds <code>newEntry</code> to <code>entries</code>, or overwrites the
	 * entry with the same key
	 *
	 * @param entries
	 * @param newEntry
	 */
	private static void putEntry(List<ATHomeProfileEntry> entries, ATHomeProfileEntry newEntry) {
		// Entries compare by key only, so this finds the entry with the same key. Its value is
		// overwritten and it keeps its place in the list.
		if (entries.contains(newEntry)) {
			String key = newEntry.key;
			String value = newEntry.value;

			ATHomeProfileEntry oldEntry = entries.get(entries.indexOf(newEntry));
			oldEntry.key =  key;
			oldEntry.value = value;
		} else {
			entries.add(newEntry);
		}

	}

	class ATHomeProfileEntry {

		String key;

		String value;

		ATHomeProfileEntry(String key, String value) {

			this.key = key;
			this.value = value;
		}

		@Override
		public boolean equals(Object comparativeObject) {

			// Two entries are equal when their keys are equal, whatever their values.
			if (comparativeObject instanceof ATHomeProfileEntry) {

				ATHomeProfileEntry other = (ATHomeProfileEntry) comparativeObject;

				if (this.key.equals(other.key))

					return true;

				else

					return false;
			}

			return false;
		}

		@Override
		public String toString() {

			StringBuffer buffer = new StringBuffer();

			buffer.append("[");
			buffer.append("key=").append(key);
			buffer.append(", value=").append(value);
			buffer.append("]");

			return buffer.toString();
		}

	}
}
