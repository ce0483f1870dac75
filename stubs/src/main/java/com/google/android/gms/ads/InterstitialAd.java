package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: no ad service. loadAd reports onAdLoaded to the
 * listener later on the main looper; show() only records that it was called.
 */
public class InterstitialAd {
	private AdListener mAdListener;
	private boolean mShown;

	public InterstitialAd(final Context pContext) {
	}

	public void setAdUnitId(final String pAdUnitId) {
	}

	public void setAdListener(final AdListener pAdListener) {
		this.mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		// Always reports a load in this stub; the SDK loads over the network and can fail.
		new Handler(Looper.getMainLooper()).post(() -> {
			if(this.mAdListener != null) {
				this.mAdListener.onAdLoaded();
			}
		});
	}

	public void show() {
		this.mShown = true;
	}

	/** Whether show() was called. */
	public boolean isShown() {
		return this.mShown;
	}
}
