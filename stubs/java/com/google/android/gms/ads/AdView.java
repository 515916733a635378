// Stand-in (stubs/) for Google Mobile Ads: a plain strip in a banner's place that shows its state
// and calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFFFFE082);
		setTextColor(0xFF000000);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (adSize.heightDp * getResources().getDisplayMetrics().density)));
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Sets text only; the real loadAd fetches an ad.
	 */
	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}

	public void resume() {
		setText("Ad");
	}

	public void pause() {
		setText("Ad paused");
	}

	public void destroy() {
		setText("Ad destroyed");
	}
}
