/*
 * Stand-in for the Facebook service error (see Facebook.java).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
