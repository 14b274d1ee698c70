package com.brataza.service.legacy.cradle;

/**
 * 
 * Mit dieser Abstraktion werden Methodeneintritts- und
 * -rückkehrbedingungen processiert.
 *
 */
public interface IFunctionCradle {

	/**
	 * Implementations receive the plugin to process; the call returns nothing.
	 */
	public void cradle(IPlugin plugin);

}
