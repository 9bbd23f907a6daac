/*
 * Stands in for the Message of the vendor's Smack fork ("asmack_xdja"), own code. It shadows
 * Smack 3.2.1's Message (target/classes comes first on the class path): the fork's Message.Type
 * adds receipt, opened, gm_receipt and destory beside the standard types, which the app uses in
 * switch statements. It keeps what Smack's PacketParserUtils, Chat, ChatManager and the message
 * filters call on Message, so Smack parses every type, the added ones included.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

public class Message extends Packet {

	public enum Type {
		normal, chat, groupchat, headline, error,
		/** delivery receipt: body 1 server got it, 2 peer got it, 4/5 acknowledgements */
		receipt,
		/** the peer opened (read) the message */
		opened,
		/** group message receipt */
		gm_receipt,
		/** the peer destroyed a burn-after-reading message */
		destory;

		/** An unknown or missing type reads as normal, as in Smack. */
		public static Type fromString(String name) {
			try {
				return valueOf(name);
			} catch (Exception e) {
				return normal;
			}
		}
	}

	/** A body in one language; PacketParserUtils adds one per body element. */
	public static class Body {
		private final String language;
		private final String message;

		Body(String language, String message) {
			this.language = language;
			this.message = message;
		}

		public String getLanguage() {
			return language;
		}

		public String getMessage() {
			return message;
		}
	}

	/** A subject in one language. */
	public static class Subject {
		private final String language;
		private final String subject;

		Subject(String language, String subject) {
			this.language = language;
			this.subject = subject;
		}

		public String getLanguage() {
			return language;
		}

		public String getSubject() {
			return subject;
		}
	}

	private Type type = Type.normal;
	private String thread;
	private String language;
	private Body body;
	private Subject subject;

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		setType(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type cannot be null.");
		}
		this.type = type;
	}

	public String getBody() {
		return body == null ? null : body.getMessage();
	}

	/** The app sends one body; any language returns it. */
	public String getBody(String language) {
		return getBody();
	}

	public void setBody(String body) {
		this.body = body == null ? null : new Body(null, body);
	}

	public Body addBody(String language, String body) {
		this.body = new Body(language, body);
		return this.body;
	}

	public String getSubject() {
		return subject == null ? null : subject.getSubject();
	}

	public String getSubject(String language) {
		return getSubject();
	}

	public void setSubject(String subject) {
		this.subject = subject == null ? null : new Subject(null, subject);
	}

	public Subject addSubject(String language, String subject) {
		this.subject = new Subject(language, subject);
		return this.subject;
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		if (language != null) {
			buf.append(" xml:lang=\"").append(language).append('"');
		}
		if (getPacketID() != null) {
			buf.append(" id=\"").append(getPacketID()).append('"');
		}
		if (getTo() != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append('"');
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append('"');
		}
		if (type != Type.normal) {
			buf.append(" type=\"").append(type).append('"');
		}
		buf.append('>');
		if (subject != null) {
			buf.append("<subject>").append(StringUtils.escapeForXML(subject.getSubject())).append("</subject>");
		}
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body.getMessage())).append("</body>");
		}
		if (thread != null) {
			buf.append("<thread>").append(thread).append("</thread>");
		}
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append(getExtensionsXML());
		return buf.append("</message>").toString();
	}
}
