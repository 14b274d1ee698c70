package com.brataza.lib.osgi.absolete;

import java.util.HashMap;
import java.util.Iterator;

import org.osgi.framework.ServiceReference;

/**
 * accepts a service when all specified properties are matched.
 *
 * The values are compared with their "equals" method.
 *
 * @param <T> the type of all property values to be compared
 */
public class PropertyServiceAcceptor<T>
extends AbstractServiceAcceptor
{
	 /**
	  * The map passed to the constructor is stored as is, so later changes by the caller or by
	  * addProperty affect matching.
	  */
	 HashMap<String, T> properties;

	public PropertyServiceAcceptor(Class clazz, HashMap<String, T> properties, boolean isMandatory)
	{
		super(clazz, isMandatory);
		this.properties = properties;
	}

	/**
	 * Constructs the same as {@link PropertyServiceAcceptor#PropertyServiceAcceptor(Class, HashMap, boolean)} 
	 * for a single property.
	 *
	 * @param isMandatory {@code true} if the service is mandatory.
	 *
	 * @see PropertyServiceAcceptor#PropertyServiceAcceptor(Class, HashMap, boolean)
	 */
	public PropertyServiceAcceptor(Class clazz, String key, T value, boolean isMandatory)
	{
		super(clazz, isMandatory);
		properties = new HashMap<String, T>();
		properties.put(key, value);
	}

	public void addProperty(String key, T value)
	{
		properties.put(key, value);
	}

	/**
	 * Every entry must match. An empty map accepts any reference.
	 */
	public boolean matches(ServiceReference reference)
	{
		String key;
		T property;

		for (Iterator<String> it = properties.keySet().iterator(); it.hasNext();)
		{
			key = it.next();
			property = properties.get(key);
			// A property the service lacks comes back as null.
			Object serviceProperty = reference.getProperty(key);

			if (! this.matches(key, property, serviceProperty))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * can be overridden in subclass to use "regular expressions"
	 * or the like
	 * 
	 * @param key the name of the property to be used for matching
	 * @param property the expected value of the property
	 * @param serviceProperty the value of the property at the service, compared
	 * 		by the "equals" method
	 * @return true if the properties match
	 */
	public boolean matches(String key, T property, Object serviceProperty)
	{
		// A null expected value matches only a missing service property.
		if (property != null)
		{
			return (property.equals(serviceProperty));
		}
		else if (serviceProperty == null)
		{
			return true;
		}

		return false;
	}
}
