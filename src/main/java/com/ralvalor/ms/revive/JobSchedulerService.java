/*
 * JobService that queues each started job on a Handler, whose callback runs the Application's
 * MacrobioticDemand service and then reports the job finished with rescheduling requested.
 */
package com.ralvalor.ms.revive;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvalor.ms.MacrobioticDemand;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {
    private static final String TAG = JobSchedulerService.class.getSimpleName();
    private Handler mJobHandler;

    /**
     * Message code shared by onStartJob and onStopJob so a stop can drop a still-queued start;
     * taken once per instance from the clock truncated to int.
     */
    int what = (int) System.currentTimeMillis();

    public JobSchedulerService(){
        mJobHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    ((MacrobioticDemand) getApplicationContext()).macrobioticService();
                }catch (ClassCastException e){
                    Log.d(TAG, e.getLocalizedMessage());
                }

                // True asks the scheduler to reschedule, keeping the job recurring.
                jobFinished((JobParameters) msg.obj, true);
                return true;
            }
        });
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "onStartJob()...");
        mJobHandler.sendMessage(Message.obtain(mJobHandler, what, params));
        // True means work continues until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob()...");
        mJobHandler.removeMessages(what);
        // True asks the system to reschedule the interrupted job.
        return true;
    }

}
