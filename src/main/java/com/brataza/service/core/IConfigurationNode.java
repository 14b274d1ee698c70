/*
 * Node in a tree of configuration pages, addressed by path.
 */
package com.brataza.service.core;

public interface IConfigurationNode {

	/**
	 * Has the same signature as IConfigurationServiceNew.registerNode, so pages can be registered
	 * under a node as well as at the service.
	 */
	public IConfigurationNode registerNode(String path, IConfiguration< ? extends IConfigurationSettings> configuration);

	public void unregister();

	public String getName();

	public void setName(String name);


}
