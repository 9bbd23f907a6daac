/*
 * Declares one shared constant, the string prefix "wc_".
 */
package xdja.com.simccontentprovider;

public class Constans {
	/**
	 * 心语的前缀
	 */
	public static final String WC_MSG_HEAD = "wc_";
}
