// Stands in for ThinkAndroid's AsyncTask (com.ta.common); callers use it as the platform's
// AsyncTask, so it hands on to android.os.AsyncTask.
package com.ta.common;

public abstract class AsyncTask<Params, Progress, Result>
        extends android.os.AsyncTask<Params, Progress, Result> {
}
