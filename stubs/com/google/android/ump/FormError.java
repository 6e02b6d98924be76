/*
 * Stand-in for the User Messaging Platform's FormError: why a consent step failed. Every step
 * succeeds here, so none is ever made.
 */
package com.google.android.ump;

public final class FormError {
	private FormError() {
	}

	public int getErrorCode() {
		return 0;
	}

	public String getMessage() {
		return "";
	}
}
