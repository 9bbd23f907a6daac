package com.test.gr.hybird.inter;

import android.content.Context;
import android.content.Intent;

/**
 * Finishes a handler's work when the screen it started returns to the page host.
 */
public interface IResultExecuter {
	void execute(Context context, Intent data);
}
