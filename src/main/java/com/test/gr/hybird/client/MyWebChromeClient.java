package com.test.gr.hybird.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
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
				.setPositiveButton(android.R.string.ok, new AlertOkListener(this))
				.setOnKeyListener(new AlertKeyListener(this, result))
				.setCancelable(false)
				.show();
		result.confirm();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(view.getContext())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this, result))
				.setOnCancelListener(new DialogCancelListener(this, result))
				.setOnKeyListener(new ConsumeKeyListener(this))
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
				.setPositiveButton(android.R.string.ok, new PromptOkListener(this, result, editText))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this, result))
				.setOnCancelListener(new DialogCancelListener(this, result))
				.setOnKeyListener(new ConsumeKeyListener(this))
				.show();
		return true;
	}

	static class AlertOkListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;

		AlertOkListener(MyWebChromeClient client) {
			this.client = client;
		}

		/**
		 * Only closes the dialog; no JsResult is held here, so nothing is reported back.
		 */
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
		}
	}

	static class AlertKeyListener implements DialogInterface.OnKeyListener {
		final MyWebChromeClient client;
		final JsResult result;

		AlertKeyListener(MyWebChromeClient client, JsResult result) {
			this.client = client;
			this.result = result;
		}

		/**
		 * Any key press confirms the JavaScript result and is consumed, so the key is not handled
		 * further.
		 */
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
			this.result.confirm();
			return true;
		}
	}

	static class CancelClickListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;
		final JsResult result;

		CancelClickListener(MyWebChromeClient client, JsResult result) {
			this.client = client;
			this.result = result;
		}

		/**
		 * Dismisses first, then cancels the result, so the waiting JavaScript dialog call resolves as
		 * declined.
		 */
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
			this.result.cancel();
		}
	}

	static class ConfirmOkListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;
		final JsResult result;

		ConfirmOkListener(MyWebChromeClient client, JsResult result) {
			this.client = client;
			this.result = result;
		}

		/**
		 * Dismisses first, then confirms the result, so the waiting JavaScript dialog call resolves as
		 * accepted.
		 */
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
			this.result.confirm();
		}
	}

	static class PromptOkListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;
		final EditText editText;
		final JsPromptResult result;

		PromptOkListener(MyWebChromeClient client, JsPromptResult result, EditText editText) {
			this.client = client;
			this.result = result;
			this.editText = editText;
		}

		@Override
		public void onClick(android.content.DialogInterface obj, int id) {
			obj.dismiss();
			result.confirm(editText.getText().toString());
		}
	}

	static class DialogCancelListener implements DialogInterface.OnCancelListener {
		final MyWebChromeClient client;
		final JsResult result;

		DialogCancelListener(MyWebChromeClient client, JsResult result) {
			this.client = client;
			this.result = result;
		}

		/**
		 * Cancelling the dialog cancels the result, so the page's confirm() or prompt() call still completes.
		 */
		public void onCancel(final DialogInterface dialog) {
			this.result.cancel();
		}
	}

	static class ConsumeKeyListener implements DialogInterface.OnKeyListener {
		final MyWebChromeClient client;

		ConsumeKeyListener(MyWebChromeClient client) {
			this.client = client;
		}

		/**
		 * Returning true consumes every key, including Back, so keys never dismiss this dialog.
		 */
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
			return true;
		}
	}
}
