/*
 * Part of the replacement XMPP server (stand-in for the chat server the app talks to). What the chat
 * server needs from the sign-in stand-in and the seed data of the HTTP replacement servers: who a
 * login ticket belongs to, which users exist, the seeded groups and where the file agent listens.
 */
package com.ralvalor.servers.xmpp;

import java.util.List;

public interface Directory {

    /** A group of the seed data. */
    class Group {
        public final String id;
        public final String name;
        public final String owner;
        public final List<String> members;

        public Group(String id, String name, String owner, List<String> members) {
            this.id = id;
            this.name = name;
            this.owner = owner;
            this.members = members;
        }
    }

    /** The user the sign-in ticket was issued to, or null when the ticket is unknown or expired. */
    String ticketUser(String ticket);

    boolean hasUser(String userId);

    /** The user's display name, or null. */
    String userName(String userId);

    List<Group> groups();

    /** Base URL of the file agent, e.g. http://127.0.0.1:8082 (no trailing slash). */
    String fileAgentUrl();
}
