package com.brataza.util.config;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.brataza.service.core.IXmlBaseConfiguration;
import com.brataza.util.StrUtil;

/**
 * A configuration held in an XML document. Values are addressed by dotted keys relative to the
 * root element: "user_common.program.version" is the text of
 * &lt;config&gt;&lt;user_common&gt;&lt;program&gt;&lt;version&gt;. A key is first matched as exact
 * path from the root ("strict path"); if there is no such element, a key also matches an element
 * whose ancestors below the root contain the key's names in order (so "application.keymap" also
 * finds "gui.application.keymap"). Setting a value creates the missing elements along the exact
 * path. In the two-part forms (tagName, tagAttribute) the second part is appended to the first as
 * a further key part.
 */
public class XmlBaseConfig implements IXmlBaseConfiguration {

	/** Attribute that carries the key of an entry written by {@link #setElements}. */
	static final String NAME_ATTRIBUTE = "Name";

	private static final String DEFAULT_ENCODING = "UTF-8";

	private Document document;

	/** Elements found by key; entries are checked to be still in the document before use. */
	private final Map<String, Element> cache = new HashMap<String, Element>();

	private boolean encryptionMode = true;

	private String encryptionString = "";

	/**
	 * Creates an empty configuration whose root element has the given name.
	 */
	public XmlBaseConfig(String rootName) {
		try {
			document = newBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		document.appendChild(document.createElement(rootName));
	}

	/**
	 * Reads the configuration from the stream (UTF-8 unless the XML declares otherwise).
	 */
	public XmlBaseConfig(InputStream in) throws Exception {
		document = getXml(in);
	}

	/** @return the object callers synchronise on; the methods of this class hold it too */
	public Object getSyncro() {
		return this;
	}

	public synchronized Document getDocument() {
		return document;
	}

	public synchronized void clearCash() {
		cache.clear();
	}

	public Document getXml(InputStream in) throws Exception {
		return getXml(in, null);
	}

	/**
	 * Parses a document from the stream with the given character encoding (null: as declared),
	 * dropping text nodes that are only whitespace.
	 */
	public Document getXml(InputStream in, String format) throws Exception {
		InputSource source = new InputSource(in);
		if (format != null) {
			source.setEncoding(format);
		}
		Document doc = newBuilder().parse(source);
		removeWhitespace(doc.getDocumentElement());
		return doc;
	}

	public void sendToStream(OutputStream os) throws Exception {
		sendToStream(os, DEFAULT_ENCODING);
	}

	/**
	 * Writes the document, indented, in the given character encoding.
	 */
	public synchronized void sendToStream(OutputStream os, String format) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, format != null ? format : DEFAULT_ENCODING);
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		t.transform(new DOMSource(document), new StreamResult(os));
		os.flush();
	}

	// ------------------------------------------------------------------ elements

	public synchronized Element getElement(String tagName) {
		Element cached = cache.get(tagName);
		if (cached != null && isAttached(cached)) {
			return cached;
		}
		List<Element> found = find(tagName, false);
		Element e = found.isEmpty() ? null : found.get(0);
		if (e != null) {
			cache.put(tagName, e);
		} else {
			cache.remove(tagName);
		}
		return e;
	}

	public synchronized Element getStrictPathElement(String tagNames) {
		List<Element> found = find(tagNames, true);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the first element of the key whose attribute has the given value; without an
	 *         attribute (null), the first element of the key
	 */
	public synchronized Element getElement(String tagName, String tagAtribute, String key) {
		return withAttribute(find(tagName, false), tagAtribute, key);
	}

	public synchronized Element getStrictPathElement(String tagNames, String tagAtribute, String key) {
		return withAttribute(find(tagNames, true), tagAtribute, key);
	}

	/**
	 * @return the elements with the last name of the key below the element of the rest of the key
	 *         (the whole document for a one-part key)
	 */
	public synchronized NodeList getElements(String tagName) {
		String[] parts = split(tagName);
		if (parts.length == 0) {
			return document.getDocumentElement().getChildNodes();
		}
		Element parent = document.getDocumentElement();
		if (parts.length > 1) {
			parent = getElement(join(parts, parts.length - 1));
			if (parent == null) {
				return document.createElement("none").getChildNodes();
			}
		}
		return parent.getElementsByTagName(parts[parts.length - 1]);
	}

	/**
	 * Replaces the entries below the element of the key by one element per table entry, named
	 * tagAttribute, holding the table key in its attribute "Name" and the value as text.
	 */
	public synchronized void setElements(Hashtable hashtable, String tagName, String tagAttribute) {
		Element parent = genarateName(tagName);
		NodeList children = parent.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node n = children.item(i);
			if (n instanceof Element && n.getNodeName().equals(tagAttribute)) {
				parent.removeChild(n);
			}
		}
		TreeMap<String, Object> sorted = new TreeMap<String, Object>();
		for (Object k : hashtable.keySet()) {
			sorted.put(String.valueOf(k), hashtable.get(k));
		}
		for (Map.Entry<String, Object> entry : sorted.entrySet()) {
			Element e = document.createElement(tagAttribute);
			e.setAttribute(NAME_ATTRIBUTE, entry.getKey());
			e.appendChild(document.createTextNode(entry.getValue() != null ? entry.getValue().toString() : ""));
			parent.appendChild(e);
		}
		cache.clear();
	}

	/**
	 * @return the element of the key, created along the exact path if there is none
	 */
	public synchronized Element genarateName(String name) {
		Element e = getElement(name);
		return e != null ? e : createPath(split(name));
	}

	/**
	 * @return the element of the key whose attribute has the value; if there is none, a new one
	 *         with that attribute is appended below the element of the rest of the key; without an
	 *         attribute (null), the element of the key as {@link #genarateName(String)} gives it
	 */
	public synchronized Element generateName(String name, String attribute, String attributeValue) {
		if (attribute == null) {
			return genarateName(name);
		}
		Element e = getElement(name, attribute, attributeValue);
		if (e == null) {
			String[] parts = split(name);
			Element parent = parts.length > 1 ? genarateName(join(parts, parts.length - 1)) : document.getDocumentElement();
			e = appendNew(parent, parts[parts.length - 1], attribute, attributeValue);
		}
		return e;
	}

	/**
	 * Like {@link #generateName(String, String, String)}, with the key taken as exact path.
	 */
	public synchronized Element generateStrictPathName(String name, String attribute, String attributeValue) {
		Element e = getStrictPathElement(name, attribute, attributeValue);
		if (e == null) {
			String[] parts = split(name);
			if (attribute == null) {
				return createPath(parts);
			}
			Element parent = parts.length > 1 ? createPath(Arrays.copyOf(parts, parts.length - 1)) : document.getDocumentElement();
			e = appendNew(parent, parts[parts.length - 1], attribute, attributeValue);
		}
		return e;
	}

	public synchronized boolean isNamePresent(String name, String attribute, String attributeValue) {
		return getElement(name, attribute, attributeValue) != null;
	}

	/** @return true if the key tagName.attribute has an element */
	public synchronized boolean isPresent(String tagName, String attribute) {
		return getElement(tagName + "." + attribute) != null;
	}

	// ------------------------------------------------------------------ typed reads

	/** @return the text of the key, or null if it has no element */
	public synchronized String getString(String tagName) {
		Element e = getElement(tagName);
		return e != null ? textOf(e) : null;
	}

	/** @return true/false for the text "true"/"false" (any case), else null */
	public synchronized Boolean getBoolean(String tagName) {
		String s = getString(tagName);
		if (s == null || s.length() == 0) {
			return null;
		}
		if (s.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		return s.equalsIgnoreCase("false") ? Boolean.FALSE : null;
	}

	/** @return the number of the key, or null if it has none or no number */
	public synchronized Integer getInteger(String tagName) {
		String s = getString(tagName);
		if (s == null) {
			return null;
		}
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public synchronized String getString(String tagName, String tagAttribute, String defaultValue) {
		String s = getString(tagName + "." + tagAttribute);
		return s != null ? s : defaultValue;
	}

	public synchronized Boolean getBoolean(String tagName, String tagAttribute, Boolean defaultValue) {
		Boolean b = getBoolean(tagName + "." + tagAttribute);
		return b != null ? b : defaultValue;
	}

	public synchronized Integer getInteger(String tagName, String tagAttribute, Integer defaultValue) {
		Integer i = getInteger(tagName + "." + tagAttribute);
		return i != null ? i : defaultValue;
	}

	/**
	 * @return the attribute parameterName of the element of tagName.tagAttribute, or the default
	 */
	public synchronized String getParameter(String tagName, String tagAttribute, String parameterName, String defaultValue) {
		Element e = getElement(tagName + "." + tagAttribute);
		return e != null && e.hasAttribute(parameterName) ? e.getAttribute(parameterName) : defaultValue;
	}

	/**
	 * @return the text of the element of tagName whose attribute tagAttribute is parameterName, or
	 *         the default
	 */
	public synchronized String getString(String tagName, String tagAttribute, String parameterName, String defaultValue) {
		Element e = getElement(tagName, tagAttribute, parameterName);
		return e != null ? textOf(e) : defaultValue;
	}

	// ------------------------------------------------------------------ typed writes

	public synchronized void setString(String tagName, String v) {
		Element e = genarateName(tagName);
		NodeList children = e.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				e.removeChild(n);
			}
		}
		e.insertBefore(document.createTextNode(v != null ? v : ""), e.getFirstChild());
	}

	public synchronized void setString(String tagName, String tagAttribute, String v) {
		setString(tagName + "." + tagAttribute, v);
	}

	public synchronized void setBoolean(String tagName, boolean v) {
		setString(tagName, String.valueOf(v));
	}

	public synchronized void setBoolean(String tagName, String tagAttribute, boolean v) {
		setString(tagName + "." + tagAttribute, String.valueOf(v));
	}

	public synchronized void setInteger(String tagName, int v) {
		setString(tagName, String.valueOf(v));
	}

	public synchronized void setInteger(String tagName, String tagAttribute, int v) {
		setString(tagName + "." + tagAttribute, String.valueOf(v));
	}

	/** Stores the rectangle as "x,y,width,height" (empty for null). */
	public synchronized void setRectangle(String tagName, Rectangle rectangle) {
		setString(tagName, rectangle == null ? "" : rectangle.x + "," + rectangle.y + "," + rectangle.width + "," + rectangle.height);
	}

	public synchronized void setRectangle(String tagName, String tagAttribute, Rectangle rectangle) {
		setRectangle(tagName + "." + tagAttribute, rectangle);
	}

	/** Stores the colour as "#RRGGBB" (empty for null). */
	public synchronized void setColor(String tagName, Color color) {
		setString(tagName, color == null ? "" : colorToString(color));
	}

	public synchronized void setColor(String tagName, String tagAttribute, Color color) {
		setColor(tagName + "." + tagAttribute, color);
	}

	public String colorToString(Color color) {
		return StrUtil.colorToString(color);
	}

	// ------------------------------------------------------------------ encryption

	/**
	 * Switches encryption of {@link #encrypt(String)} / {@link #decrypt(String)} on (the default)
	 * or off (texts pass unchanged).
	 */
	public synchronized void setEncryptionMode(boolean b) {
		encryptionMode = b;
	}

	/**
	 * Sets the string the key of {@link #encrypt(String)} / {@link #decrypt(String)} is made from.
	 */
	public synchronized void setEncryptionString(String string) {
		encryptionString = string != null ? string : "";
	}

	/**
	 * @return the text encrypted (AES, random IV, Base64), or unchanged if encryption is off; null
	 *         for null
	 */
	public synchronized String encrypt(String in) {
		if (in == null || !encryptionMode) {
			return in;
		}
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(in.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, out, iv.length, body.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the text of {@link #encrypt(String)} decrypted, or unchanged if encryption is off;
	 *         null for null
	 * @throws IllegalArgumentException if the text was not encrypted with the current key
	 */
	public synchronized String decrypt(String cryptedIn) {
		if (cryptedIn == null || !encryptionMode) {
			return cryptedIn;
		}
		try {
			byte[] all = Base64.getDecoder().decode(cryptedIn.trim());
			if (all.length < 32) {
				throw new IllegalArgumentException("Not an encrypted text");
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Cannot decrypt text", e);
		}
	}

	private SecretKeySpec key() throws GeneralSecurityException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(encryptionString.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}

	// ------------------------------------------------------------------ static helpers

	/**
	 * Removes all child nodes of the element.
	 */
	public static void clearContent(Node element) {
		while (element.getFirstChild() != null) {
			element.removeChild(element.getFirstChild());
		}
	}

	/**
	 * Removes all attributes of the element.
	 */
	public static void clearAttributes(Element element) {
		NamedNodeMap attributes = element.getAttributes();
		while (attributes.getLength() > 0) {
			element.removeAttributeNode((org.w3c.dom.Attr) attributes.item(0));
		}
	}

	// ------------------------------------------------------------------ internals

	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	private static void removeWhitespace(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() == 0) {
				node.removeChild(n);
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				removeWhitespace(n);
			}
		}
	}

	private static String[] split(String key) {
		List<String> parts = new ArrayList<String>();
		if (key != null) {
			for (String p : key.split("\\.")) {
				if (p.length() > 0) {
					parts.add(p);
				}
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	private static String join(String[] parts, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i > 0 ? "." : "").append(parts[i]);
		}
		return sb.toString();
	}

	/**
	 * @return the elements of the key in document order: exact path matches, or (unless strict
	 *         and if there are none) elements whose ancestors hold the key's names in order
	 */
	private List<Element> find(String key, boolean strict) {
		List<Element> result = new ArrayList<Element>();
		String[] parts = split(key);
		Element root = document.getDocumentElement();
		if (parts.length == 0) {
			result.add(root);
			return result;
		}
		findStrict(root, parts, 0, result);
		if (result.isEmpty() && !strict) {
			findLoose(root, parts, 0, result);
		}
		return result;
	}

	private static void findStrict(Element parent, String[] parts, int index, List<Element> result) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(parts[index])) {
				if (index == parts.length - 1) {
					result.add((Element) n);
				} else {
					findStrict((Element) n, parts, index + 1, result);
				}
			}
		}
	}

	/**
	 * Collects the descendants named parts[last] reached after matching parts[index..last-1] in
	 * order along the way down.
	 */
	private static void findLoose(Element parent, String[] parts, int index, List<Element> result) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			boolean matches = n.getNodeName().equals(parts[index]);
			if (matches && index == parts.length - 1) {
				if (!result.contains(n)) {
					result.add((Element) n);
				}
			} else {
				findLoose((Element) n, parts, matches ? index + 1 : index, result);
			}
		}
	}

	private static Element withAttribute(List<Element> elements, String attribute, String value) {
		for (Element e : elements) {
			if (attribute == null || (e.hasAttribute(attribute) && e.getAttribute(attribute).equals(value))) {
				return e;
			}
		}
		return null;
	}

	private Element createPath(String[] parts) {
		Element current = document.getDocumentElement();
		for (String part : parts) {
			Element next = null;
			for (Node n = current.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals(part)) {
					next = (Element) n;
				}
			}
			if (next == null) {
				next = document.createElement(part);
				current.appendChild(next);
				cache.clear();
			}
			current = next;
		}
		return current;
	}

	private Element appendNew(Element parent, String name, String attribute, String value) {
		Element e = document.createElement(name);
		e.setAttribute(attribute, value);
		parent.appendChild(e);
		cache.clear();
		return e;
	}

	private static String textOf(Element e) {
		StringBuilder sb = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				sb.append(n.getNodeValue());
			}
		}
		return sb.toString().trim();
	}

	private boolean isAttached(Node n) {
		Node p = n;
		while (p.getParentNode() != null) {
			p = p.getParentNode();
		}
		return p == document;
	}
}
