package com.brataza.util.config;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.brataza.service.core.IBaseConfiguration;
import com.brataza.service.core.IXmlBaseConfiguration;
import com.brataza.util.ClassResolver;

/**
 * Base of the program's configurations held in an XML file. A key without section belongs to the
 * section {@link #GUI}: getString("a.b") reads getBaseString("gui", "a.b", null). Subclasses say
 * where a (section, key) pair lies in the XML document by the getBase... methods with a default
 * value.
 */
public abstract class BaseConfImpl implements IBaseConfiguration {

	/** File the configuration is loaded from (and saved to). */
	protected String filename;

	/** The XML content; null until loaded. */
	protected IXmlBaseConfiguration conf;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	/**
	 * Sets the file name and loads the content from it.
	 */
	public void loadFileByName(String filename) throws IOException {
		setFilename(filename);
		loadContent();
	}

	/**
	 * Loads the content from the file name: a file, or else a resource of that path on the class
	 * path. Nothing happens without a file name.
	 *
	 * @throws IOException if neither exists or the content is no XML
	 */
	public void loadContent() throws IOException {
		if (filename == null || filename.length() == 0) {
			return;
		}
		InputStream in;
		File file = new File(filename);
		if (file.isFile()) {
			in = new FileInputStream(file);
		} else {
			java.net.URL url = ClassResolver.getResource(filename);
			if (url == null) {
				throw new FileNotFoundException(filename);
			}
			in = url.openStream();
		}
		try {
			conf = new XmlBaseConfig(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(filename + ": " + e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	public Document getDocument() {
		return conf != null ? conf.getDocument() : null;
	}

	public IXmlBaseConfiguration getXmlBaseConfig() {
		return conf;
	}

	public void setXmlBaseConfig(IXmlBaseConfiguration xmlBaseConfig) {
		this.conf = xmlBaseConfig;
	}

	public void clearCash() {
		if (conf != null) {
			conf.clearCash();
		}
	}

	// ------------------------------------------------------------------ section "gui"

	public String getString(String key) {
		return getBaseString(GUI, key, null);
	}

	public String getString(String key, String defaultValue) {
		return getBaseString(GUI, key, defaultValue);
	}

	/** @return the value, or 0 */
	public int getInt(String key) {
		return getBaseInt(GUI, key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return getBaseInt(GUI, key, defaultValue);
	}

	/** @return the value, or false */
	public boolean getBoolean(String key) {
		return getBaseBoolean(GUI, key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getBaseBoolean(GUI, key, defaultValue);
	}

	public Rectangle getRectangle(String key) {
		return getBaseRectangle(GUI, key, null);
	}

	public Rectangle getRectangle(String key, Rectangle defaultValue) {
		return getBaseRectangle(GUI, key, defaultValue);
	}

	public Color getColor(String key) {
		return getBaseColor(GUI, key, null);
	}

	public Color getColor(String key, Color defaultValue) {
		return getBaseColor(GUI, key, defaultValue);
	}

	/** A key that already begins with the section ("gui.controls") is read in it only once. */
	public Element getElement(String key) {
		return getBaseElement(GUI, key.startsWith(GUI + ".") ? key.substring(GUI.length() + 1) : key);
	}

	public Element getStrictPathElement(String key) {
		return conf != null ? conf.getStrictPathElement(GUI + "." + key) : null;
	}

	// ------------------------------------------------------------------ any section

	public String getBaseString(String section, String key) {
		return getBaseString(section, key, null);
	}

	/** @return the value, or 0 */
	public int getBaseInt(String section, String key) {
		return getBaseInt(section, key, 0);
	}

	/** @return the value, or false */
	public boolean getBaseBoolean(String section, String key) {
		return getBaseBoolean(section, key, false);
	}

	public Rectangle getBaseRectangle(String section, String key) {
		return getBaseRectangle(section, key, null);
	}

	public Color getBaseColor(String section, String key) {
		return getBaseColor(section, key, null);
	}

	/**
	 * @return the element of the full key (e.g. "application.keymap"), or null
	 */
	public Element getBaseElement(String key) {
		return conf != null ? conf.getElement(key) : null;
	}

	public abstract String getBaseString(String section, String key, String defaultValue);

	public abstract int getBaseInt(String section, String key, int defaultValue);

	public abstract boolean getBaseBoolean(String section, String key, boolean defaultValue);

	public abstract Rectangle getBaseRectangle(String section, String key, Rectangle defaultValue);

	public abstract Color getBaseColor(String section, String key, Color defaultValue);

	public abstract Element getBaseElement(String section, String key);

	/**
	 * @return the sub keys of the element of the full key: its attributes, and its child elements
	 *         that carry a "Name" attribute (name to text); empty if there is no such element
	 */
	public HashMap getSubKeys(String key) {
		HashMap<String, String> map = new HashMap<String, String>();
		Element e = getBaseElement(key);
		if (e != null) {
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Attr a = (Attr) attributes.item(i);
				map.put(a.getName(), a.getValue());
			}
			map.putAll(getSubKeys(e, XmlBaseConfig.NAME_ATTRIBUTE));
		}
		return map;
	}

	/**
	 * @return for each child element of the element of the full key that has the attribute
	 *         subKey: that attribute's value to the child's text; empty if there is no such
	 *         element
	 */
	public HashMap getSubKeys(String key, String subKey) {
		Element e = getBaseElement(key);
		return e != null ? getSubKeys(e, subKey) : new HashMap<String, String>();
	}

	private static HashMap<String, String> getSubKeys(Element parent, String attribute) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).hasAttribute(attribute)) {
				map.put(((Element) n).getAttribute(attribute), n.getTextContent().trim());
			}
		}
		return map;
	}

	/**
	 * Appends a child element of the given name holding the value as text (no text for null).
	 *
	 * @return the new element
	 */
	public static Element addElement(Document doc, Element parent, String name, String value) {
		Element e = doc.createElement(name);
		if (value != null) {
			e.appendChild(doc.createTextNode(value));
		}
		parent.appendChild(e);
		return e;
	}

	/**
	 * Parses a rectangle stored as "x,y,width,height".
	 *
	 * @return the rectangle, or null for null or another text
	 */
	public static Rectangle convertRectangle(String text) {
		if (text == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(text, ",; ");
		if (st.countTokens() != 4) {
			return null;
		}
		try {
			return new Rectangle(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
					Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
