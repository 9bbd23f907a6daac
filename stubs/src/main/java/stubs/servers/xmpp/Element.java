/*
 * Part of the replacement XMPP and push servers (stand-ins for the chat server and the push server
 * the app talks to). One XML element of a stanza, read from the stream with the XML pull parser that
 * Smack 3.2.1 ships, and written back with the namespaces it came with, so that a relayed message
 * keeps every extension the sender put in it.
 */
package stubs.servers.xmpp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class Element {

    public final String name;
    public String ns;
    public final Map<String, String> attrs = new LinkedHashMap<String, String>();
    /** Child elements and text, in document order. */
    public final List<Object> content = new ArrayList<Object>();

    public Element(String name, String ns) {
        this.name = name;
        this.ns = ns;
    }

    /** Reads the element the parser stands on (a START_TAG) through its end tag. */
    public static Element parse(XmlPullParser parser) throws Exception {
        Element e = new Element(parser.getName(), parser.getNamespace());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String prefix = parser.getAttributePrefix(i);
            String key = prefix == null || prefix.length() == 0 ? parser.getAttributeName(i)
                    : prefix + ":" + parser.getAttributeName(i);
            e.attrs.put(key, parser.getAttributeValue(i));
        }
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                e.content.add(parse(parser));
            } else if (event == XmlPullParser.TEXT) {
                e.content.add(parser.getText());
            } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                return e;
            }
        }
    }

    public String attr(String key) {
        return attrs.get(key);
    }

    public Element attr(String key, String value) {
        if (value == null) {
            attrs.remove(key);
        } else {
            attrs.put(key, value);
        }
        return this;
    }

    public Element child(String childName) {
        for (Object o : content) {
            if (o instanceof Element && ((Element) o).name.equals(childName)) {
                return (Element) o;
            }
        }
        return null;
    }

    /** The first child with this name and namespace. */
    public Element child(String childName, String childNs) {
        for (Element e : children()) {
            if (e.name.equals(childName) && childNs.equals(e.ns)) {
                return e;
            }
        }
        return null;
    }

    public List<Element> children() {
        List<Element> list = new ArrayList<Element>();
        for (Object o : content) {
            if (o instanceof Element) {
                list.add((Element) o);
            }
        }
        return list;
    }

    /** The first child element of any name: the query of an IQ. */
    public Element firstChild() {
        List<Element> list = children();
        return list.isEmpty() ? null : list.get(0);
    }

    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Object o : content) {
            if (o instanceof String) {
                sb.append((String) o);
            }
        }
        return sb.toString().trim();
    }

    /** Text of the first child of that name, or null. */
    public String childText(String childName) {
        Element c = child(childName);
        return c == null ? null : c.text();
    }

    public Element add(Element child) {
        content.add(child);
        return child;
    }

    /** Adds a child element holding only text. */
    public Element add(String childName, String text) {
        Element c = new Element(childName, null);
        if (text != null) {
            c.content.add(text);
        }
        return add(c);
    }

    public void remove(Element child) {
        content.remove(child);
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        write(sb, "jabber:client");
        return sb.toString();
    }

    private void write(StringBuilder sb, String parentNs) {
        sb.append('<').append(name);
        if (ns != null && ns.length() > 0 && !ns.equals(parentNs)) {
            sb.append(" xmlns=\"").append(escape(ns)).append('"');
        }
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (content.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        String inner = ns == null || ns.length() == 0 ? parentNs : ns;
        for (Object o : content) {
            if (o instanceof Element) {
                ((Element) o).write(sb, inner);
            } else {
                sb.append(escape((String) o));
            }
        }
        sb.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
