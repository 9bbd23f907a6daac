package com.ralvalor.jxclient.common;

/** Intent extra keys screens share. */
public class CommonValues {
    public static final String COMMON_VALUE = "common_value";
    public static final String COMMON_EXTRAS = "common_extras";
}
