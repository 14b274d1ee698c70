/*
 * Builds enumeration entries from the child elements of a configuration element. Each child
 * becomes a ReferencedEnumerationElement when it contains reference elements, otherwise an
 * ExpirationEnumerationElement or a plain EnumerationElement depending on whether the root's type
 * attribute is "expirationenumeration". Children are visited from last to first, so the returned
 * Vector holds entries in reverse document order; a child that fails to parse is logged and
 * skipped. A null root yields an empty LinkedList.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.extensions.gui.utils.GlobalXmlParameter;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EnumerationCSValuesConfiguration {

	private static Logger logger = Logger.getLogger(EnumerationCSValuesConfiguration.class.getName());

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static synchronized Collection parseElements(Element rootElement) {

		// With a null root the flag stays false and no child list is built.
		final boolean expirationEnumeration = rootElement != null && rootElement.getAttribute("type").equals("expirationenumeration");

		final NodeList nlElements = (rootElement != null ? rootElement.getChildNodes() : null);

		if (nlElements != null) {
			final Vector elemns = new Vector(nlElements.getLength());
			for (int i = nlElements.getLength() - 1; i > -1; --i) {
				try {
					final Node elementNode;

					if ((elementNode = nlElements.item(i)) instanceof Element) {

						final Element element = (Element) elementNode;
						String labelAsString = element.getAttribute("Name");
						labelAsString = (labelAsString == null ? "" : labelAsString);
						// A missing or non-numeric Index makes parseInt throw, which drops only
						// this child.
						final int index = Integer.parseInt(element.getAttribute("Index"));
						final String visible = element.getAttribute("Visible");
						// DOM returns an empty string for a missing attribute, so an entry is
						// visible only when Visible reads "yes" in any case.
						final boolean isVisible = (visible == null ? true : visible.equalsIgnoreCase("yes"));

						if (labelAsString != null) {

							// Matches reference elements at any depth below the entry.
							final NodeList list = element.getElementsByTagName("reference");

							boolean expires = false;
							if (expirationEnumeration) {
								final String expiringAsString = element.getAttribute("Expires");
								// Boolean.valueOf is true only for "true" ignoring case, so a
								// missing Expires means false.
								expires = (expiringAsString != null ? Boolean.valueOf(expiringAsString).booleanValue() : false);
							}

							final int size = list.getLength();

							if (size > 0) {
								final Hashtable refTable = new Hashtable(size);
								String valueAsString = null;
								for (int r = 0; r < size; r++) {
									final Node node = list.item(r);
									if (node instanceof Element) {
										final Element refElement = (Element) node;

										final String id = refElement.getAttribute("id");
										final Node child = refElement.getFirstChild();

										if (child != null) {
											final String elementValue = child.getNodeValue();

											if (elementValue != null) {
												// Only the first reference supplies the entry value,
												// and only if its first child has a node value;
												// every reference with text is also stored under its
												// id.
												if (r == 0) {
													valueAsString = elementValue;
												}
												refTable.put(id, elementValue);
											}
										}
									}
								}
								elemns.add(new ReferencedEnumerationElement(labelAsString, refTable, valueAsString, index, isVisible, expires));
							} else {
								final Node node = element.getFirstChild();
								String valueAsString = null;
								if (node != null && node.getNodeValue() != null) {
									// Entry text is resolved through GlobalXmlParameter; an entry
									// without a child gets an empty string.
									valueAsString = GlobalXmlParameter.getValue(node.getNodeValue());
								} else {
									valueAsString = "";
								}

								String shortLocalized = element.getAttribute("Short");

								// Special handling: If an empty short localized
								// string is passed, use null.
								if (shortLocalized == null || shortLocalized.length() == 0) {
									shortLocalized = null;
								}

								if (expirationEnumeration) {
									elemns.add(new ExpirationEnumerationElement(labelAsString, valueAsString, shortLocalized, index, isVisible, expires));
								} else {
									// The Name attribute is passed as the element's value and the
									// resolved text as its localized label.
									elemns.add(new EnumerationElement(labelAsString, valueAsString, shortLocalized, index, isVisible));
								}
							}
						}
					}
				} catch (Exception e) {
					logger.log(1, e);
					e.printStackTrace();
				}
			}
			return elemns;
		}
		return new LinkedList();
	}

}
