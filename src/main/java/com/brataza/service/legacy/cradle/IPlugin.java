package com.brataza.service.legacy.cradle;

/**
 * Quasi *nix-Plugins. Stecker Rein -> und es Funktioniert!
 *
 */

public interface IPlugin {
	/**
	 * Name des Plugins.
	 */
	String getName();
	/**
	 * Ereignistrigger beim Aufruf des Plugins.
	 */
	void pluginCalled();
}
