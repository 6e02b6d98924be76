/*
 * Stand-in for Play Games' AchievementsClient: with no one signed in, every call gives a failed
 * task.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
	AchievementsClient() {
	}

	public Task<Intent> getAchievementsIntent() {
		return new Task<>(null, new Exception("Not signed in to Play Games"));
	}

	public Task<Boolean> setStepsImmediate(String id, int numSteps) {
		return new Task<>(null, new Exception("Not signed in to Play Games"));
	}

	public Task<Void> unlockImmediate(String id) {
		return new Task<>(null, new Exception("Not signed in to Play Games"));
	}
}
