/*
 * Parses record text into DOM documents, normalizes stored text, writes an element back to text
 * and splits tagged ids. parseFragments builds on parseDocument, which builds on
 * newDocumentBuilder. Each step turns a failure into null instead of throwing.
 */
package xmlutil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

import android.util.Base64;

/**
 * XML helpers for the profile and history records kept in the shared store. A record holds
 * elements one after another with no root and no declaration.
 */
public final class XmlUtils {

    /** Root that parseFragments puts around the elements of a record. */
    private static final String FRAGMENTS_ROOT = "fragments";

    private XmlUtils() {
    }

    /** A namespace-unaware builder; null when the platform gives none. */
    public static DocumentBuilder newDocumentBuilder() {
        try {
            // A fresh factory and builder are made on every call, so no parser state is shared
            // between callers.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (Exception e) {
            return null;
        }
    }

    /** The document the text holds; null when it is null or not well-formed. */
    public static Document parseDocument(String xml) {
        DocumentBuilder b = newDocumentBuilder();
        if (xml == null || b == null) {
            return null;
        }
        try {
            // Any parse or read error, not only malformed markup, is caught here and reported as
            // null.
            return b.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses elements that follow one another under one added root (the document's first child).
     * The "id" attribute of each of those elements is declared an ID, so getElementById finds
     * them. Null when the text is null or not well-formed.
     */
    public static Document parseFragments(String xml) {
        // The text is wrapped in the root before parsing, so a record holding several top-level
        // elements is still one document: "<a id="1"/><b/>" becomes "<fragments><a
        // id="1"/><b/></fragments>".
        Document d = xml == null ? null : parseDocument("<" + FRAGMENTS_ROOT + ">" + xml + "</" + FRAGMENTS_ROOT + ">");
        if (d == null) {
            return null;
        }
        // The first child is the added root, because the wrapped text starts with it. Only that
        // root's direct children get their id attribute marked, so a nested element with an id is
        // not found by getElementById.
        NodeList children = d.getFirstChild().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n instanceof Element && ((Element) n).hasAttribute("id")) {
                ((Element) n).setIdAttribute("id", true);
            }
        }
        return d;
    }

    /** The text without XML declarations and without blanks between tags. Null stays null. */
    public static String normalizeXml(String xml) {
        if (xml == null) {
            return null;
        }
        // The first pattern drops every declaration wherever it appears. The second removes
        // whitespace between a closing and an opening bracket, so "<a>\n  <b/></a>" becomes
        // "<a><b/></a>", and a text node made only of blanks disappears as well.
        return xml.replaceAll("<\\?xml[^>]*\\?>", "").replaceAll(">\\s+<", "><").trim();
    }

    /** The element and its content as text, without an XML declaration; null when it cannot be written. */
    public static String toXmlString(Element element) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(element), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splits an id tagged as "base64(userId):id" (ProfileStore.tagWithUserId) into the user id
     * and the id. An id with no tag gives an empty user id.
     */
    public static String[] splitTaggedId(String taggedId) {
        // Only the first colon splits, so later colons stay in the id part. The decoded user id
        // bytes become text in the platform's default charset.
        int colon = taggedId.indexOf(':');
        if (colon < 0) {
            return new String[] { "", taggedId };
        }
        String userId = new String(Base64.decode(taggedId.substring(0, colon), Base64.NO_WRAP));
        return new String[] { userId, taggedId.substring(colon + 1) };
    }
}
