// Stand-in for the Daum AdFit SDK, which no registry serves: it serves a blank ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdInterstitial {
	private AdView.OnAdLoadedListener loadedListener;
	private AdView.OnAdClosedListener closedListener;

	public AdInterstitial(Context context) {
	}

	public void setClientId(String clientId) {
	}

	public void setOnAdLoadedListener(AdView.OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(AdView.OnAdFailedListener listener) {
	}

	public void setOnAdClosedListener(AdView.OnAdClosedListener listener) {
		closedListener = listener;
	}

	// reports loaded, then closed as if the user closed the ad, on the main thread
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadedListener.OnAdLoaded();
				closedListener.OnAdClosed();
			}
		});
	}
}
