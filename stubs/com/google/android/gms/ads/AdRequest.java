/*
 * Stand-in for the ad service (com.google.android.gms.ads), which no reachable registry serves.
 * Only the members that Kbc_Play calls; it fetches no ad, so nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
