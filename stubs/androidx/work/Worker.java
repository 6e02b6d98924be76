/*
 * Stand-in for androidx.work's Worker: a worker whose doWork() is called once when WorkManager
 * runs it (here on the main thread).
 */
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
	public Worker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	public abstract Result doWork();
}
