// Stand-in for the Daum AdFit SDK, which no registry serves: it serves a blank ad.
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

/**
 * A blank view: only the loaded listener is kept, and it fires after setClientId, so the click,
 * failure and close callbacks that the SDK delivers never fire here.
 */
public class AdView extends View {
	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	private OnAdLoadedListener loadedListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
	}

	// reports loaded on the main thread
	public void setClientId(String clientId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loadedListener != null) {
					loadedListener.OnAdLoaded();
				}
			}
		});
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void destroy() {
	}
}
