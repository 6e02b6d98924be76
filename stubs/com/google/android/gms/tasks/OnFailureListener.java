/*
 * Stand-in for Play services' OnFailureListener: given the exception of a failed Task.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
