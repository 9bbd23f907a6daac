package com.test.gr.hybird;

import android.content.Context;

import com.google.gson.Gson;
import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The page-to-native channel. The page calls native code with
 * prompt("hybird:" + JSON.stringify({method, param, success, error})); each method name is bound
 * to a handler class, a new instance of which handles each call.
 */
public class WebUtil {
	public static final String PROMPT_PREFIX = "hybird:";

	private static final Map<String, Class<? extends IHandler>> HANDLERS = new HashMap<String, Class<? extends IHandler>>();

	public static void registHandler(String method, Class<? extends IHandler> handler) {
		HANDLERS.put(method, handler);
	}

	/**
	 * Hands a prompt message to the handler of its method. False when the message is no call,
	 * so that the prompt shows as a dialog.
	 */
	public static boolean callNative(Context context, String message) {
		if (message == null || !message.startsWith(PROMPT_PREFIX)) {
			return false;
		}
		CallBean bean = new Gson().fromJson(message.substring(PROMPT_PREFIX.length()), CallBean.class);
		Class<? extends IHandler> type = HANDLERS.get(bean.getMethod());
		try {
			if (type == null) {
				throw new IllegalArgumentException("no handler for " + bean.getMethod());
			}
			type.newInstance().handle(context, bean);
		} catch (Exception e) {
			((IWebView) context).callJs(CallBackBean.createError(-1, String.valueOf(e.getMessage()), bean.getError()));
		}
		return true;
	}
}
