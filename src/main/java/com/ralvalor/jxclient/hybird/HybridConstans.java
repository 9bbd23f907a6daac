/*
 * Event name used both to subscribe to the resume event and to fire it.
 */
package com.ralvalor.jxclient.hybird;

public class HybridConstans {
    public static class Event {
        public static final String ONRESUME = "onResume";
    }
}
