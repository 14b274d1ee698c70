package com.brataza.impl.com.fepush;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Turns the XML text of a front-end push message into a DOM document.
 */
class MessageHelper {

    private MessageHelper() {
    }

    /**
     * Parses the message text; a fresh parser is used for every call, so any thread may call it.
     * A document type declaration is refused, so no entity of the message is resolved or expanded.
     *
     * @throws SAXException if the text is no well-formed XML, declares a document type, or no
     *         parser can be made
     */
    static Document getMsgDocument(String xmlMessage) throws SAXException, IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlMessage)));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
