/*
 * Stand-in for androidx.work's OneTimeWorkRequest: a request to run a worker once, built with
 * its Builder.
 */
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest extends WorkRequest {
	OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, long initialDelayMs) {
		super(workerClass, initialDelayMs);
	}

	public static final class Builder {
		private final Class<? extends ListenableWorker> mWorkerClass;
		private long mInitialDelayMs;

		public Builder(Class<? extends ListenableWorker> workerClass) {
			mWorkerClass = workerClass;
		}

		public Builder setInitialDelay(long duration, TimeUnit timeUnit) {
			mInitialDelayMs = timeUnit.toMillis(duration);
			return this;
		}

		/**
		 * Tags only name work for lookup or cancelling, which nothing here does, so the tag is
		 * not kept.
		 */
		public Builder addTag(String tag) {
			return this;
		}

		public OneTimeWorkRequest build() {
			return new OneTimeWorkRequest(mWorkerClass, mInitialDelayMs);
		}
	}
}
