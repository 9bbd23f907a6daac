/*
 * Packet extension that collects UrlExtension entries and writes them as one element whose body is
 * a CDATA section. That section holds a urls list with one url element per entry. Entries are
 * appended in order through addUrl or replaced all at once through setUrls, and toXML walks them
 * in that order.
 */
package com.ralvalor.xmppservice.iq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class UrlTalkExtension implements PacketExtension {
	public static final String KEY_URSL = "key_urls";
	private List<UrlExtension> urls = new ArrayList<UrlExtension>();

	public void addUrl(UrlExtension extension) {
		this.urls.add(extension);
	}

	@Override
	public String getElementName() {
		return "urlns";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:xdja:url";
	}

	public List<UrlExtension> getUrls() {
		return this.urls;
	}

	public void setUrls(List<UrlExtension> urls) {
		this.urls = urls;
	}

	@Override
	public String toXML() {
		StringBuffer buffer = new StringBuffer();
		// A null or empty list yields an empty string, so nothing is written rather than an empty
		// element.
		if ((this.urls == null) || (this.urls.isEmpty()))
			return buffer.toString();
		buffer.append("<").append(getElementName()).append(" xmlns=\"")
				.append(getNamespace()).append("\">");
		// The urls block sits inside CDATA, so a receiver reads it as text to parse separately.
		// The attribute values are still escaped, so a "]]>" in a value becomes "]]&gt;" and
		// cannot end the section early.
		buffer.append("<![CDATA[");
		buffer.append("<").append("urls").append(">");
		Iterator<UrlExtension> iterator = this.urls.iterator();
		// Each pass appends one self-closing url element with four escaped attributes. Once the
		// iterator is exhausted, the loop closes the urls list, the CDATA section and the outer
		// element, then breaks.
		while (true) {
			if (!iterator.hasNext()) {
				buffer.append("</").append("urls").append(">");
				buffer.append("]]>");
				buffer.append("</").append(getElementName()).append(">");
				break;
			}
			UrlExtension extension = iterator.next();
			buffer.append("<url value=\"").append(StringUtils.escapeForXML(extension.getUrl()))
					.append("\"").append(" title=\"").append(StringUtils.escapeForXML(extension.getTitle()))
					.append("\"").append(" intro=\"").append(StringUtils.escapeForXML(extension.getIntro()))
					.append("\"").append(" miniMap=\"").append(StringUtils.escapeForXML(extension.getMiniMap())).append("\"/>");
		}
		return buffer.toString();
	}
}
