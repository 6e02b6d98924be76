/*
 * Stand-in for Play services' Task: a task that has already finished, successful with a result or
 * failed with an exception. Listeners are called on the main looper, as with Play services, and
 * each add returns the task for chaining.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {
	private final TResult mResult;
	private final Exception mException;

	/**
	 * Made by the other stand-ins only. A null exception means success.
	 */
	public Task(TResult result, Exception exception) {
		mResult = result;
		mException = exception;
	}

	public boolean isSuccessful() {
		return mException == null;
	}

	public TResult getResult() {
		return mResult;
	}

	public Exception getException() {
		return mException;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		if (isSuccessful())
			new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener) {
		if (!isSuccessful())
			new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(mException));
		return this;
	}
}
