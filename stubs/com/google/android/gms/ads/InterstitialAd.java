/*
 * Stand-in for the ad service (com.google.android.gms.ads), which no reachable registry serves.
 * Only the members that Kbc_Play calls; it fetches no ad, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
