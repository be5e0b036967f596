/*
 * Stand-in for the bank-gateway host's JDomUtils: builds, serialises and parses XML with JDOM2.
 */
package kd.ebg.egf.common.utils.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    public static void addChild(Element parent, Element child) {
        parent.addContent(child);
    }

    public static void addChild(Element parent, String name, String text) {
        Element child = new Element(name);
        if (text != null) {
            child.setText(text);
        }
        parent.addContent(child);
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }

    public static String getChildTextTrim(Element parent, String name) {
        return parent.getChildTextTrim(name);
    }

    /** The element alone, as written, with no XML declaration and no added white space. */
    public static String element2StringPlain(Element element, String charset) {
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(element);
    }

    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new ByteArrayInputStream(xml.getBytes(charset))).getRootElement();
        } catch (JDOMException | IOException e) {
            throw EBExceiptionUtil.serviceException("XML解析失败：" + e.getMessage(), e);
        }
    }
}
