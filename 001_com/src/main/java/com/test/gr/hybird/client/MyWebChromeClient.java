package com.test.gr.hybird.client;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.test.gr.hybird.WebUtil;

/**
 * Shows the page's alert, confirm and prompt as native dialogs. A prompt that carries a call to
 * native code (WebUtil.PROMPT_PREFIX) goes to its handler instead; the page's host is the view's
 * context.
 */
public class MyWebChromeClient extends WebChromeClient {

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(view.getContext())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new MyWebChromeClient$1(this))
				.setOnKeyListener(new MyWebChromeClient$2(this, result))
				.setCancelable(false)
				.show();
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(view.getContext())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new MyWebChromeClient$4(this, result))
				.setNegativeButton(android.R.string.cancel, new MyWebChromeClient$3(this, result))
				.setOnCancelListener(new MyWebChromeClient$5(this, result))
				.setOnKeyListener(new MyWebChromeClient$6(this))
				.show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (WebUtil.callNative(view.getContext(), message)) {
			result.confirm("");
			return true;
		}
		EditText editText = new EditText(view.getContext());
		editText.setText(defaultValue);
		new AlertDialog.Builder(view.getContext())
				.setMessage(message)
				.setView(editText)
				.setPositiveButton(android.R.string.ok, new MyWebChromeClient$8(this, result, editText))
				.setNegativeButton(android.R.string.cancel, new MyWebChromeClient$7(this, result))
				.setOnCancelListener(new MyWebChromeClient$9(this, result))
				.setOnKeyListener(new MyWebChromeClient$10(this))
				.show();
		return true;
	}
}
