/*
 * Interface each handler implements to act on one CallBean in a given context.
 */
package com.test.gr.hybird.inter;

import android.content.Context;

import com.test.gr.hybird.bean.CallBean;

public interface IHandler {
	public abstract void handle(Context context, CallBean callBean);
}
