// Stands in for Google Mobile Ads' AdListener: never called.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
