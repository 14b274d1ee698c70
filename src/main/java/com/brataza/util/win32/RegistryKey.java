package com.brataza.util.win32;

/**
 * A key of the Windows registry. This program has no access to a registry (none exists outside
 * Windows, and no native registry library is part of it): {@link #isRegistryPresent()} is false,
 * a key holds no values and takes none.
 */
public class RegistryKey {

	private final String path;

	/**
	 * @param path path of the key below the current user's root, e.g. "Software\\X"
	 */
	public RegistryKey(String path) {
		this.path = path;
	}

	/**
	 * @return whether a registry can be read and written; always false here
	 */
	public static boolean isRegistryPresent() {
		return false;
	}

	/**
	 * @return the value of the entry, or null as there is none
	 */
	public String getValue(String entry) {
		return null;
	}

	/**
	 * @return whether the value was stored; false as there is no registry
	 */
	public boolean setValue(String entry, String value) {
		return false;
	}
}
