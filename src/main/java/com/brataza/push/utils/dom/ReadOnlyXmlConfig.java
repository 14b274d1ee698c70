/*
 * Loads an XML document through DomHelper, from a stream or from a class-loader resource, and then
 * walks it to splice in the content of IncludeConfig elements. Lookups take dotted paths such as
 * Server[Name=main].Port, resolved from a root element. Typed getters read attribute or element
 * text and return the caller's default when the text is missing or does not parse.
 * Sub-configurations share the same Document object but have their own root and a parent link.
 * getRoot falls back to the document element while no root is set.
 */
package com.brataza.push.utils.dom;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * base class that provides read-only access to an xml config file.
 */
public class ReadOnlyXmlConfig {
    /**
     * String constant containing the "Id" string. 
     * This is often used as name of an Attribute.
     */
    public static final String ID = "Id";

    /**
     * String constant containing the "Name" string. 
     * This is often used as name of an Attribute.
     */
    public static final String NAME = "Name";

    /**
     * Order matters: getPath writes only the first of these that an element has, so Id wins over
     * Name.
     */
    protected static final String[] IMPORTANT_ATTRIBUTES = { ID, NAME };
    protected Document document;
    /**
     * Null means the document element is the root; it is set by setRoot or getSubConfiguration.
     */
    Element rootElement;
    /**
     * Set only by the protected constructor or getSubConfiguration; the lookups shown here never
     * read it.
     */
    ReadOnlyXmlConfig parent = null;

    /**
     * Leaves document null, so the caller must assign it before any lookup, since getRoot
     * dereferences it.
     */
    protected ReadOnlyXmlConfig(ReadOnlyXmlConfig parent) {
        this.parent = parent;
    }

    /**
     * getSubConfiguration creates instances reflectively through the no-argument constructor, so
     * subclasses need an accessible one too.
     */
    public ReadOnlyXmlConfig() {
        super();
    }

    public ReadOnlyXmlConfig(InputStream inputStream) throws Exception {
        document = DomHelper.readFromStream(inputStream);
        // No loader is given here, so resources named by IncludeConfig elements are loaded through
        // the system class loader.
        checkLoad(document, ClassLoader.getSystemClassLoader());
    }
    /**
     * create a new ReadOnlyXmlConfig by loading the given resource.
     * @param resourceName the name of the resource to load.
     */
    public ReadOnlyXmlConfig(String resourceName, ClassLoader loader)
        throws ParserConfigurationException, SAXException, IOException {
        document = DomHelper.readFromResource(resourceName, loader);
        checkLoad(document, loader);
    }

    protected void checkLoad(Node node, ClassLoader loader) {
        NodeList nl = node.getChildNodes();

        // Walks the children from the end so that replacing an include element at index i only
        // shifts nodes that were already visited.
        for (int i = nl.getLength(); --i>=0;) {
            Node child = nl.item(i);

            if (child instanceof Element) {
                // The IncludeConfig attribute names the resource and Path selects an element in
                // it. Building the nested config runs its own checkLoad, so includes inside the
                // included file are resolved before copying.
                if ("IncludeConfig".equals(child.getNodeName())) {
                    try {
                        Element tElement = (Element)child;
                        ReadOnlyXmlConfig tXmlConfig = new ReadOnlyXmlConfig(tElement.getAttribute("IncludeConfig"), loader);
                        tElement = tXmlConfig.getElement(tElement.getAttribute("Path"));
                        DomHelper.copyData(tElement, node, null, child);
                        DomHelper.removeFromParent(child);
                    }
                    catch (Exception e) {
                        // A failed include is only printed; the IncludeConfig element stays in the
                        // tree and loading goes on with the earlier siblings.
                        e.printStackTrace();
                    }

                } else {
                    // Recursion happens only into ordinary elements, so every level of the tree is
                    // searched for includes.
                    checkLoad(child, loader);
                }
            }
        }
    }

    /**
     * set the root for this ReadOnlyXmlConfig.
     * @param pRoot the path to the root (@see #getRoot()).
     */
    public Element setRoot(String pRoot) {
        // The path is resolved from the current root, so repeated calls move relative to each
        // other. A path that is not found stores null, which makes getRoot fall back to the
        // document element.
        rootElement =  findElement(pRoot);
        return rootElement;
    }
    /**
     * get the current root element for this ReadOnlyXmlConfig.
     */
    public Element getRoot() {
        return rootElement == null?getDocument().getDocumentElement():rootElement;
    }
    public ReadOnlyXmlConfig getSubConfiguration(String pPath) {
        // If the path is not found, the sub-configuration gets a null root and so behaves like the
        // whole document.
        return getSubConfiguration(findElement(pPath));
    }
    public final ReadOnlyXmlConfig getSubConfiguration(Element pRoot) {
        try {
            // Uses the runtime class so a subclass gets a subclass instance. The Document is
            // shared rather than re-read, and null is returned if instantiation fails.
            ReadOnlyXmlConfig tXmlConfig = (ReadOnlyXmlConfig)getClass().newInstance();
            tXmlConfig.parent = this;
            tXmlConfig.document = document;
            tXmlConfig.rootElement = pRoot;
            return tXmlConfig;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public ReadOnlyXmlConfig getParent() {
        return parent;
    }
    public Document getDocument() {
        return document;
    }
    protected Element findElement(Element pParent, String pPath) {
        // counting the bracket and quote levels we need
        // to find the first dot in the expression that is
        // not inside of a quoted string nor inside of an
        // XPATH expression [xpath]
        int tBracketLevel = 0;
        // Trace for "Server[Name=main].Port": '[' raises the bracket level, so nothing but ']' is
        // looked at until it closes. The following '.' breaks, giving tChild "Port" and pPath
        // "Server[Name=main]".
        int tQuoteLevel = 0;
        String tChild=null;
        int tDotPos=0;
        // Paths without any dot skip the scan entirely and are treated as a single segment.
        if (pPath.indexOf('.')>=0) {
            tDotPos=0;
            while (tDotPos<pPath.length()) {
                char tC = pPath.charAt(tDotPos);
                if (tQuoteLevel>0) {
                    if (tC=='"') {
                        --tQuoteLevel;
                    }
                }
                else if (tBracketLevel>0) {
                    if (tC==']') {
                        --tBracketLevel;
                    }
                }
                else if (tC=='.') {
                    break;
                } else if (tC=='"'){
                    ++tQuoteLevel;
                } else if (tC=='['){
                    ++tBracketLevel;
                }
                ++tDotPos;
            }

            // If only quoted or bracketed dots were found, the whole path stays one segment and
            // tChild remains null.
            if (tDotPos<pPath.length()) {
                tChild = pPath.substring(tDotPos+1);
                pPath = pPath.substring(0, tDotPos);
            }
        }

        // does the expression end with [something]?
        String tXPathAttribute = null;
        String tXPathValue = null;
        if (pPath.endsWith("]")) {
            // Takes the first '[' in the segment, so "Server[Name=main]" becomes name "Server"
            // with filter "Name=main".
            tDotPos = pPath.indexOf('[');
            if (tDotPos>-1) {
                String tXPath = pPath.substring(tDotPos+1, pPath.length()-1);
                int tEqualsPos = tXPath.indexOf('=');
                if (tEqualsPos>=0) {
                     tXPathValue = tXPath.substring(tEqualsPos+1);
                     tXPathAttribute = tXPath.substring(0,tEqualsPos);
                }
                else {
                    // A bare filter such as "Server[main]" is matched against the Id attribute.
                    tXPathValue = tXPath;
                    tXPathAttribute = ID;
                }
                pPath = pPath.substring(0, tDotPos);
            }
        }

        Element[] tList = DomHelper.getElements(pParent, pPath);
        if (tList.length>0) {
            // With no filter, the first candidate is taken and the rest of the path is resolved
            // only under it; there is no backtracking to later siblings.
            if (tXPathAttribute==null) {
                if (tList.length>0) {
                    return tChild==null?tList[0]:findElement(tList[0], tChild);
                }
            }
            // we have to check for the existence of the addressed attribute
            // not only for the given value.
            for (int i=0; i<tList.length; i++) {
                // The attribute must be present and equal to the value. The first match wins, and
                // if the rest of the path fails under it, null comes back without trying further
                // matches.
                if (tList[i].getAttributeNode(tXPathAttribute)!=null) {
                    if (tXPathValue==null || tXPathValue.equals(tList[i].getAttribute(tXPathAttribute))) {
                        return tChild==null?tList[i]:findElement(tList[i], tChild);
                    }
                }
            }
        }
        // Reached when no element has the segment name or none passes the filter.
        return null;
    }

    protected Element findElement(String pPath) {
        return findElement(getRoot(), pPath);
    }
    public Element getElement(Element pParent, String pPath) {
        // Passes pPath straight to DomHelper, so the dot and bracket syntax of findElement does
        // not apply here.
        return DomHelper.getElement(pParent, pPath);
    }
    public Element getElement(String pPath) {
        // Unlike the two-argument overload, this resolves the full path syntax from the current
        // root.
        return findElement(pPath);
    }
    public Element[] getElements(String pPath) {
        // Splits at the last dot, e.g. "A.B.Item" finds "A.B" and returns its children named
        // "Item". A path with no dot yields an empty array.
        int tPos = pPath.lastIndexOf('.');
        if (tPos>-1) {
            String tNodeName = pPath.substring(tPos+1);
            pPath = pPath.substring(0, tPos);
            Element tElement = findElement(pPath);
            if (tElement!=null) {
                return DomHelper.getElements(tElement, tNodeName);
            }
        }
        // Callers always get an array, never null.
        return new Element[] {};
    }
    public Element getElementWithAttribute(Element pParent, String pPath, String pAttribute, String pValue) {
        return DomHelper.getElementWithAttribute(pParent, pPath, pAttribute, pValue);
    }
    protected int getValue(String pValue, int pDefaultValue) {
        try {
            // A null or non-numeric string makes parseInt throw, which maps to the default; the
            // long and double overloads work the same way.
            return Integer.parseInt(pValue);
        }
        catch (Exception e) {}
        return pDefaultValue;
    }
    protected long getValue(String pValue, long pDefaultValue) {
        try {
            return Long.parseLong(pValue);
        }
        catch (Exception e) {}
        return pDefaultValue;
    }
    protected double getValue(String pValue, double pDefaultValue) {
        try {
            return Double.parseDouble(pValue);
        }
        catch (Exception e) {}
        return pDefaultValue;
    }
    protected Color getValue(String pValue, Color pDefaultValue) {
        try {
            // Color.decode accepts decimal, "#"/"0x" hex and leading-zero octal, e.g. "#FF0000"
            // gives red.
            return Color.decode(pValue);
        }
        catch (Exception e) {}
        return pDefaultValue;
    }
    protected boolean getValue(String pValue, boolean pDefaultValue) {
        try {
            // Compares case-insensitively, so "TRUE" and "false" both work. Any other text, or
            // null (the exception is caught), gives the default.
            if (pValue.toLowerCase().equals("True".toLowerCase())) {
                return true;
            }
            else if (pValue.toLowerCase().equals("False".toLowerCase())) {
                return false;
            }
        }
        catch (Exception e) {}
        return pDefaultValue;
    }
    public String getAttribute(Element pElement, String pAttName, String pDefaultValue) {
        try {
            // getAttributeNode tells an absent attribute from an empty one, so an empty attribute
            // returns "" instead of the default.
            Attr tAttr = pElement.getAttributeNode(pAttName);
            if (tAttr==null) {
                return pDefaultValue;
            }
            return tAttr.getValue();
        }
        catch (Exception e) {}
        // Reached when the call throws, for example on a null element, so a path that was not
        // found still yields the default.
        return pDefaultValue;
   }
    public int getAttribute(Element pElement, String pAttName, int pDefaultValue) {
        // The (String) cast selects the String overload; an absent attribute gives null, which
        // getValue turns into the default.
        return getValue(getAttribute(pElement, pAttName, (String)null), pDefaultValue);
    }
    public long getAttribute(Element pElement, String pAttName, long pDefaultValue) {
        return getValue(getAttribute(pElement, pAttName, (String)null), pDefaultValue);
    }
    public double getAttribute(Element pElement, String pAttName, double pDefaultValue) {
        return getValue(getAttribute(pElement, pAttName, (String)null), pDefaultValue);
    }
    public Color getAttribute(Element pElement, String pAttName, Color pDefaultValue) {
        return getValue(getAttribute(pElement, pAttName, (String)null), pDefaultValue);
    }
    public boolean getAttribute(Element pElement, String pAttName, boolean pDefaultValue) {
        return getValue(getAttribute(pElement, pAttName, (String)null), pDefaultValue);
    }
    public String getAttribute(String pElement, String pAttName, String pDefaultValue) {
        // The element path is resolved from the root; if it is not found, the null element leads
        // to the default value.
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
   }
    public int getAttribute(String pElement, String pAttName, int pDefaultValue) {
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
    }
    public long getAttribute(String pElement, String pAttName, long pDefaultValue) {
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
    }
    public double getAttribute(String pElement, String pAttName, double pDefaultValue) {
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
    }
    public Color getAttribute(String pElement, String pAttName, Color pDefaultValue) {
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
    }
    public boolean getAttribute(String pElement, String pAttName, boolean pDefaultValue) {
        return getAttribute(findElement(getRoot(), pElement), pAttName, pDefaultValue);
    }

    public String getElementValue(Element pElement, String pDefaultValue) {
        String tValue = DomHelper.getElementValue(pElement);
        // Null from DomHelper means no value; it becomes the default, and the typed overloads
        // below then parse the result.
        return tValue==null?pDefaultValue:tValue;
    }
    public int getElementValue(Element pElement, int pDefaultValue) {
        return getValue(getElementValue(pElement, (String)null), pDefaultValue);
    }
    public long getElementValue(Element pElement, long pDefaultValue) {
        return getValue(getElementValue(pElement, (String)null), pDefaultValue);
    }
    public double getElementValue(Element pElement, double pDefaultValue) {
        return getValue(getElementValue(pElement, (String)null), pDefaultValue);
    }
    public Color getElementValue(Element pElement, Color pDefaultValue) {
        return getValue(getElementValue(pElement, (String)null), pDefaultValue);
    }
    public boolean getElementValue(Element pElement, boolean pDefaultValue) {
        return getValue(getElementValue(pElement, (String)null), pDefaultValue);
    }
    /**
     * returns a path to the given Element.
     * for each element the path contains the first of the
     * important attributes (Id, Name) that is present.
     * @param pElement an element of the DOM-tree.
     */
    protected String getPath(Element pElement) {
        LinkedList tList = new LinkedList();
        Element tElement = pElement;

        // pElement must be the root or lie beneath it, since the loop stops only on reaching the
        // root object.
        while (tElement != getRoot()) {
            tList.addFirst(tElement);
            tElement = (Element)tElement.getParentNode();
        }

        tElement = getRoot();
        StringBuffer sb = new StringBuffer(tElement.getNodeName());

        Iterator tIterator = tList.iterator();

        while (tIterator.hasNext()) {
            tElement = (Element)tIterator.next();
            sb.append('.').append(tElement.getNodeName());
            for (int i=0; i<IMPORTANT_ATTRIBUTES.length; i++) {
                if (tElement.getAttributeNode(IMPORTANT_ATTRIBUTES[i])!=null) {
                    // Adds the first important attribute, e.g. "Config.Server[Name,main].Port".
                    sb.append('[').append(IMPORTANT_ATTRIBUTES[i]).append(',').append(tElement.getAttribute(IMPORTANT_ATTRIBUTES[i])).append(']');
                    break;
                }
            }
        }
        String tPath = sb.toString();
        sb = null;
        return tPath;
    }
    public String toString() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Serializes only the current root subtree, and the bytes are decoded with the
            // platform default charset. Errors return their message instead of throwing.
            DomHelper.writeToStream(getRoot(), bos, true);
            return new String(bos.toByteArray());
        }
        catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }
}
