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
				.setNegativeButton(android.R.string.cancel, new ConfirmCancelListener(this, result))
				.setOnCancelListener(new ConfirmDialogCancelListener(this, result))
				.setOnKeyListener(new ConfirmKeyListener(this))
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
				.setNegativeButton(android.R.string.cancel, new PromptCancelListener(this, result))
				.setOnCancelListener(new PromptDialogCancelListener(this, result))
				.setOnKeyListener(new PromptKeyListener(this))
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

	static class ConfirmCancelListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;
		final JsResult result;

		ConfirmCancelListener(MyWebChromeClient client, JsResult result) {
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

	static class ConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
		final MyWebChromeClient client;
		final JsResult result;

		ConfirmDialogCancelListener(MyWebChromeClient client, JsResult result) {
			this.client = client;
			this.result = result;
		}

		@Override
		public void onCancel(android.content.DialogInterface dialog) {
			result.cancel();
		}
	}

	static class ConfirmKeyListener implements DialogInterface.OnKeyListener {
		final MyWebChromeClient client;

		ConfirmKeyListener(MyWebChromeClient client) {
			this.client = client;
		}

		@Override
		public boolean onKey(android.content.DialogInterface obj, int keyCode, android.view.KeyEvent event) {
			return true;
		}
	}

	static class PromptCancelListener implements DialogInterface.OnClickListener {
		final MyWebChromeClient client;
		final JsPromptResult result;

		PromptCancelListener(MyWebChromeClient client, JsPromptResult result) {
			this.client = client;
			this.result = result;
		}

		@Override
		public void onClick(android.content.DialogInterface obj, int which) {
			obj.dismiss();
			result.cancel();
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

	static class PromptDialogCancelListener implements DialogInterface.OnCancelListener {
		final MyWebChromeClient client;
		final JsPromptResult result;

		PromptDialogCancelListener(MyWebChromeClient client, JsPromptResult result) {
			this.client = client;
			this.result = result;
		}

		/**
		 * Cancelling the prompt dialog cancels the result, so the page's prompt() call still completes.
		 */
		public void onCancel(final DialogInterface dialog) {
			this.result.cancel();
		}
	}

	static class PromptKeyListener implements DialogInterface.OnKeyListener {
		final MyWebChromeClient client;

		PromptKeyListener(MyWebChromeClient client) {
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
