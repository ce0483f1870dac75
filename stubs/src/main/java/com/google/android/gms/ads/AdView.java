package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner AdView: no ad service; loadAd only records the request. */
public class AdView extends View {
	private AdRequest mAdRequest;

	public AdView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void loadAd(final AdRequest pAdRequest) {
		this.mAdRequest = pAdRequest;
	}

	/** True once an ad was asked for; with no ad service none ever arrives. */
	public boolean isLoading() {
		// Stays true for good after any loadAd in this stub; the SDK's turns false once loading
		// ends.
		return this.mAdRequest != null;
	}
}
