/*
 * Loads a list of strings under the property key "array" from the asset file
 * xmpplistenerlist.properties through AssetsProperties.
 */
package com.ralvalor.xmppservice;

import android.content.Context;

import com.ralvalor.commonutils.AssetsProperties;

import java.util.ArrayList;

public class ListenerListConfig extends AssetsProperties {
	
	@AssetsProperties.Property("array")
	public ArrayList<String> arrayList;

	public ListenerListConfig(Context context) {
		super(context, "xmpplistenerlist.properties");
	}

}
