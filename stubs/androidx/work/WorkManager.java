/*
 * Stand-in for androidx.work's WorkManager: runs each enqueued request once its initial delay has
 * passed, on the main looper. The worker is made by reflection through its public
 * (Context, WorkerParameters) constructor, as WorkManager makes it, and then doWork() is called.
 * Unlike WorkManager, pending work lives only as long as the process.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class WorkManager {
	private static final String TAG = "WorkManager";
	private final Context mAppContext;

	private WorkManager(Context appContext) {
		mAppContext = appContext;
	}

	public static WorkManager getInstance(Context context) {
		return new WorkManager(context.getApplicationContext());
	}

	public void enqueue(WorkRequest workRequest) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> run(workRequest), workRequest.mInitialDelayMs);
	}

	private void run(WorkRequest workRequest) {
		// A worker that cannot be made or that throws fails its work without ending the app, as
		// with WorkManager.
		try {
			Worker worker = (Worker)workRequest.mWorkerClass
					.getConstructor(Context.class, WorkerParameters.class)
					.newInstance(mAppContext, new WorkerParameters());
			worker.doWork();
		} catch (Exception e) {
			Log.e(TAG, "Work failed: " + workRequest.mWorkerClass.getName(), e);
		}
	}
}
