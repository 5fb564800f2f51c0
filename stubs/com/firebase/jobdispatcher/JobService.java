// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher): an Android Service
// whose subclass runs a job in onStartJob and is told to stop in onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
