/*
 * Generic packet extension that hands back a caller-supplied element name, namespace and prebuilt
 * XML unchanged, with an optional integer state.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.PacketExtension;

public class XdjaPakExtension implements PacketExtension {
	private String elementname = ""; // 扩展协议的名字
	private String namespace = ""; // 扩展协议的命名空间
	private String xml = ""; // 扩展协议的xml内容
	private int state; // 扩展协议用来标示state的字段（最好用在系统投点要回执的扩展上）

	public XdjaPakExtension (String elementname, String namespace, String xml) {
		this.elementname = elementname;
		this.namespace = namespace;
		this.xml = xml;
	}

	/**
	 * When the three-argument constructor is used, state keeps its default of 0.
	 */
	public XdjaPakExtension (String elementname, String namespace, String xml, int state) {
		this.elementname = elementname;
		this.namespace = namespace;
		this.xml = xml;
		this.state = state;
	}
	
	@Override
	public String getElementName() {
		return elementname;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toXML() {
		return xml;
	}
}
