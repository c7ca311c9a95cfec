/*
 * Stand-in for the ad service (com.google.android.gms.ads), which no reachable registry serves.
 * Only the members that Kbc_Play calls; it fetches no ad, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
