/*
 * Stands in for com.extensions.xml.DomConfigurationInterface of the outside GUI/XML helper
 * library: an object that writes its configuration to a DOM element and reads it back.
 */
package com.extensions.xml;

import org.w3c.dom.Element;

/**
 * An object whose configuration is kept in DOM elements.
 */
public interface DomConfigurationInterface {

    /**
     * Reads the configuration from the element; version tells the kind or version of it.
     */
    void read(Element element, int version);

    /**
     * Writes the configuration below or into the parent element and returns the element written.
     */
    Element write(Element parent, int version);
}
