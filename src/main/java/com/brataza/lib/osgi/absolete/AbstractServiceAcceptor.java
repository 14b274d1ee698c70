/*
 * Stores the service name and mandatory flag for acceptors; the Class constructor keeps only
 * Class.getName(), so both forms end as a string, and matching is left to subclasses.
 */
package com.brataza.lib.osgi.absolete;

public abstract class AbstractServiceAcceptor implements ServiceAcceptor
{
	private String clazz;
	private boolean isMandatory;

	public AbstractServiceAcceptor(Class clazz, boolean mandatory)
	{
		this.clazz = clazz.getName();
		isMandatory = mandatory;
	}

	public AbstractServiceAcceptor(String clazz, boolean mandatory)
	{
		this.clazz = clazz;
		isMandatory = mandatory;
	}

	public String getServiceName()
	{
		return clazz;
	}

	public boolean isMandatory()
	{
		return isMandatory;
	}

}
