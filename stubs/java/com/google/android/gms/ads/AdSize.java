// Stand-in for the Google Mobile Ads SDK, which no registry serves: it serves a blank ad.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Both sizes carry no width or height here, unlike the SDK, where MEDIUM_RECTANGLE is 300 by
	 * 250 dp.
	 */
	public static final AdSize SMART_BANNER = new AdSize(), MEDIUM_RECTANGLE = new AdSize();
}
