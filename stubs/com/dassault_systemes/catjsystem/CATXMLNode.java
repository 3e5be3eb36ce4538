// Stand-in for the host's XML node, read with the JDK's DOM parser.
package com.dassault_systemes.catjsystem;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.Reader;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Wraps only the parsed document's root element; absent attributes give defaultValue.
 */
public class CATXMLNode {
    private final Element _element;

    private CATXMLNode(Element element) {
        _element = element;
    }

    public static CATXMLNode createNode(Reader reader) throws Exception {
        return new CATXMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(reader)).getDocumentElement());
    }

    public String getAttr(String name, String defaultValue) {
        return _element.hasAttribute(name) ? _element.getAttribute(name) : defaultValue;
    }
}
