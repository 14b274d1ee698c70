package com.brataza.module.updater.data.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads and writes the updater's XML files (version.xml, global.xml).
 */
public class XmlHelper {

	/**
	 * Parses a document in the encoding it declares.
	 */
	public static Document readFromStream(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		return readFromStream(is, null);
	}

	/**
	 * Parses a document and closes the stream.
	 * 
	 * @param encoding the encoding of the stream, <code>null</code> for the one the document
	 *                 declares
	 */
	public static Document readFromStream(InputStream is, String encoding) throws ParserConfigurationException, SAXException, IOException {
		try {
			InputSource source = new InputSource(is);
			if (encoding != null) {
				source.setEncoding(encoding);
			}
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} finally {
			is.close();
		}
	}

	/**
	 * Writes the document in the given encoding.
	 * 
	 * @param close <code>true</code> to close the stream afterwards
	 */
	public static void writeToStream(Document doc, OutputStream os, boolean close, String encoding) throws TransformerException, IOException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, encoding);
			t.transform(new DOMSource(doc), new StreamResult(os));
			os.flush();
		} finally {
			if (close) {
				os.close();
			}
		}
	}

	/**
	 * @return the first element of that name in the document, <code>null</code> if there is none
	 */
	public static Element getElement(Document doc, String tagName) {
		NodeList nl = doc.getElementsByTagName(tagName);
		return nl.getLength() == 0 ? null : (Element) nl.item(0);
	}

	/**
	 * @return the text of the first child element of that name, <code>null</code> if there is none
	 */
	public static String getElementValue(Element parent, String tagName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tagName.equals(((Element) n).getTagName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}
}
