/*
 * Reads and writes typed values in a DOM Document by tag name, attribute and parameter. The
 * Document can be parsed from an InputStream or written to an OutputStream in a chosen format.
 * Readers return boxed Boolean, Integer or String and take a default of the same type. Setters
 * take primitives or AWT Rectangle and Color. Optional string encryption is controlled with
 * setEncryptionMode and setEncryptionString.
 */
package com.brataza.service.core;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public interface IXmlBaseConfiguration {

	/**
	 * Both the writers and the parsers can throw any checked Exception.
	 */
	public void sendToStream(OutputStream os) throws Exception;

	public void sendToStream(OutputStream os, String Format) throws Exception;

	/**
	 * getSyncro returns a plain Object.
	 */
	public Object getSyncro();

	public Document getDocument();

	public void clearCash();

	/**
	 * Parses the stream into a Document in the given format.
	 */
	public Document getXml(InputStream in, String Format) throws Exception;

	public Document getXml(InputStream in) throws Exception;

	public Element getElement(String tagName);

	/**
	 * Strict-path lookups take tag names, as the plural parameter name shows.
	 */
	public Element getStrictPathElement(String tagNames);

	public Element getElement(String tagName, String tagAtribute, String key);
	public Element getStrictPathElement(String tagNames, String tagAtribute, String key);


	/**
	 * Returns every matching node as a DOM NodeList.
	 */
	public NodeList getElements(String tagName);

	/**
	 * Takes a raw Hashtable.
	 */
	public void setElements(Hashtable hashtable, String tagName, String tagAttribute);

	public boolean isPresent(String tagName, String attribute);

	/**
	 * Because the default is boxed, null can be passed as the default value.
	 */
	public Boolean getBoolean(String tagName, String tagAttribute, Boolean defaultValue);

	/**
	 * parameterName selects one parameter of the element matched by tag name and attribute.
	 */
	public String getParameter(String tagName, String tagAttribute, String parameterName, String defaultValue);

	public String getString(String tagName, String tagAttribute, String defaultValue);

	public String getString(String tagName, String tagAttribute, String parameterName, String defaultValue);

	public Integer getInteger(String tagName, String tagAttribute, Integer defaultValue);

	/**
	 * Setters take primitive values, so none of them can store a null value.
	 */
	public void setBoolean(String tagName, String tagAttribute, boolean v);
	
	public void setBoolean(String tagName, boolean v);

	public void setInteger(String tagName, String tagAttribute, int v);
	
	public void setInteger(String tagName,  int v);

	public void setRectangle(String tagName, String tagAttribute, Rectangle rectangle);
	
	public void setRectangle(String tagName, Rectangle rectangle);

	public void setColor(String tagName, String tagAttribute, Color color);
	
	public void setColor(String tagName, Color color);

	public void setString(String tagName, String tagAttribute, String v);

	/**
	 * genarateName, spelled as it stands, takes only a name.
	 */
	public Element genarateName(String name);

	public Element generateName(String name, String attribute, String attributeValue);

	public Element generateStrictPathName(String name, String attribute, String attributeValue);

	/**
	 * Tests for an element with the given name and attribute value.
	 */
	public boolean isNamePresent(String name, String attribute, String attributeValue);

	public void setString(String tagName, String v);

	/**
	 * Encryption is configured here; encrypt and decrypt work on Strings.
	 */
	public void setEncryptionMode(boolean b);

	public void setEncryptionString(String string);

	public String decrypt(String cryptedIn);

	public String encrypt(String in);

	/**
	 * Converts a Color to its String form.
	 */
	public String colorToString(Color color);

	/**
	 * The single-argument readers take no default.
	 */
	public Boolean getBoolean(String tagName);

	public Integer getInteger(String tagName);

	public String getString(String tagName);

}
