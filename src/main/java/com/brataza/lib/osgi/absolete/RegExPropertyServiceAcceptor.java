package com.brataza.lib.osgi.absolete;

import java.util.HashMap;
import java.util.regex.Pattern;

/** 
 * is an advanced version of PropertyServiceAcceptor
 * in which the Pattern value represents a
 * "regular expression" that is not compared with
 * the "equals" method but by using the 
 * regular expressions logic.
 */

public class RegExPropertyServiceAcceptor
extends PropertyServiceAcceptor<Pattern>
{
	/**
	 * Each pattern must match the whole string form of the property. For example, pattern "de"
	 * does not match "de_AT".
	 */
	public RegExPropertyServiceAcceptor(Class clazz, HashMap<String, Pattern> regExs, boolean isMandatory)
	{
		super(clazz, regExs, isMandatory);
	}

	public RegExPropertyServiceAcceptor(Class clazz, String key, Pattern regEx, boolean isMandatory)
	{
		super(clazz, key, regEx, isMandatory);
	}

	/** 
	 * overrides in order to
	 * use regular expressions for comparing property-values
	 */
	public boolean matches(String key, Pattern property, Object serviceProperty)
	{
		// a service without the property does not match
		return serviceProperty != null && property.matcher(serviceProperty.toString()).matches();
	}
}
