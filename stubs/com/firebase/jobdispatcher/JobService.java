// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher): an Android Service
// whose subclass runs a job in onStartJob and is told to stop in onStopJob. As the real one, it runs
// the job when it is started with the action com.firebase.jobdispatcher.ACTION_EXECUTE (the one the
// app's job service is registered for in the manifest), and stops once onStartJob says the work is
// done, there or through jobFinished.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** Called by a job that went on after onStartJob returned true, once its work is done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.firebase.jobdispatcher.ACTION_EXECUTE".equals(intent.getAction())
                && !onStartJob(new JobParameters() {})) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
