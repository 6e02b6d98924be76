/*
 * Stand-in for Play Games' AuthenticationResult: no one is ever signed in here.
 */
package com.google.android.gms.games;

public final class AuthenticationResult {
	AuthenticationResult() {
	}

	public boolean isAuthenticated() {
		return false;
	}
}
