/*
 * Stands in for com.extensions.xml.DomHelper, the DOM helper of the outside GUI/XML helper
 * library. It is the same helper as the program's own com.brataza.push.utils.dom.DomHelper, so
 * it takes all its static members from there.
 */
package com.extensions.xml;

/**
 * Static helpers to read, build, query and write DOM trees; see the base class.
 */
public class DomHelper extends com.brataza.push.utils.dom.DomHelper {

    protected DomHelper() {
    }
}
