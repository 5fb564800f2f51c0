// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher): the job handed to
// JobService.onStartJob and onStopJob.
package com.firebase.jobdispatcher;

/**
 * Declares no methods, unlike the library's interface.
 */
public interface JobParameters {
}
