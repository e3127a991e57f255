// Stands in for the Facebook Android SDK's DialogError.
package com.facebook.android;

public class DialogError extends Exception {
	public DialogError(String message) {
		super(message);
	}
}
