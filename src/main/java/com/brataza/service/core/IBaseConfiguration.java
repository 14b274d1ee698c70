/*
 * Reads typed values (strings, ints, booleans, rectangles, colours, elements) from an XML-backed
 * configuration file that is loaded by name. Each reader comes in a keyed form and a form with a
 * section, plus overloads that take a default value. The loaded DOM Document and the
 * IXmlBaseConfiguration it is read through can both be reached, and the backing configuration can
 * be replaced with setXmlBaseConfig.
 */
package com.brataza.service.core;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IBaseConfiguration {
	/**
	 * Shared section name, also inherited by IUserConfiguration.
	 */
	public static final String GUI = "gui";

	public void setFilename(String filename);

	public String getFilename();

	/**
	 * Throws IOException when the named file cannot be read.
	 */
	public void loadFileByName(String filename) throws IOException;


	public Document getDocument();

	public IXmlBaseConfiguration getXmlBaseConfig();

	/**
	 * clearCash, spelled as it stands, matches the method of the same name in
	 * IXmlBaseConfiguration.
	 */
	public void clearCash();

	/**
	 * Key-only readers have no default argument; overloads that take a default value follow each
	 * of them.
	 */
	public String getString(String key);

	public String getString(String key, String defaultValue);

	/**
	 * The Base readers take a section name in front of the key and select within that section.
	 */
	public String getBaseString(String section, String key);

	public int getInt(String key);

	public int getInt(String key, int defaultValue);

	public int getBaseInt(String section, String key);

	public boolean getBoolean(String key);

	public boolean getBoolean(String key, boolean defaultValue);

	public boolean getBaseBoolean(String section, String key);

	public Rectangle getRectangle(String key);

	public Rectangle getRectangle(String key, Rectangle defaultValue);

	public Rectangle getBaseRectangle(String section, String key);

	public Color getColor(String key);

	public Color getColor(String key, Color defaultValue);

	public Color getBaseColor(String section, String key);

	/**
	 * Returns a raw HashMap, so callers cast the entries themselves.
	 */
	public HashMap getSubKeys(String key);

	public HashMap getSubKeys(String key, String subKey);

	/**
	 * getElement and getStrictPathElement both map a key to a DOM Element; the strict form is the
	 * path variant.
	 */
	public Element getElement(String key);
	public Element getStrictPathElement(String key);

	public Element getBaseElement(String key);

	public Element getBaseElement(String section, String key);

	/**
	 * The default-taking Base overloads are declared here, apart from their two-argument forms
	 * above.
	 */
	public String getBaseString(String section, String key, String defaultValue);

	public int getBaseInt(String section, String key, int defaultValue);

	public boolean getBaseBoolean(String section, String key, boolean defaultValue);

	public Rectangle getBaseRectangle(String section, String key, Rectangle defaultValue);

	public Color getBaseColor(String section, String key, Color defaultValue);

	/**
	 * Replaces the backing configuration that getXmlBaseConfig returns.
	 */
	public void setXmlBaseConfig(IXmlBaseConfiguration xmlBaseConfig);

}
