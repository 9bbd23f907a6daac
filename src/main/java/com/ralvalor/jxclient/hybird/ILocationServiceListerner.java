/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.ralvalor.jxclient.hybird;

public class ILocationServiceListerner {

}
