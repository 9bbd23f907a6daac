/*
 * Lets a handler attach itself to the web view, which keeps only one.
 */
package com.ralvalor.jxclient.hybird;

public interface IHybirdWebView {
     void registerHandler(IHybirdViewHandler iHybirdViewHandler);
}
