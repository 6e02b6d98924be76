/*
 * Stand-in for androidx.work's ListenableWorker: the base of every worker, holding the
 * application context, and the Result a worker reports.
 */
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
	private final Context mAppContext;

	public ListenableWorker(Context appContext, WorkerParameters workerParams) {
		mAppContext = appContext;
	}

	public final Context getApplicationContext() {
		return mAppContext;
	}

	/**
	 * Outcome of one run. Only success exists: nothing here retries work.
	 */
	public static final class Result {
		private Result() {
		}

		public static Result success() {
			return new Result();
		}
	}
}
