/*
 * Reads the server address, port, timeout and token-invalid broadcast action from the asset file
 * xmppconfig.properties; LoginTask builds one each time it must announce an invalid ticket.
 */
package com.ralvalor.xmppservice;

import android.content.Context;

import com.ralvalor.commonutils.AssetsProperties;

public class XmppConfig extends AssetsProperties {

	@AssetsProperties.Property("kakaip")
	String kakaipStr;

	@AssetsProperties.Property
	int timeout;

	@AssetsProperties.Property("kakaport")
	int kakaportInt;

	@AssetsProperties.Property("tokenInvalidAction")
	String tokenInvalidAction;

	public XmppConfig(Context context) {
		super(context, "xmppconfig.properties");
	}

}
