/*
 * Adds two element lookups to the inherited configuration interface: one that matches a tag by an
 * attribute name and value, and one that takes a name and a key.
 */
package com.brataza.service.core;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Most methods here redeclare IBaseConfiguration members with identical signatures, which has no
 * effect. Only getElementWithAttribute and getStrictPathBaseElement are new.
 */
public interface IConfigurationService extends IBaseConfiguration{

	public Element getElement(final String tagname);

	/**
	 * Narrows a tag lookup to an element whose given attribute holds the given value.
	 */
	public Element getElementWithAttribute(final String tagname, String attrName, String attrValue);

	public HashMap getSubKeys(String key);

	public HashMap getSubKeys(String key, String subKey);

	public Element getBaseElement(final String name);

	public int getBaseInt(String section, String key, int defaultValue);

	public int getInt(String key);

	public String getString(String key);

	public String getString(String key, String defaultValue);

	public boolean getBoolean(String key, boolean defaultValue);

	public int getInt(String key, int defaultValue);

	public String getBaseString(String section, String key);
	
	/**
	 * Unlike the inherited one-argument getStrictPathElement, this takes a name and a key, like
	 * the two-argument getBaseElement.
	 */
	public Element getStrictPathBaseElement(final String name, String key);



}
