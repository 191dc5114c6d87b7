// Stand-in for Naver's WCS analytics SDK, which no registry serves: it logs what it is sent.
package com.naver.wcs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class WCSLogEventAPI {
	private static final WCSLogEventAPI INSTANCE = new WCSLogEventAPI();

	public static WCSLogEventAPI getInstance(Context context) {
		return INSTANCE;
	}

	public void onTrackSite(Activity activity, String site) {
		Log.i("WCS", "site " + site);
	}

	public void onTrackTiming(Activity activity, String category, String variable, String label, double value) {
		Log.i("WCS", "timing " + category + " " + variable + " " + label + " " + value);
	}
}
