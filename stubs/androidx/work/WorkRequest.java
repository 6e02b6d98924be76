/*
 * Stand-in for androidx.work's WorkRequest: which worker class to run and after what delay.
 */
package androidx.work;

public abstract class WorkRequest {
	final Class<? extends ListenableWorker> mWorkerClass;
	final long mInitialDelayMs;

	WorkRequest(Class<? extends ListenableWorker> workerClass, long initialDelayMs) {
		mWorkerClass = workerClass;
		mInitialDelayMs = initialDelayMs;
	}
}
