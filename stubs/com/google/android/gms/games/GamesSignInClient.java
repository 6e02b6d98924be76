/*
 * Stand-in for Play Games' GamesSignInClient: both the check and the sign-in finish successfully
 * with "not signed in".
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public final class GamesSignInClient {
	GamesSignInClient() {
	}

	public Task<AuthenticationResult> isAuthenticated() {
		return new Task<>(new AuthenticationResult(), null);
	}

	public Task<AuthenticationResult> signIn() {
		return new Task<>(new AuthenticationResult(), null);
	}
}
