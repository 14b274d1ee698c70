package com.brataza.push.utils.dom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers to read, build, query and write DOM trees: the XML requests and replies of the
 * servers as well as the configuration files.
 *
 * The value of an element is the text of its own text and CDATA children, "" for an element
 * without text. A lookup that finds no element gives null (or the default the caller passes).
 */
public class DomHelper {

    /**
     * The value that {@link #getElementValue(Element, String, String, String)} is handed as
     * default by callers that want null for a tag that is not there.
     */
    public static final String TAG_NOT_AVAILABLE = null;

    private static final String ENCODING = "UTF-8";

    protected DomHelper() {
    }

    // ------------------------------------------------------------------ parse and create

    private static DocumentBuilder newBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory tFactory = DocumentBuilderFactory.newInstance();
        tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        tFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        tFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        tFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        tFactory.setXIncludeAware(false);
        return tFactory.newDocumentBuilder();
    }

    /**
     * Creates a new document whose document element is named pRootName.
     */
    public static Document createDocument(String pRootName) {
        try {
            Document tDocument = newBuilder().newDocument();
            tDocument.appendChild(tDocument.createElement(pRootName));
            return tDocument;
        }
        catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates an element named pName as document element of a new document.
     */
    public static Element createElement(String pName) {
        return createDocument(pName).getDocumentElement();
    }

    /**
     * Creates an element named pName and appends it to pParent.
     */
    public static Element createElement(Element pParent, String pName) {
        return createElement(pParent, pName, true);
    }

    /**
     * Creates an element named pName in the document of pParent; it is appended to pParent only
     * if pAppend is true.
     */
    public static Element createElement(Element pParent, String pName, boolean pAppend) {
        Element tElement = pParent.getOwnerDocument().createElement(pName);
        if (pAppend) {
            pParent.appendChild(tElement);
        }
        return tElement;
    }

    /**
     * Parses a document from the stream; the encoding is taken from the stream itself.
     */
    public static Document readFromStream(InputStream pStream)
        throws ParserConfigurationException, SAXException, IOException {
        return newBuilder().parse(pStream);
    }

    /**
     * Parses a document from the stream, read in the given encoding.
     */
    public static Document readFromStream(InputStream pStream, String pEncoding)
        throws ParserConfigurationException, SAXException, IOException {
        InputSource tSource = new InputSource(pStream);
        tSource.setEncoding(pEncoding);
        return newBuilder().parse(tSource);
    }

    /**
     * Parses a document from XML text.
     */
    public static Document readFromString(String pXml)
        throws ParserConfigurationException, SAXException, IOException {
        return newBuilder().parse(new InputSource(new StringReader(pXml)));
    }

    /**
     * Parses the resource pResourceName of the given class loader.
     */
    public static Document readFromResource(String pResourceName, ClassLoader pLoader)
        throws ParserConfigurationException, SAXException, IOException {
        InputStream tStream = pLoader.getResourceAsStream(pResourceName);
        if (tStream == null) {
            throw new IOException("resource not found: " + pResourceName);
        }
        try {
            return readFromStream(tStream);
        }
        finally {
            tStream.close();
        }
    }

    // ------------------------------------------------------------------ write

    /**
     * Writes the node (a document or an element) as UTF-8 XML with a declaration line. With
     * pIndent, elements that hold only elements put each child on a line of its own. The stream
     * is flushed, not closed.
     */
    public static void writeToStream(Node pNode, OutputStream pStream, boolean pIndent) throws IOException {
        Writer tWriter = new OutputStreamWriter(pStream, ENCODING);
        write(pNode, tWriter, Charset.forName(ENCODING).newEncoder(), pIndent);
        tWriter.flush();
    }

    /**
     * Gives the node as indented XML text with a declaration line naming pEncoding; characters
     * that pEncoding can't hold are written as character references.
     */
    public static String toString(Node pNode, String pEncoding) {
        try {
            ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
            Writer tWriter = new OutputStreamWriter(tBytes, pEncoding);
            write(pNode, tWriter, Charset.forName(pEncoding).newEncoder(), true);
            tWriter.flush();
            return tBytes.toString(pEncoding);
        }
        catch (IOException e) {
            return null;
        }
    }

    private static void write(Node pNode, Writer pWriter, CharsetEncoder pEncoder, boolean pIndent) throws IOException {
        pWriter.write("<?xml version=\"1.0\" encoding=\"" + pEncoder.charset().name() + "\"?>\n");
        if (pNode instanceof Document) {
            NodeList tChildren = pNode.getChildNodes();
            for (int i = 0; i < tChildren.getLength(); i++) {
                Node tChild = tChildren.item(i);
                if (tChild.getNodeType() != Node.DOCUMENT_TYPE_NODE && !isBlank(tChild)) {
                    writeNode(tChild, pWriter, pEncoder, pIndent ? "" : null);
                    if (pIndent) {
                        pWriter.write('\n');
                    }
                }
            }
        }
        else {
            writeNode(pNode, pWriter, pEncoder, pIndent ? "" : null);
            if (pIndent) {
                pWriter.write('\n');
            }
        }
    }

    /**
     * pIndent is the indentation of this node, or null when nothing is indented.
     */
    private static void writeNode(Node pNode, Writer pWriter, CharsetEncoder pEncoder, String pIndent) throws IOException {
        switch (pNode.getNodeType()) {
        case Node.ELEMENT_NODE:
            pWriter.write('<');
            pWriter.write(pNode.getNodeName());
            NamedNodeMap tAttributes = pNode.getAttributes();
            for (int i = 0; i < tAttributes.getLength(); i++) {
                Node tAttribute = tAttributes.item(i);
                pWriter.write(' ');
                pWriter.write(tAttribute.getNodeName());
                pWriter.write("=\"");
                escape(tAttribute.getNodeValue(), true, pWriter, pEncoder);
                pWriter.write('"');
            }
            NodeList tChildren = pNode.getChildNodes();
            if (tChildren.getLength() == 0) {
                pWriter.write("/>");
                break;
            }
            pWriter.write('>');
            // Children go on lines of their own only where no text of the element is touched.
            boolean tBlock = pIndent != null && holdsOnlyMarkup(pNode);
            for (int i = 0; i < tChildren.getLength(); i++) {
                Node tChild = tChildren.item(i);
                if (tBlock) {
                    if (isBlank(tChild)) {
                        continue;
                    }
                    pWriter.write('\n');
                    pWriter.write(pIndent + "  ");
                }
                writeNode(tChild, pWriter, pEncoder, tBlock ? pIndent + "  " : null);
            }
            if (tBlock) {
                pWriter.write('\n');
                pWriter.write(pIndent);
            }
            pWriter.write("</");
            pWriter.write(pNode.getNodeName());
            pWriter.write('>');
            break;
        case Node.TEXT_NODE:
            escape(pNode.getNodeValue(), false, pWriter, pEncoder);
            break;
        case Node.CDATA_SECTION_NODE:
            pWriter.write("<![CDATA[");
            pWriter.write(pNode.getNodeValue());
            pWriter.write("]]>");
            break;
        case Node.COMMENT_NODE:
            pWriter.write("<!--");
            pWriter.write(pNode.getNodeValue());
            pWriter.write("-->");
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            pWriter.write("<?");
            pWriter.write(pNode.getNodeName());
            pWriter.write(' ');
            pWriter.write(pNode.getNodeValue());
            pWriter.write("?>");
            break;
        default:
            NodeList tOthers = pNode.getChildNodes();
            for (int i = 0; i < tOthers.getLength(); i++) {
                writeNode(tOthers.item(i), pWriter, pEncoder, pIndent);
            }
        }
    }

    private static boolean isBlank(Node pNode) {
        return pNode.getNodeType() == Node.TEXT_NODE && pNode.getNodeValue().trim().length() == 0;
    }

    private static boolean holdsOnlyMarkup(Node pElement) {
        boolean tElements = false;
        for (Node tChild = pElement.getFirstChild(); tChild != null; tChild = tChild.getNextSibling()) {
            short tType = tChild.getNodeType();
            if (tType == Node.CDATA_SECTION_NODE || (tType == Node.TEXT_NODE && !isBlank(tChild))) {
                return false;
            }
            tElements |= tType == Node.ELEMENT_NODE;
        }
        return tElements;
    }

    private static void escape(String pText, boolean pAttribute, Writer pWriter, CharsetEncoder pEncoder) throws IOException {
        for (int i = 0; i < pText.length(); i++) {
            char tChar = pText.charAt(i);
            switch (tChar) {
            case '&': pWriter.write("&amp;"); break;
            case '<': pWriter.write("&lt;"); break;
            case '>': pWriter.write("&gt;"); break;
            case '"': pWriter.write(pAttribute ? "&quot;" : "\""); break;
            case '\n': pWriter.write(pAttribute ? "&#10;" : "\n"); break;
            case '\r': pWriter.write("&#13;"); break;
            case '\t': pWriter.write(pAttribute ? "&#9;" : "\t"); break;
            default:
                if (Character.isHighSurrogate(tChar) && i + 1 < pText.length()) {
                    String tPair = pText.substring(i, i + 2);
                    if (pEncoder.canEncode(tPair)) {
                        pWriter.write(tPair);
                    }
                    else {
                        pWriter.write("&#" + tPair.codePointAt(0) + ";");
                    }
                    i++;
                }
                else if (pEncoder.canEncode(tChar)) {
                    pWriter.write(tChar);
                }
                else {
                    pWriter.write("&#" + (int)tChar + ";");
                }
            }
        }
    }

    // ------------------------------------------------------------------ find elements

    /**
     * The first direct child element of pParent named pName, or null.
     */
    public static Element getElement(Element pParent, String pName) {
        Element[] tElements = getElements(pParent, pName);
        return tElements.length > 0 ? tElements[0] : null;
    }

    /**
     * The direct child elements of pParent named pName, in document order.
     */
    public static Element[] getElements(Element pParent, String pName) {
        List<Element> tResult = new ArrayList<Element>();
        if (pParent != null) {
            for (Node tChild = pParent.getFirstChild(); tChild != null; tChild = tChild.getNextSibling()) {
                if (tChild instanceof Element && tChild.getNodeName().equals(pName)) {
                    tResult.add((Element)tChild);
                }
            }
        }
        return tResult.toArray(new Element[tResult.size()]);
    }

    /**
     * The first direct child element of pParent named pName whose attribute pAttribute is
     * pValue, or null.
     */
    public static Element getElementWithAttribute(Element pParent, String pName, String pAttribute, String pValue) {
        Element[] tElements = getElements(pParent, pName);
        for (int i = 0; i < tElements.length; i++) {
            if (hasAttributeValue(tElements[i], pAttribute, pValue)) {
                return tElements[i];
            }
        }
        return null;
    }

    /**
     * The first element of the list itself (its members are not searched) named pName, or null.
     */
    public static Element getElement(NodeList pList, String pName) {
        return getElement(pList, pName, null, null);
    }

    /**
     * The first element of the list itself named pName whose attribute pAttribute is pValue, or
     * null. A null pAttribute takes any element of that name.
     */
    public static Element getElement(NodeList pList, String pName, String pAttribute, String pValue) {
        if (pList != null) {
            for (int i = 0; i < pList.getLength(); i++) {
                Node tNode = pList.item(i);
                if (tNode instanceof Element && tNode.getNodeName().equals(pName)
                    && (pAttribute == null || hasAttributeValue((Element)tNode, pAttribute, pValue))) {
                    return (Element)tNode;
                }
            }
        }
        return null;
    }

    private static boolean hasAttributeValue(Element pElement, String pAttribute, String pValue) {
        Attr tAttr = pElement.getAttributeNode(pAttribute);
        return tAttr != null && tAttr.getValue().equals(pValue);
    }

    /**
     * The first element named pName at any depth below pParent, or null.
     */
    public static Element getElementByTagName(Element pParent, String pName) {
        if (pParent == null) {
            return null;
        }
        return (Element)pParent.getElementsByTagName(pName).item(0);
    }

    // ------------------------------------------------------------------ values

    /**
     * The text of the element's own text and CDATA children, "" if it has none, null for a null
     * element.
     */
    public static String getElementValue(Element pElement) {
        if (pElement == null) {
            return null;
        }
        StringBuilder tValue = new StringBuilder();
        for (Node tChild = pElement.getFirstChild(); tChild != null; tChild = tChild.getNextSibling()) {
            if (tChild.getNodeType() == Node.TEXT_NODE || tChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                tValue.append(tChild.getNodeValue());
            }
        }
        return tValue.toString();
    }

    /**
     * The value of the first element named pName at any depth below pParent, or null if there
     * is none.
     */
    public static String getElementValue(Element pParent, String pName) {
        return getElementValue(getElementByTagName(pParent, pName));
    }

    /**
     * The value of the first element named pName at any depth below pParent, or pDefault if
     * there is none.
     */
    public static String getElementValue(Element pParent, String pName, String pDefault) {
        Element tElement = getElementByTagName(pParent, pName);
        return tElement == null ? pDefault : getElementValue(tElement);
    }

    /**
     * The value of the first element named pName below pParent whose parent element is named
     * pParentName, or pDefault if there is none.
     */
    public static String getElementValue(Element pParent, String pName, String pDefault, String pParentName) {
        if (pParent != null) {
            NodeList tList = pParent.getElementsByTagName(pName);
            for (int i = 0; i < tList.getLength(); i++) {
                Node tParentNode = tList.item(i).getParentNode();
                if (tParentNode != null && tParentNode.getNodeName().equals(pParentName)) {
                    return getElementValue((Element)tList.item(i));
                }
            }
        }
        return pDefault;
    }

    /**
     * The value of the first element of the list itself named pName, or null if there is none.
     */
    public static String getElementValue(NodeList pList, String pName) {
        return getElementValue(getElement(pList, pName));
    }

    /**
     * The value of the first element named pName anywhere in the document, or null.
     */
    public static String getElementValue(Document pDocument, String pName) {
        return getElementValueFromDocument(pDocument, pName);
    }

    /**
     * The value of the first element named pName anywhere in the document, or null.
     */
    public static String getElementValueFromDocument(Document pDocument, String pName) {
        if (pDocument == null) {
            return null;
        }
        return getElementValue((Element)pDocument.getElementsByTagName(pName).item(0));
    }

    /**
     * The value of a node: the text of an element (see {@link #getElementValue(Element)}), the
     * value of any other node; null for a null node.
     */
    public static String getNodeValue(Node pNode) {
        if (pNode instanceof Element) {
            return getElementValue((Element)pNode);
        }
        return pNode == null ? null : pNode.getNodeValue();
    }

    /**
     * The name of the node at pIndex of the list.
     */
    public static String readName(NodeList pList, int pIndex) {
        return pList.item(pIndex).getNodeName();
    }

    /**
     * The value of the node at pIndex of the list (see {@link #getNodeValue(Node)}).
     */
    public static String readValue(NodeList pList, int pIndex) {
        return getNodeValue(pList.item(pIndex));
    }

    /**
     * Appends an element named pName holding the text pValue (none for null) to pParent and
     * returns it.
     */
    public static Element addElement(Document pDocument, Element pParent, String pName, String pValue) {
        Element tElement = pDocument.createElement(pName);
        if (pValue != null) {
            tElement.appendChild(pDocument.createTextNode(pValue));
        }
        pParent.appendChild(tElement);
        return tElement;
    }

    /**
     * Appends an element named pName holding the text pValue to the document element.
     */
    public static Element addElement(Document pDocument, String pName, String pValue) {
        return addElement(pDocument, pDocument.getDocumentElement(), pName, pValue);
    }

    // ------------------------------------------------------------------ attributes

    /**
     * The value of the attribute, or null if the element or the attribute is missing.
     */
    public static String getAttribute(Element pElement, String pName) {
        return getAttribute(pElement, pName, (String)null);
    }

    /**
     * The value of the attribute, or pDefault if the element or the attribute is missing.
     */
    public static String getAttribute(Element pElement, String pName, String pDefault) {
        Attr tAttr = pElement == null ? null : pElement.getAttributeNode(pName);
        return tAttr == null ? pDefault : tAttr.getValue();
    }

    /**
     * The attribute as int, or pDefault if it is missing or no number.
     */
    public static int getAttribute(Element pElement, String pName, int pDefault) {
        try {
            return Integer.parseInt(getAttribute(pElement, pName).trim());
        }
        catch (RuntimeException e) {
            return pDefault;
        }
    }

    /**
     * The attribute as double, or pDefault if it is missing or no number.
     */
    public static double getAttribute(Element pElement, String pName, double pDefault) {
        try {
            return Double.parseDouble(getAttribute(pElement, pName).trim());
        }
        catch (RuntimeException e) {
            return pDefault;
        }
    }

    /**
     * The attribute as boolean ("true" or "false", in any case), or pDefault for any other
     * value or a missing one.
     */
    public static boolean getAttribute(Element pElement, String pName, boolean pDefault) {
        String tValue = getAttribute(pElement, pName);
        if ("true".equalsIgnoreCase(tValue)) {
            return true;
        }
        if ("false".equalsIgnoreCase(tValue)) {
            return false;
        }
        return pDefault;
    }

    /**
     * The value of the attribute pName of the map, or null if it is missing.
     */
    public static String getAttributeValue(NamedNodeMap pAttributes, String pName) {
        Node tNode = pAttributes == null ? null : pAttributes.getNamedItem(pName);
        return tNode == null ? null : tNode.getNodeValue();
    }

    /**
     * Sets the attribute; a null value removes it.
     */
    public static void setAttribute(Element pElement, String pName, String pValue) {
        if (pValue == null) {
            pElement.removeAttribute(pName);
        }
        else {
            pElement.setAttribute(pName, pValue);
        }
    }

    public static void setAttribute(Element pElement, String pName, int pValue) {
        pElement.setAttribute(pName, String.valueOf(pValue));
    }

    public static void setAttribute(Element pElement, String pName, double pValue) {
        pElement.setAttribute(pName, String.valueOf(pValue));
    }

    public static void setAttribute(Element pElement, String pName, boolean pValue) {
        pElement.setAttribute(pName, String.valueOf(pValue));
    }

    // ------------------------------------------------------------------ change the tree

    /**
     * Copies the attributes (when pTo is an element) and deep copies of the children of pFrom to
     * pTo. The children go before pBefore, a child of pTo, or at the end when it is null.
     * pDocument is the document the copies are made for; null takes the one that holds pTo.
     */
    public static void copyData(Element pFrom, Node pTo, Document pDocument, Node pBefore) {
        Document tDocument = pDocument != null ? pDocument
            : pTo instanceof Document ? (Document)pTo : pTo.getOwnerDocument();
        if (pTo instanceof Element) {
            NamedNodeMap tAttributes = pFrom.getAttributes();
            for (int i = 0; i < tAttributes.getLength(); i++) {
                Node tAttribute = tAttributes.item(i);
                ((Element)pTo).setAttribute(tAttribute.getNodeName(), tAttribute.getNodeValue());
            }
        }
        for (Node tChild = pFrom.getFirstChild(); tChild != null; tChild = tChild.getNextSibling()) {
            pTo.insertBefore(tDocument.importNode(tChild, true), pBefore);
        }
    }

    /**
     * Removes the node from its parent, if it has one.
     */
    public static void removeFromParent(Node pNode) {
        Node tParent = pNode.getParentNode();
        if (tParent != null) {
            tParent.removeChild(pNode);
        }
    }

    /**
     * Removes all child nodes of the element.
     */
    public static void removeChildren(Element pElement) {
        while (pElement.getFirstChild() != null) {
            pElement.removeChild(pElement.getFirstChild());
        }
    }

    /**
     * Removes all attributes of the element.
     */
    public static void removeAttributes(Element pElement) {
        NamedNodeMap tAttributes = pElement.getAttributes();
        while (tAttributes.getLength() > 0) {
            pElement.removeAttributeNode((Attr)tAttributes.item(0));
        }
    }

    /**
     * Removes all child nodes and all attributes of the element.
     */
    public static void removeChildrenAndAttributes(Element pElement) {
        removeChildren(pElement);
        removeAttributes(pElement);
    }
}
