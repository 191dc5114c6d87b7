// Stand-in for the Google Mobile Ads SDK, which no registry serves: it serves a blank ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		// Marks loaded at once and never calls onAdLoaded, unlike the SDK.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	// the user closes the ad at once
	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
