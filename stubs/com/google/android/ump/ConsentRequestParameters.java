/*
 * Stand-in for the User Messaging Platform's ConsentRequestParameters: nothing reads them here,
 * so none is kept.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
	private ConsentRequestParameters() {
	}

	public static final class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
