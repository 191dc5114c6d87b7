// Stand-in for the Google Mobile Ads SDK, which no registry serves: it serves a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void destroy() {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	// reports loaded on the main thread, to the listener set by then
	public void loadAd(AdRequest request) {
		// Always succeeds here; the SDK fetches an ad and may report failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
