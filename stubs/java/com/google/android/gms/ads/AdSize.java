// Stand-in (stubs/) for Google Mobile Ads: a banner's size.
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * Height only; the real BANNER is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
